/*
 * Shows at most three EatListBean items in rows built from recommend_house_item, each with its
 * image, rating and title. It uses the same holder-in-tag recycling as the eat list adapter. Data
 * arrives only through setList, and getCount caps the rows the list view will request.
 */
package com.daldalia.taiwango.module.home.eat.adapter;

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
import com.daldalia.taiwango.module.home.eat.bean.EatListBean;
import com.daldalia.taiwango.view.ratingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情界面的适配器
 * */
public class RecommendHouseAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	List<EatListBean> list;
	/**
	 * Stored through setCall; the adapter's own methods shown here do not read it.
	 */
	private BackCall call;
	public void setCall(BackCall call) {
		this.call = call;
	}
	public List<EatListBean> getList() {
		return list;
	}
	public void setList(List<EatListBean> list) {
		this.list = list;
	}
	
	public RecommendHouseAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count is clamped, so the list view only requests the first positions; for example 5
		// items give 3 rows, 2 items give 2 rows, and a null list gives 0.
		int count=0;
		if (list==null) {
			count=0;
		}else {
			count=list.size();
		}
		// 最多显示3条
		if (count>=3) {
			count=3;
		}
		return count;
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
		EatListHolder eatlistholder;
		if (convertView==null) {
			eatlistholder = new EatListHolder();
			convertView=inflater.inflate(R.layout.recommend_house_item, null);
			ViewUtils.inject(eatlistholder, convertView);
			convertView.setTag(eatlistholder);
		}else {
			eatlistholder=(EatListHolder ) convertView.getTag();
		}
		// The image is loaded through the ImageLoader singleton on every bind rather than through
		// a cached field.
		ImageLoader.getInstance().displayImage(list.get(position).getImg_url(), eatlistholder.show_hotel_img);
		// star_level goes straight to Float.valueOf, so a value such as "3.5" gives 3.5f, and a
		// non-numeric string throws.
		eatlistholder.ratingbar.setRating(Float.valueOf(list.get(position).getStar_level()));
		eatlistholder.show_hotel_title.setText(list.get(position).getTitle());
		return convertView;
	}
	
	/**
	 * ViewUtils.inject fills these fields by id from the inflated row, so the ids must exist in
	 * recommend_house_item.
	 */
	public class EatListHolder{
		@ViewInject(R.id.eat_list_item)
		private LinearLayout eat_list_item;
		@ViewInject(R.id.show_hotel_img)
		ImageView show_hotel_img;
		@ViewInject(R.id.show_hotel_title)
		TextView show_hotel_title;
		@ViewInject(R.id.show_hotel_address)
		TextView show_hotel_address;
		@ViewInject(R.id.eat_list_item_pingfen)
		private ratingBar ratingbar;
	}

}
