/*
 * Binds coupon models to list rows showing shop title, coupon title, validity range and end date.
 * The owner supplies data with setList and a BackCall with setCall. getView inflates or recycles a
 * row and fills it from the model at that position. It then wires three clickable views to one
 * listener, which forwards the clicked view's id and the row position to the BackCall.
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
import com.daldalia.taiwango.module.member_center.model.MyCouponListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MemberCenterMyCouponAdapter extends BaseAdapter{

	Context context;
	ViewHolder holder;
	List<MyCouponListModel> list;
	BackCall backCall;
	
	public MemberCenterMyCouponAdapter(Context context){
		this.context=context;
	}

	public List<MyCouponListModel> getList() {
		return list;
	}

	public void setList(List<MyCouponListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setList. getItem and
		// getView still need the list to be set.
		return  list == null?0:list.size();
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_mycoupon_item, null);
			// Fills the holder's annotated fields from the row. Storing the holder as the tag lets
			// a recycled row skip inflation and view lookup.
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.mycoupon_item_title.setText(list.get(position).getShop_title());
		holder.mycoupon_item_title_item.setText(list.get(position).getTitle());
		// Begin and end are joined with a tilde, so begin A and end B show as A~B.
		holder.mycoupon_item_time.setText(list.get(position).getBegin_date()+"~"+list.get(position).getEnd_date());
		holder.mycoupon_item_endtime.setText(list.get(position).getEnd_date());
		// Built on every bind so it captures this row's position, and it replaces any listener
		// left on a recycled row. backCall must be set before any click arrives.
		android.view.View.OnClickListener onClickListener= new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.mycoupon_item_title:
					backCall.deal(R.id.mycoupon_item_title, position);
					break;
				case R.id.tv_delete_coupon:
					backCall.deal(R.id.tv_delete_coupon, position);
					break;
				case R.id.tv_remark_coupon:
					backCall.deal(R.id.tv_remark_coupon,position);
					break;
				default:
					break;
				}
			}
		};
		holder.mycoupon_item_title.setOnClickListener(onClickListener);
		holder.tv_delete_coupon.setOnClickListener(onClickListener);
		holder.tv_remark_coupon.setOnClickListener(onClickListener);
		return convertView;
	}
	
	public void setCall( BackCall backCall){
		this.backCall=backCall;
	}

	class ViewHolder{
		@ViewInject(R.id.mycoupon_item_title)
		TextView mycoupon_item_title;
		@ViewInject(R.id.mycoupon_item_endtime)
		TextView mycoupon_item_endtime;
		@ViewInject(R.id.mycoupon_item_time)
		TextView mycoupon_item_time;
		@ViewInject(R.id.tv_delete_coupon)
		TextView tv_delete_coupon;
		@ViewInject(R.id.tv_remark_coupon)
		TextView tv_remark_coupon;
		@ViewInject(R.id.mycoupon_item_title_item)
		TextView mycoupon_item_title_item;
	}
}
