/*
 * Binds task entries to rows with a title, tips, a reward and an action button. Button taps are
 * not handled here: each one is passed through the BackCall set with setCall, along with the
 * button id and the row position. Because views are recycled, the click listener is replaced on
 * every bind so that it reports the row currently shown.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.more.model.Task;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * G币任务列表：标题、说明、奖励和"去完成"按钮；按钮经 BackCall 回报 (R.id.bt_task_to_complete, 行号)。
 */
public class GcionTaskAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate replaces the reference without notifying, so callers refresh the list
	 * after setting data.
	 */
	List<Task> list = new ArrayList<Task>();
	/**
	 * Receives every button tap; it must be set before any row is clicked, because the listener
	 * calls it unconditionally.
	 */
	BackCall call;

	public GcionTaskAdapter(Context context) {
		this.context = context;
	}

	public void setDate(List<Task> list) {
		this.list = list;
	}

	public void setCall(BackCall call) {
		this.call = call;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and injected once; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gcoin_task_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Task item = list.get(position);
		holder.tv_task_title.setText(item.getTitle());
		holder.tv_task_tips.setText(item.getTips());
		holder.tv_task_reward.setText(item.getReword());
		// The button caption comes from the data, so each task sets its own action text.
		holder.bt_task_to_complete.setText(item.getTo_complete());
		// Re-attached on each bind; position is final and captured here, so a recycled button
		// reports its new row, not the one it was first created for.
		holder.bt_task_to_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call.deal(R.id.bt_task_to_complete, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_task_title)
		TextView tv_task_title;
		@ViewInject(R.id.tv_task_tips)
		TextView tv_task_tips;
		@ViewInject(R.id.tv_task_reward)
		TextView tv_task_reward;
		@ViewInject(R.id.bt_task_to_complete)
		Button bt_task_to_complete;
	}
}
