/*
 * Lists the days of an itinerary, one row per day, and builds that day's places into a
 * LinearLayout inside the row. Tapping a place's look view reports the day index and the place
 * index through the BackCall. The caller can then reach the plan as
 * list.get(day).getDayplan_list().get(place).
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayNoteModel;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayPlanModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程总览：每天一行，行内列出当天的地点，点击地点回调 (天下标, 地点下标)
 */
public class AllTravelMessageAdapter extends BaseAdapter {
	Context context;
	private List<TravelDayNoteModel> list = new ArrayList<TravelDayNoteModel>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	BackCall backcall;

	public AllTravelMessageAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	public List<TravelDayNoteModel> getList() {
		return list;
	}

	public void setList(List<TravelDayNoteModel> list) {
		// A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
		this.list = list == null ? new ArrayList<TravelDayNoteModel>() : list;
	}

	public void setBackcall(BackCall backcall) {
		this.backcall = backcall;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_message_day, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is 1-based: position 0 reads 第1天.
		holder.day_number.setText("第" + (position + 1) + "天");
		// A recycled row still holds the previous day's place views. They are removed first;
		// without this, a reused row would show both days' places.
		holder.day_item.removeAllViews();
		List<TravelDayPlanModel> plans = list.get(position).getDayplan_list();
		if (plans != null) {
			for (int i = 0; i < plans.size(); i++) {
				// The loop index is copied into a final local because the anonymous listener can
				// capture only final values; position is declared final for the same reason.
				final int cpos = i;
				TravelDayPlanModel plan = plans.get(i);
				// Inflating with the parent and attachToRoot set to false gives the item
				// LinearLayout params, and addView below does the attaching.
				View item = inflater.inflate(R.layout.travel_message_day_item, holder.day_item, false);
				ImageView day_detail_img = (ImageView) item.findViewById(R.id.day_detail_img);
				TextView day_detail_title = (TextView) item.findViewById(R.id.day_detail_title);
				TextView day_detail_address = (TextView) item.findViewById(R.id.day_detail_address);
				TextView day_detail_look = (TextView) item.findViewById(R.id.day_detail_look);
				if (plan.getImg_url() == null || plan.getImg_url().equals("")) {
					day_detail_img.setImageResource(R.drawable.img64);
				} else {
					imageLoader.displayImage(plan.getImg_url(), day_detail_img);
				}
				day_detail_title.setText(plan.getTitle());
				day_detail_address.setText("地址：" + (plan.getAddress() == null ? "" : plan.getAddress()));
				day_detail_look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The arguments are the clicked view id, the day position and the place
						// index within that day. For example, the second place of the third day
						// sends (R.id.day_detail_look, 2, 1).
						backcall.deal(R.id.day_detail_look, position, cpos);
					}
				});
				holder.day_item.addView(item);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.day_number)
		TextView day_number;
		@ViewInject(R.id.day_item)
		LinearLayout day_item;
	}
}
