/*
 * Lists the user's collected items, each with its title and "收藏时间：" plus add_time, and routes both
 * buttons of every row to one BackCall. A click calls backCall.deal with the clicked view's id and
 * the row's position. The receiver tells check from delete by the id and finds the item with
 * getList().get(position). setList turns null into an empty list, so getCount never sees null.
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
import com.daldalia.taiwango.module.member_center.model.CollectListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表. The check and delete buttons of a row go to the BackCall as (view id, position).
 */
public class MemberCenterMyCollectAdapter extends BaseAdapter {

	private Context context;
	private List<CollectListModel> list = new ArrayList<CollectListModel>();
	/**
	 * Must be set through setBackCall before a row button is clicked, because the click handler
	 * calls it directly.
	 */
	private BackCall backCall;

	public MemberCenterMyCollectAdapter(Context context) {
		this.context = context;
	}

	public List<CollectListModel> getList() {
		return list;
	}

	public void setList(List<CollectListModel> list) {
		// Null becomes a new empty list; any other list is kept by reference, not copied.
		this.list = list == null ? new ArrayList<CollectListModel>() : list;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_mycollect_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectListModel item = list.get(position);
		holder.mycollect_title.setText(item.getTitle());
		holder.mycollect_time.setText("收藏时间：" + item.getAdd_time());
		// A new listener is made on every bind so that it captures this call's position. A
		// recycled row's buttons then report the item the row shows now: a view reused for row 7
		// reports 7, not the row it first showed.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backCall.deal(v.getId(), position);
			}
		};
		holder.mycollect_check.setOnClickListener(onClickListener);
		holder.mycollect_delete.setOnClickListener(onClickListener);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.mycollect_title)
		TextView mycollect_title;
		@ViewInject(R.id.mycollect_time)
		TextView mycollect_time;
		@ViewInject(R.id.mycollect_check)
		TextView mycollect_check;
		@ViewInject(R.id.mycollect_delete)
		TextView mycollect_delete;
	}
}
