/*
 * Binds a list of itinerary summaries to ListView rows, keeping each row's injected ViewHolder in
 * the view tag. setList replaces the list without notifying the ListView, so the caller must call
 * notifyDataSetChanged for the rows to redraw.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.custom_travel.model.TravelListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程列表
 */
public class AllTravelAdapter extends BaseAdapter {
	Context context;
	private List<TravelListModel> list = new ArrayList<TravelListModel>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public AllTravelAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	public List<TravelListModel> getList() {
		return list;
	}

	public void setList(List<TravelListModel> list) {
		// Keeps the caller's list reference itself rather than a copy; getList returns that same
		// reference.
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row's first use inflates the layout and injects the annotated fields into a new
		// holder. A recycled row gets its holder back from the tag, so the view lookup happens
		// once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.all_travel_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TravelListModel model = list.get(position);
		// A null or empty URL shows the placeholder drawable. Setting it explicitly also clears an
		// image a recycled row may still be showing.
		if (model.getImg_url() == null || model.getImg_url().equals("")) {
			holder.iv_travel_show.setImageResource(R.drawable.img64);
		} else {
			imageLoader.displayImage(model.getImg_url(), holder.iv_travel_show);
		}
		holder.travel_title.setText(model.getTitle());
		// Only the exact string "1" shows the group badge. A null, "0" or any other value hides it
		// with GONE, which also removes the space it takes.
		if ("1".equals(model.getIs_group())) {
			holder.ic_organization_group.setVisibility(View.VISIBLE);
		} else {
			holder.ic_organization_group.setVisibility(View.GONE);
		}
		// Null fields are replaced in the labels: a null name or date becomes empty, and a null
		// place becomes "无".
		holder.travel_name.setText("来自：" + (model.getUser_name() == null ? "" : model.getUser_name()));
		holder.travel_address.setText("游玩景点：" + (model.getTravel_place() == null ? "无" : model.getTravel_place()));
		holder.travel_time.setText("行程日期：" + (model.getTravel_date() == null ? "" : model.getTravel_date()));
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.iv_travel_show)
		ImageView iv_travel_show;
		@ViewInject(R.id.travel_title)
		TextView travel_title;
		@ViewInject(R.id.ic_organization_group)
		TextView ic_organization_group;
		@ViewInject(R.id.travel_name)
		TextView travel_name;
		@ViewInject(R.id.travel_address)
		TextView travel_address;
		@ViewInject(R.id.travel_time)
		TextView travel_time;
	}
}
