/*
 * Binds a list of RechargeGcionModel items to rows of the gcoin_recharge_item layout, showing each
 * item's image, title, time range and point total. Taps on a row's tv_recharge_gcoin view are
 * forwarded to a BackCall. The caller sets the data with setDate, registers the callback with
 * setCall, then attaches the adapter to a list view. The list reference is kept as given, so later
 * changes to it appear only after the view refreshes.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.more.model.RechargeGcionModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RechargeGcionAdapter extends BaseAdapter {
	Context context;
	List<RechargeGcionModel> list;
	/**
	 * A single field shared by every getView call, so it only holds the holder of the row being
	 * bound at that moment.
	 */
	ViewHolder holder;
	private ImageLoader imageLoader;
	BackCall backcall;

	public RechargeGcionAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 给ListView设置适配数据方法
	 * 
	 * @param list
	 */
	public void setDate(List<RechargeGcionModel> list) {
		this.list = list;
	}
	public List<RechargeGcionModel>  getDate(){
		
		return list;
		
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before setDate is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gcoin_recharge_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every view in the holder is rewritten here even when convertView
		// came back with its tag.
		imageLoader.displayImage(list.get(position).getImg_url(), holder.iv_show);
		holder.tv_title.setText((list.get(position).getTitle()));
		// For begin 09:00 and end 18:00 the label reads 使用时间:09:00~18:00.
		holder.tv_time.setText("使用时间:" + list.get(position).getBegin_time() + "~" + list.get(position).getEnd_time());
		holder.recharg_gcion_number.setText(list.get(position).getPoint() + "G币");
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_recharge_gcoin:
					// Reports the clicked id and the row position captured when the row was bound;
					// backcall must already be set through setCall, since it is called without a
					// check.
					backcall.deal(R.id.tv_recharge_gcoin, position);

					break;

				default:
					break;
				}
			}
		};
		holder.tv_recharge_gcoin.setOnClickListener(listener);
		return convertView;
	}

	public void setCall(BackCall backcall) {
		this.backcall = backcall;
	}

	class ViewHolder {
		@ViewInject(R.id.recharg_gcion_number)
		TextView recharg_gcion_number;

		@ViewInject(R.id.iv_show)
		ImageView iv_show;

		@ViewInject(R.id.tv_title)
		TextView tv_title;

		@ViewInject(R.id.tv_time)
		TextView tv_time;

		@ViewInject(R.id.tv_recharge_gcoin)
		TextView tv_recharge_gcoin;

	}

}
