/*
 * Lists the user's MyDistanceModel entries, each with its title and "创建时间：" plus add_time, and
 * sends the edit and delete buttons of every row to one BackCall. A click calls backCall.deal with
 * the button's view id and the row position. The receiver picks the action by id and the item by
 * position from getList(). setList maps null to an empty list, so getCount always has a list to
 * count.
 */
package com.daldalia.taiwango.module.member_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.member_center.model.MyDistanceModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的草稿列表 (trips not made public). The edit and delete buttons of a row go to the BackCall as (view id, position).
 */
public class MemberCenterMyGraftAdapter extends BaseAdapter {

	private Context context;
	private List<MyDistanceModel> list = new ArrayList<MyDistanceModel>();
	/**
	 * Set through setCall; it must be in place before a row button is clicked, because the
	 * listener calls it directly.
	 */
	private BackCall backCall;

	public MemberCenterMyGraftAdapter(Context context) {
		this.context = context;
	}

	public List<MyDistanceModel> getList() {
		return list;
	}

	public void setList(List<MyDistanceModel> list) {
		this.list = list == null ? new ArrayList<MyDistanceModel>() : list;
	}

	public void setCall(BackCall backCall) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_mygraft_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyDistanceModel item = list.get(position);
		holder.graft_title.setText(item.getTitle());
		holder.graft_time.setText("创建时间：" + item.getAdd_time());
		// Built fresh on every bind so the captured position matches the row now shown. A view
		// first bound for row 2 and reused for row 9 must report 9, which one shared listener
		// could not do.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backCall.deal(v.getId(), position);
			}
		};
		holder.mygraft_editor.setOnClickListener(onClickListener);
		holder.mygraft_delete.setOnClickListener(onClickListener);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.graft_title)
		TextView graft_title;
		@ViewInject(R.id.graft_time)
		TextView graft_time;
		@ViewInject(R.id.mygraft_editor)
		TextView mygraft_editor;
		@ViewInject(R.id.mygraft_delete)
		TextView mygraft_delete;
	}
}
