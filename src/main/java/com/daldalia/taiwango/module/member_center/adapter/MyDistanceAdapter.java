/*
 * Binds models to list rows that show publish time, travel date, title, counts of group and
 * charter applications, and a public or hidden flag. getView inflates rows with an inflater cached
 * at construction and reuses them through a holder stored in the row's tag. Clicks on the open
 * flag, the view control and the delete control go to the BackCall set by setCall, along with the
 * row position.
 */
package com.daldalia.taiwango.module.member_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.member_center.model.MyDistanceModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyDistanceAdapter extends BaseAdapter{

	private List<MyDistanceModel> list;
	private Context context;
	private LayoutInflater inflater;
	BackCall backCall;
	
	public MyDistanceAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	public List<MyDistanceModel> getList() {
		return list;
	}

	public void setList(List<MyDistanceModel> list) {
		this.list = list;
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

		// The holder is a local variable here, so it lives only for this bind.
		MyDistanceHolder holder;
		if (convertView == null) {
			holder = new MyDistanceHolder();
			convertView = inflater.inflate(R.layout.mydistance_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyDistanceHolder) convertView.getTag();
		}
		// Created before the text is filled so that the open-state branch below can attach it to
		// the delete control. It captures this call's position.
		View.OnClickListener click= new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.mydistance_item_is_open:
					backCall.deal(R.id.mydistance_item_is_open,position);
					break;
				case R.id.mydistance_chakan:
					backCall.deal(R.id.mydistance_chakan,position);
					break;
				case R.id.mydistance_delete:
					backCall.deal(R.id.mydistance_delete,position);
					break;
				default:
					break;
				}
			}
		};
		
		holder.mydistance_item_add_time.setText("发布时间："+list.get(position).getAdd_time().toString());
		holder.mydistance_item_begin_date.setText("出游时间："+list.get(position).getBegin_date().toString());
		holder.mydistance_item_title.setText(list.get(position).getTitle().toString());
		// Counts are wrapped in full-width parentheses, so a groupapply_num of "2" shows as
		// 组团申请（2）.
		holder.mydistance_zutuan.setText("组团申请（"+list.get(position).getGroupapply_num().toString()+"）");
		holder.mydistance_baoche.setText("包车申请（"+list.get(position).getCarapply_num().toString()+"）");
		// With is_open "1", the row shows img84 and 公开 and hides delete. With "0", it shows img82
		// and 隐藏, and delete is shown and given the listener. Any other value changes none of
		// these.
		if (list.get(position).getIs_open().toString().equals("1")) {
			holder.mydistance_item_img.setImageResource(R.drawable.img84);
			holder.mydistance_item_is_open.setText("公开");
			holder.mydistance_delete.setVisibility(View.GONE);
		}
		else if(list.get(position).getIs_open().toString().equals("0")){
			holder.mydistance_item_img.setImageResource(R.drawable.img82);
			holder.mydistance_item_is_open.setText("隐藏");
			holder.mydistance_delete.setVisibility(View.VISIBLE);
			holder.mydistance_delete.setOnClickListener(click);
		}
		
		// The view control and the open-flag control are wired whatever is_open holds. backCall
		// must be set before any click arrives.
		holder.mydistance_chakan.setOnClickListener(click);
		holder.mydistance_item_is_open.setOnClickListener(click);
		return convertView;
	}
	
	public class MyDistanceHolder{
		@ViewInject(R.id.mydistance_item_img)
		ImageView mydistance_item_img;
		@ViewInject(R.id.mydistance_item_add_time)
		TextView mydistance_item_add_time;
		@ViewInject(R.id.mydistance_item_begin_date)
		TextView mydistance_item_begin_date;
		@ViewInject(R.id.mydistance_item_is_open)
		TextView mydistance_item_is_open;
		@ViewInject(R.id.mydistance_item_title)
		TextView mydistance_item_title;
		@ViewInject(R.id.mydistance_zutuan)
		TextView mydistance_zutuan;
		@ViewInject(R.id.mydistance_baoche)
		TextView mydistance_baoche;
		@ViewInject(R.id.mydistance_chakan)
		TextView mydistance_chakan;
		@ViewInject(R.id.mydistance_delete)
		TextView mydistance_delete;
	}

	public void setCall(BackCall backCall){
		this.backCall=backCall;
	}
}
