/*
 * Fills a hotel list with hotel_list_item rows: image, title, star rating, starting price and
 * address from each HotelListModel. The caller sets the data with setList and refreshes with
 * notifyDataSetChanged. getItem returns the typed model for click handlers. Bound views are cached
 * in a HotelHolder on each row's tag so recycled rows skip the lookups.
 */
package com.daldalia.taiwango.module.home.homecompar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.homecompar.model.HotelListModel;
import com.daldalia.taiwango.view.ratingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表
 */
public class HotelListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<HotelListModel> list = new ArrayList<HotelListModel>();

	public HotelListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public List<HotelListModel> getList() {
		return list;
	}

	public void setList(List<HotelListModel> list) {
		// Keeps the caller's list reference; null yields zero rows.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HotelListModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelHolder holder;
		// Only a fresh row is inflated and injected; a recycled one brings its holder in the tag.
		if (convertView == null) {
			holder = new HotelHolder();
			convertView = inflater.inflate(R.layout.hotel_list_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotelHolder) convertView.getTag();
		}
		HotelListModel model = list.get(position);
		loader.displayImage(model.getImg_url(), holder.iv_start);
		holder.home_stay_title.setText(model.getTitle());
		// star_level must be numeric text such as "3.5", which gives 3.5f; other text makes
		// Float.valueOf throw.
		holder.home_stay_pingfen.setRating(Float.valueOf(model.getStar_level()));
		// Price gets a currency prefix and a from-suffix, e.g. "299" becomes "¥299起".
		holder.home_stay_price.setText("¥" + model.getPrice() + "起");
		holder.hotel_item_address.setText(model.getAddress());
		return convertView;
	}

	public class HotelHolder {
		@ViewInject(R.id.iv_start)
		ImageView iv_start;
		@ViewInject(R.id.home_stay_title)
		TextView home_stay_title;
		@ViewInject(R.id.home_stay_pingfen)
		ratingBar home_stay_pingfen;
		@ViewInject(R.id.home_stay_price)
		TextView home_stay_price;
		@ViewInject(R.id.hotel_item_address)
		TextView hotel_item_address;
	}
}
