/*
 * Shows one G-coin record per row (remark, value and time, as the server sent them) and reports
 * taps on a row's delete text to a BackCall as the tapped view's id and the row's position. The
 * list is kept by reference, and null becomes an empty list. The caller notifies after changing
 * it. The BackCall has to be set before any row can be tapped. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.daldalia.taiwango.module.member_center.gcoincenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.member_center.gcoincenter.model.PointListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的G币记录列表. The delete button of a row goes to the BackCall as (view id, position).
 */
public class MyGcoinHistoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null: setList replaces null with a new empty list.
	 */
	private List<PointListModel> list = new ArrayList<PointListModel>();
	private BackCall backCall;

	public MyGcoinHistoryAdapter(Context context) {
		this.context = context;
	}

	public List<PointListModel> getList() {
		return list;
	}

	public void setList(List<PointListModel> list) {
		this.list = list == null ? new ArrayList<PointListModel>() : list;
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
		// The id is the position itself, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Without a recycled view, a row is inflated, injected and tagged with its holder. With
		// one, the holder is taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_gcoin_history_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PointListModel item = list.get(position);
		holder.gcoin_use_type.setText(item.getRemark());
		// value is a String, so setText shows it as text. An int here would be read as a string
		// resource id instead.
		holder.gcoin_number.setText(item.getValue());
		holder.gcoin_use_time.setText(item.getAdd_time());
		// A new listener is made on every bind so that it captures this call's position. The one a
		// recycled row carried would report the old row.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is tv_delete_history, so the handler receives that id and can switch on it.
				backCall.deal(v.getId(), position);
			}
		};
		holder.tv_delete_history.setOnClickListener(onClickListener);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.gcoin_use_type)
		TextView gcoin_use_type;
		@ViewInject(R.id.gcoin_number)
		TextView gcoin_number;
		@ViewInject(R.id.gcoin_use_time)
		TextView gcoin_use_time;
		@ViewInject(R.id.tv_delete_history)
		TextView tv_delete_history;
	}
}
