/*
 * Adapter for an itinerary's days. Each row shows a day label, a connecting line to the next day
 * and a nested list of that day's plans built by a new TravelDayDetailAdapter. Taps on a day's
 * operation area, and on a plan's option area, are forwarded to the BackCall set through
 * setBackCall, with the day position or the plan as the argument. setDate supplies the data before
 * rows are drawn, and setBackCall must be called before any tap.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.custom_travel.model.TravelDataModel;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayPlanModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustomTravelLeftAdpter extends BaseAdapter{
	TravelDataModel data;
	Context context;
	BackCall call;
	private LayoutInflater inflater;
	public void setDate(TravelDataModel mdata){
		data = mdata;
	}
	
	public TravelDataModel getDate(){
		return data;
	}
	
	public CustomTravelLeftAdpter(Context con){
		context = con;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// No rows until setDate is given a model; a non-null model must also carry a non-null day
		// list.
		return data == null ? 0 : data.getTravel_daylist().size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.getTravel_daylist().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.route_detail_item, null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The line is hidden only on the last day, so it links each day to the next; a one-day
		// trip shows no line.
		if(position != data.getTravel_daylist().size()-1){
			holder.blue_line.setVisibility(View.VISIBLE);
		}else{
			holder.blue_line.setVisibility(View.INVISIBLE);
		}

		holder.the_travel_day.setText("第"+(position+1)+"天");
		if(data.getTravel_daylist().get(position).getDayplan_list()!=null)
		for(int i =0;i<data.getTravel_daylist().get(position).getDayplan_list().size();i++){
			data.getTravel_daylist().get(position).getDayplan_list().get(i).setDayId(position+"");
		}
		// A new nested adapter is built on each bind, so a recycled row never keeps the previous
		// day's plans.
		TravelDayDetailAdapter adapter = new TravelDayDetailAdapter(context);
		adapter.setDate(data.getTravel_daylist().get(position).getDayplan_list());
		adapter.setCall(itemBack);
		holder.travel_detail.setAdapter(adapter);
		// position is final, so the listener reports the row it was bound for, and rebinding a
		// recycled row replaces the listener.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.ll_operation:
					call.deal(R.id.ll_operation, position);
					break;
				}
			}
		};
		holder.ll_operation.setOnClickListener(listener);
		return convertView;
	}
	/**
	 * Shared across calls: each getView overwrites it with the holder of the row being bound.
	 */
	private ViewHolder holder;
	public class ViewHolder{
		@ViewInject(R.id.ll_operation)
		LinearLayout ll_operation;
		@ViewInject(R.id.travel_detail)
		ListView travel_detail;
		@ViewInject(R.id.the_travel_day)
		TextView the_travel_day;
		@ViewInject(R.id.blue_line)
		View blue_line;
	}
	
	public void setBackCall(BackCall call){
		this.call = call;
	}
	
	/**
	 * Relays R.id.ll_option_area from any nested plan list to the outer call with the plan as the
	 * only argument, then passes every code on to BackCall's own deal.
	 */
	BackCall itemBack = new BackCall(){
		private TravelDayPlanModel plan;

		@Override
		public void deal(int which, Object... obj) {
			switch (which) {
			case R.id.ll_option_area:
				plan = (TravelDayPlanModel)obj[0];
				call.deal(R.id.ll_option_area, plan);
				break;
			}
			super.deal(which, obj);
		}
		
	};

}
