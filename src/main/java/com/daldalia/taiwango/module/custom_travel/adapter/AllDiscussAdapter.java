/*
 * List adapter that inflates travel_discuss_item rows and keeps their injected views in a
 * ViewHolder stored as the row's tag, reusing it when the list view recycles a row. setDate stores
 * a list and a type, and getDate returns the same list.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllDiscussAdapter extends BaseAdapter{
	Context context;
	List list;
	int type = 0;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public AllDiscussAdapter(Context con){
		context = con;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
				
	}
	public void setDate(List mlist, int mtype){
		list = mlist;
		type = mtype;
	}
	
	public List getDate(){
		return list;
	}

	@Override
	public int getCount() {
		// Fixed at 2 whatever setDate received, so the list view always asks for two rows.
		return 2;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its holder injected only when no recycled view is passed in;
		// otherwise the holder kept in the tag is reused.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_discuss_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		@ViewInject(R.id.discuss_people_image)
		ImageView discuss_people_image;
		@ViewInject(R.id.discuss_people_name)
		TextView discuss_people_name;
		@ViewInject(R.id.discuss_time)
		TextView discuss_time;
		@ViewInject(R.id.discuss_constant)
		TextView discuss_constant;
	}

}
