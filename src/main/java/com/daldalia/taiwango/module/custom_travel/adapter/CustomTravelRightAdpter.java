/*
 * Lists candidate places, each with an add button. One type value, set by the caller for the whole
 * list, chooses the kind label shown in every row. The add button reports the row position through
 * the BackCall, and the caller can read that place from getDate().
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
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayPlanModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制行程右侧：可添加的景点 / 酒店 / 餐厅，行内的“添加”回调 (R.id.add_travel_route, 下标)
 */
public class CustomTravelRightAdpter extends BaseAdapter {
	Context context;
	BackCall call;
	private List<TravelDayPlanModel> date = new ArrayList<TravelDayPlanModel>();
	/** 1 景点 2 酒店 3 餐厅 */
	private String type = "1";
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CustomTravelRightAdpter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	public void setCall(BackCall call) {
		this.call = call;
	}

	public List<TravelDayPlanModel> getDate() {
		return date;
	}

	public void setDate(List<TravelDayPlanModel> date) {
		// A null list becomes an empty ArrayList, so the count is 0.
		this.date = date == null ? new ArrayList<TravelDayPlanModel>() : date;
	}

	public void setType(String type) {
		this.type = type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.show_the_example, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TravelDayPlanModel model = date.get(position);
		if (model.getImg_url() == null || model.getImg_url().equals("")) {
			holder.image.setImageResource(R.drawable.img64);
		} else {
			imageLoader.displayImage(model.getImg_url(), holder.image);
		}
		holder.tv_show.setText(model.getTitle());
		// Any type other than "2" or "3", including null, gets 景点, the same label as the default
		// "1".
		String kind;
		if ("2".equals(type)) {
			kind = "酒店";
		} else if ("3".equals(type)) {
			kind = "餐厅";
		} else {
			kind = "景点";
		}
		// Joins the kind and the address with a full-width bar; type "2" with a null address gives
		// "酒店｜".
		holder.content.setText(kind + "｜" + (model.getAddress() == null ? "" : model.getAddress()));
		holder.add_travel_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so a recycled row reports its current
				// position and not the position it was first built for.
				call.deal(R.id.add_travel_route, position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.image)
		ImageView image;
		@ViewInject(R.id.tv_show)
		TextView tv_show;
		@ViewInject(R.id.content)
		TextView content;
		@ViewInject(R.id.add_travel_route)
		TextView add_travel_route;
	}
}
