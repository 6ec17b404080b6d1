/*
 * Binds a list of RentCarListModel items into rent_car_compar rows, each showing an image loaded
 * by URL, a title, a summary and a ¥-prefixed sell price. The owner supplies data through setList
 * and an image style through setType, then calls notifyDataSetChanged. getView reuses inflated
 * rows through a ViewHolder kept in the view's tag.
 */
package com.daldalia.taiwango.module.home.rentcar.adapter;

import android.content.Context;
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

//租车推荐Adapter
public class RentCarreCommendAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * 0 leaves the image background as it is; 1 and 2 each pick one of two background drawables
	 * for every row.
	 */
	private int type = 0;
	private List<RentCarListModel> list; // 数据
	private ImageLoader loader;

	public RentCarreCommendAdapter(Context context) {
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
		// A null list counts as empty, so the adapter can be attached to a list view before
		// setList is called.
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
		// On a row's first use: inflate it, inject the holder's fields by their ViewInject ids,
		// and store the holder as the tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rent_car_compar, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The background sits behind the image that displayImage loads next, and it is the same
		// for all rows.
		if (type == 1) {
			viewHolder.iv_item_show.setBackgroundResource(R.drawable.gcoin1);
		} else if (type == 2) {
			viewHolder.iv_item_show.setBackgroundResource(R.drawable.test1);
		}
		loader.displayImage(list.get(position).getImg_url(),
				viewHolder.iv_item_show);
		// The title, zhaiyao and sell price must be non-null, because toString is called on each.
		viewHolder.serve_title.setText(list.get(position).getTitle()
				.toString());
		viewHolder.serve_team.setText(list.get(position).getZhaiyao()
				.toString());
		viewHolder.tv_price_now.setText("¥"
				+ list.get(position).getSell_price().toString());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.bt_item_show)
		ImageView iv_item_show; // 图片
		@ViewInject(R.id.bt_serve_title)
		TextView serve_title; // 服务名称
		@ViewInject(R.id.bt_serve_team)
		TextView serve_team; // 服务摘要
		@ViewInject(R.id.bt_price_now)
		TextView tv_price_now; // 服务现在的价格
	}

	public void setType(int type) {
		this.type = type;
	}

}
