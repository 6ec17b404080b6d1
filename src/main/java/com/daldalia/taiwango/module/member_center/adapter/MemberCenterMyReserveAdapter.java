/*
 * Lists the user's reservations, each with its title and "预定时间：" plus add_time, and routes each
 * row's myreserve_check and myreserve_pinglun buttons to one BackCall. Both buttons share a
 * listener that calls backCall.deal with the clicked view's id and the row position. The receiver
 * chooses the action by id and reads the item with getList().get(position). setList stores an
 * empty list in place of null.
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
import com.daldalia.taiwango.module.member_center.model.MyReserveListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预定列表. The review and check buttons of a row go to the BackCall as (view id, position).
 */
public class MemberCenterMyReserveAdapter extends BaseAdapter {

	private Context context;
	private List<MyReserveListModel> list = new ArrayList<MyReserveListModel>();
	/**
	 * Set through setCall before any row is clicked, because the shared listener calls it
	 * directly.
	 */
	private BackCall backCall;

	public MemberCenterMyReserveAdapter(Context context) {
		this.context = context;
	}

	public List<MyReserveListModel> getList() {
		return list;
	}

	public void setList(List<MyReserveListModel> list) {
		// Null becomes an empty list, so getCount and getItem never read a null list; any other
		// list is kept by reference.
		this.list = list == null ? new ArrayList<MyReserveListModel>() : list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_myreserve_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyReserveListModel item = list.get(position);
		holder.myreserve_title.setText(item.getTitle());
		holder.myreserve_time.setText("预定时间：" + item.getAdd_time());
		// A fresh listener for each bind captures the current position, so a recycled row reports
		// the item it shows now: row 4 reports 4 even if the view first showed row 0.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backCall.deal(v.getId(), position);
			}
		};
		holder.myreserve_check.setOnClickListener(onClickListener);
		holder.myreserve_pinglun.setOnClickListener(onClickListener);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.myreserve_title)
		TextView myreserve_title;
		@ViewInject(R.id.myreserve_time)
		TextView myreserve_time;
		@ViewInject(R.id.myreserve_check)
		TextView myreserve_check;
		@ViewInject(R.id.myreserve_pinglun)
		TextView myreserve_pinglun;
	}
}
