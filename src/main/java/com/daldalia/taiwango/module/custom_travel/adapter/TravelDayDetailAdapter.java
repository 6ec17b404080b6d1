/*
 * Lists one day's places by title. Tapping a row's area passes the place model itself, not its
 * index, to the BackCall, so the caller needs no lookup to get the place.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayPlanModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制行程左侧某一天的地点，点击回调 (R.id.ll_option_area, 该地点)
 */
public class TravelDayDetailAdapter extends BaseAdapter {
	Context context;
	BackCall call;
	private List<TravelDayPlanModel> date = new ArrayList<TravelDayPlanModel>();
	private LayoutInflater inflater;

	public TravelDayDetailAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<TravelDayPlanModel> date) {
		// A null list becomes an empty ArrayList, so the count is 0.
		this.date = date == null ? new ArrayList<TravelDayPlanModel>() : date;
	}

	public void setCall(BackCall call) {
		this.call = call;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_day_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The model is final so the listener can capture it. The listener is rebound on each call,
		// so a recycled row passes its current place.
		final TravelDayPlanModel model = date.get(position);
		holder.travel_area_item.setText(model.getTitle());
		holder.ll_option_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is the TravelDayPlanModel at this position, not a number,
				// unlike the index-based callbacks of the other adapters.
				call.deal(R.id.ll_option_area, model);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.ll_option_area)
		LinearLayout ll_option_area;
		@ViewInject(R.id.travel_area_item)
		TextView travel_area_item;
	}
}
