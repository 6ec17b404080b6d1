/*
 * Binds a list of EatListBean items to list rows built from eat_list_item, caching each row's
 * widgets in an EatListHolder that xUtils fills from its ViewInject ids. The row is inflated once
 * and later reused through its tag. Each bind loads the image through the shared ImageLoader and
 * sets the title, a rating parsed from star_level and a price with a yuan sign. The coupon icon is
 * shown only when is_coupon is "1". The data comes only from setList, and until it is set the
 * adapter reports no rows.
 */
package com.daldalia.taiwango.module.home.eat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.eat.bean.EatListBean;
import com.daldalia.taiwango.view.ratingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EatListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<EatListBean> list;
	
	public List<EatListBean> getList() {
		return list;
	}


	public void setList(List<EatListBean> list) {
		this.list = list;
	}


	public EatListAdapter(Context context){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.loader=ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getView to index into it
		// before setList is called.
		return list==null?0:list.size();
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
			convertView=inflater.inflate(R.layout.eat_list_item, null);
			ViewUtils.inject(eatlistholder, convertView);
			convertView.setTag(eatlistholder);
		}else {
			// A recycled row already carries its holder as the tag, so the widget lookups are
			// skipped.
			eatlistholder=(EatListHolder ) convertView.getTag();
		}
		loader.displayImage(list.get(position).getImg_url().toString(), eatlistholder.eat_list_item_img);
		eatlistholder.eat_list_item_title.setText(list.get(position).getTitle().toString());
		// The star text is parsed with Float.valueOf, so it must be a decimal string; for example
		// "4.5" becomes a rating of 4.5f, and a non-numeric value throws NumberFormatException.
		eatlistholder.ratingbar.setRating(Float.valueOf(list.get(position).getStar_level().toString()));
		eatlistholder.eat_list_item_price.setText("¥"+list.get(position).getAvg_price().toString());
		// Both branches set the visibility because a recycled row keeps the icon state of the item
		// it showed before.
		if(list.get(position).getIs_coupon().toString().equals("1")){
			eatlistholder.eat_list_item_is_coupon.setVisibility(View.VISIBLE);
		}else {
			eatlistholder.eat_list_item_is_coupon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * ViewUtils.inject finds each field's ViewInject id inside the inflated row, so every id here
	 * must exist in eat_list_item.
	 */
	public class EatListHolder{
		@ViewInject(R.id.eat_list_item_img)
		private ImageView eat_list_item_img;
		@ViewInject(R.id.eat_list_item_is_coupon)
		private ImageView eat_list_item_is_coupon;
		@ViewInject(R.id.eat_list_item_title)
		private TextView eat_list_item_title;
		
		@ViewInject(R.id.eat_list_item_price)
		private TextView eat_list_item_price;
		
		@ViewInject(R.id.eat_list_item_pingfen)
		private ratingBar ratingbar;
	}

}
