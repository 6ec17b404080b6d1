/*
 * Lists message titles and times, one per row. Taps on a row's check and delete texts go to a
 * BackCall as the tapped view's id and the row's position, so one handler can tell opening from
 * deleting by id. The list is held by reference, null becomes empty, and the caller notifies after
 * changing it. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.daldalia.taiwango.module.member_center.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.member_center.messagecenter.model.MassageListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表. The check and delete buttons of a row go to the BackCall as (view id, position).
 */
public class MyMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null: setList swaps null for a new empty list.
	 */
	private List<MassageListModel> list = new ArrayList<MassageListModel>();
	private BackCall backCall;

	public MyMessageAdapter(Context context) {
		this.context = context;
	}

	public List<MassageListModel> getList() {
		return list;
	}

	public void setList(List<MassageListModel> list) {
		this.list = list == null ? new ArrayList<MassageListModel>() : list;
	}

	public void setBackCall(BackCall backCall) {
		this.backCall = backCall;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever rows move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and inject only when no recycled row exists; otherwise reuse the holder stored
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_message_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MassageListModel item = list.get(position);
		holder.title_msg.setText(item.getTitle());
		holder.time_msg.setText(item.getAdd_time());
		// One listener per bind, shared by both buttons. It captures this row's position and tells
		// the buttons apart only by v.getId(), which is either tv_check_message or
		// tv_delete_message.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backCall.deal(v.getId(), position);
			}
		};
		// Set on every bind, replacing the listener that a recycled row carried from its previous
		// position.
		holder.tv_check_message.setOnClickListener(onClickListener);
		holder.tv_delete_message.setOnClickListener(onClickListener);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.title_msg)
		TextView title_msg;
		@ViewInject(R.id.time_msg)
		TextView time_msg;
		@ViewInject(R.id.tv_check_message)
		TextView tv_check_message;
		@ViewInject(R.id.tv_delete_message)
		TextView tv_delete_message;
	}
}
