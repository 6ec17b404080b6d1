/*
 * Lists coupons in show_coupon_item rows with title, validity range, remark and a claim button.
 * The button's label comes from is_linqu. A tap is reported to the owner through the optional
 * BackCall, together with the row position. The owner then works with getList to find the coupon
 * and calls notifyDataSetChanged after changing it.
 */
package com.daldalia.taiwango.module.home.eat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.home.eat.bean.CouponListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取优惠券列表。点"领取"时回调 backCall.deal(R.id.coupon_item_get, 位置)。
 */
public class ShowCouponAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Optional receiver of claim taps; when it is null, taps do nothing.
	 */
	private BackCall backCall;
	private List<CouponListBean> list = new ArrayList<CouponListBean>();

	public ShowCouponAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setBackCall(BackCall backCall) {
		this.backCall = backCall;
	}

	public List<CouponListBean> getList() {
		return list;
	}

	public void setList(List<CouponListBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
		CouponHolder holder;
		if (convertView == null) {
			holder = new CouponHolder();
			convertView = inflater.inflate(R.layout.show_coupon_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CouponHolder) convertView.getTag();
		}
		CouponListBean coupon = list.get(position);
		holder.coupon_item_title.setText(coupon.getTitle());
		// The validity text joins the two dates around " 至 " exactly as the server sends them,
		// with no parsing.
		holder.coupon_item_time.setText("有效期:" + coupon.getBegin_date() + " 至 " + coupon.getEnd_date());
		holder.coupon_item_remark.setText(coupon.getRemark());
		// Only the exact string "1" counts as claimed; null or any other value shows the claim
		// label.
		holder.coupon_item_get.setText("1".equals(coupon.getIs_linqu()) ? "已领取" : "领取");
		// A fresh listener is attached on every bind so it carries this call's position. A
		// listener left over from a recycled row would report the old position.
		holder.coupon_item_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback fires even when the label already reads claimed, so the receiver
				// decides what a repeat tap means.
				if (backCall != null) {
					backCall.deal(R.id.coupon_item_get, position);
				}
			}
		});
		return convertView;
	}

	public class CouponHolder {
		@ViewInject(R.id.coupon_item_title)
		TextView coupon_item_title;
		@ViewInject(R.id.coupon_item_time)
		TextView coupon_item_time;
		@ViewInject(R.id.coupon_item_remark)
		TextView coupon_item_remark;
		@ViewInject(R.id.coupon_item_get)
		TextView coupon_item_get;
	}
}
