/*
 * Binds RentCarListModel items into rent_car_item rows, each showing an image loaded by URL, a
 * title, a summary, a struck-through ¥ market price and a ¥ sell price. Callers pass data through
 * setList and a background choice through setType, then call notifyDataSetChanged. getView
 * inflates a row once and reuses it through a ViewHolder kept in the view's tag.
 */
package com.daldalia.taiwango.module.home.rentcar.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.rentcar.model.RentCarListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RentShowAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * 0 leaves the image background unchanged; 1 and 2 apply one of two drawables to every row.
	 */
	private int type = 0;
	private List<RentCarListModel> list; // 数据
	private ImageLoader loader;

	public RentShowAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.loader = ImageLoader.getInstance();
	}

	public List<RentCarListModel> getList() {
		return list;
	}

	public void setList(List<RentCarListModel> newlist) {

		this.list = newlist;
	}

	public int getCount() {
		// A null list reports zero rows, so the adapter can be shown before data arrives.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflate and inject only for a fresh view; a recycled view brings its holder back through
		// getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rent_car_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set before the image load, so the drawable shows behind whatever displayImage puts in
		// the view.
		if (type == 1) {
			viewHolder.iv_item_show.setBackgroundResource(R.drawable.gcoin1);
		} else if (type == 2) {
			viewHolder.iv_item_show.setBackgroundResource(R.drawable.test1);
		}
		loader.displayImage(list.get(position).getImg_url(),
				viewHolder.iv_item_show);
		// Title, zhaiyao, market price and sell price must all be non-null, because toString is
		// called on each.
		viewHolder.serve_title.setText(list.get(position).getTitle()
				.toString());
		viewHolder.serve_team.setText(list.get(position).getZhaiyao()
				.toString());
		viewHolder.old_price_show_use.setText("¥"
				+ list.get(position).getMarket_price().toString());
		// Sets the paint flags to strike-through on every bind, so the old price is struck out on
		// recycled rows too.
		viewHolder.old_price_show_use.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.tv_price_now.setText("¥"
				+ list.get(position).getSell_price().toString());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.iv_item_show)
		ImageView iv_item_show; // 图片
		@ViewInject(R.id.serve_title)
		TextView serve_title; // 服务名称
		@ViewInject(R.id.serve_team)
		TextView serve_team; // 服务摘要
		@ViewInject(R.id.old_price_show_use)
		TextView old_price_show_use; // 服务原来的价格
		@ViewInject(R.id.tv_price_now)
		TextView tv_price_now; // 服务现在的价格
	}

	public void setType(int type) {
		this.type = type;
	}

}
