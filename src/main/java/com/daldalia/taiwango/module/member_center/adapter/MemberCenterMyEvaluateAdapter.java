/*
 * Binds evaluation models to list rows showing title, time and content, a row of five star images
 * and a nested reply list. Data comes in through setDate and click handling through setCall.
 * getView inflates or recycles a row and rebuilds its dynamic parts. Clicks on the delete view and
 * the item container go to the BackCall with the row position.
 */
package com.daldalia.taiwango.module.member_center.adapter;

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
import com.daldalia.taiwango.module.member_center.model.MyEvaCeterModel;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MemberCenterMyEvaluateAdapter extends BaseAdapter {

	ViewHolder holder;
	List<MyEvaCeterModel> list;
	Context context;
	BackCall backCall;
	public MemberCenterMyEvaluateAdapter(Context context){
		this.context=context;
	}
	public void setDate(List<MyEvaCeterModel>list){
		this.list=list;
	}
	public List<MyEvaCeterModel> getDate(){
		return list;
	}
	@Override
	public int getCount() {
		return  list == null?0:list.size();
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_myevaluate_item, null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing first is required because recycled rows keep their children. Without it, each
		// rebind would add five more images, giving 5, then 10, then 15.
		holder.evaluate_number.removeAllViews();
		int i;
		// Runs for i = 0 to 4 inclusive, adding five identical images whatever the model holds.
		for(i=0;i<=4;i++){
			ImageView imageView= new ImageView(context);
			imageView.setBackgroundResource(R.drawable.img92);  
			holder.evaluate_number.addView(imageView);
		}
		// A fresh reply adapter is created on every bind and attached to the nested list. No data
		// is passed to it here.
		MemberCenterMyEvaluateReplyListAdapter ad = new MemberCenterMyEvaluateReplyListAdapter(context);
		holder.evaluate_listview.setAdapter(ad);
		holder.tv_eva_title.setText("评价主题："+list.get(position).getTitle());
		holder.tv_eva_time.setText(list.get(position).getAdd_time());
		holder.tv_eva_content.setText(list.get(position).getContent());
		// Built on every bind so the captured position matches the row now shown. backCall must be
		// set through setCall before a click arrives.
		android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_eva_delete:
					backCall.deal(R.id.ll_eva_delete,position);
					break;
				case R.id.tv_eva_item:
					backCall.deal(R.id.tv_eva_item,position);
					break;
				default:
					break;
				}
			}
		};
		holder.ll_eva_delete.setOnClickListener(onClickListener);
		holder.tv_eva_item.setOnClickListener(onClickListener);
		return convertView;
	}
	public void setCall(BackCall backCall){
		this.backCall=backCall;
	}
	class ViewHolder{
	@ViewInject(R.id.evaluate_number)
	LinearLayout evaluate_number;
	@ViewInject(R.id.ll_eva_delete)
	TextView ll_eva_delete;
	@ViewInject(R.id.tv_eva_content)
	TextView tv_eva_content;
	@ViewInject(R.id.tv_eva_time)
	TextView tv_eva_time;
	@ViewInject(R.id.tv_eva_title)
	TextView tv_eva_title;
	@ViewInject(R.id.tv_eva_item)
	LinearLayout tv_eva_item;
	@ViewInject(R.id.evaluate_listview)
	MiListView evaluate_listview;
	}
	
}
