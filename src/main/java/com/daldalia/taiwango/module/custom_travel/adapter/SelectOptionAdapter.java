/*
 * Adapter that shows a list of strings, one per select_option_item row. setDate supplies the list,
 * and the count stays zero until it does.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SelectOptionAdapter extends BaseAdapter{

	Context context;
	ViewHolder viewHolder;
	private List<String> list;
	
	public void setDate(List<String> mlist){
		list = mlist;
	}
	
	public SelectOptionAdapter(Context con){
		context = con;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but kept only when a row is inflated; for a recycled
		// row it is replaced by the one in the tag.
		viewHolder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.select_option_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			}
		viewHolder.select_option.setText(list.get(position));
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are not exposed by position: getItem returns null and getItemId returns 0, so a click
	 * handler gets no data from these.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}
	
	public class ViewHolder{
		@ViewInject(R.id.select_option)
		TextView select_option;
	}

}
