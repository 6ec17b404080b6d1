/*
 * Feeds a list view with one eat_hotel row per WithHotelListModel: image, title, star rating,
 * address and distance. The caller supplies data with setList, then calls notifyDataSetChanged.
 * Rows are recycled through the HotelHolder stored in each row's tag.
 * HomeStayComparisonDetailActivity uses two instances, one for nearby hotels and one for nearby
 * food.
 */
package com.daldalia.taiwango.module.home.eat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;
import com.daldalia.taiwango.view.ratingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页的周边酒店列表
 */
public class MapHotelListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<WithHotelListModel> list = new ArrayList<WithHotelListModel>();

	public MapHotelListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public List<WithHotelListModel> getList() {
		return list;
	}

	public void setList(List<WithHotelListModel> list) {
		// Stores the reference as given; a null list is allowed and counts as zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelHolder holder;
		// Inflate and bind the holder only when no recycled row is offered; otherwise the tag
		// already holds the bound views.
		if (convertView == null) {
			holder = new HotelHolder();
			convertView = inflater.inflate(R.layout.eat_hotel, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotelHolder) convertView.getTag();
		}
		WithHotelListModel model = list.get(position);
		loader.displayImage(model.getImg_url(), holder.strategy_hotel_img);
		holder.strategy_hotel_title.setText(model.getTitle());
		// star_level arrives as text and is parsed for the rating bar, e.g. "4" gives 4.0f. It
		// must be numeric text, or Float.valueOf throws NumberFormatException.
		holder.strategy_hotel_star_level.setRating(Float.valueOf(model.getStar_level()));
		holder.strategy_hotel_address.setText(model.getAddress());
		// Distance is shown exactly as sent, with a prefix, so "1.2km" becomes "距离1.2km"; no unit
		// is added here.
		holder.strategy_hotel_distance.setText("距离" + model.getDistance());
		return convertView;
	}

	public class HotelHolder {
		@ViewInject(R.id.strategy_hotel_img)
		ImageView strategy_hotel_img;
		@ViewInject(R.id.strategy_hotel_title)
		TextView strategy_hotel_title;
		@ViewInject(R.id.strategy_hotel_star_level)
		ratingBar strategy_hotel_star_level;
		@ViewInject(R.id.strategy_hotel_address)
		TextView strategy_hotel_address;
		@ViewInject(R.id.strategy_hotel_distance)
		TextView strategy_hotel_distance;
	}
}
