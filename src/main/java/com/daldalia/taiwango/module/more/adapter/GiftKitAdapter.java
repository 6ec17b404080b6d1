/*
 * Binds gift goods to grid cells showing an image, a name and a price. setDate installs the list
 * and getView fills each visible cell, reusing recycled views through the holder kept in their
 * tag.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.more.model.GiftKitsGoods;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴手礼首页的商品格子：图片、名称、价格。
 */
public class GiftKitAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate replaces the reference without notifying, so callers trigger the
	 * refresh.
	 */
	List<GiftKitsGoods> list = new ArrayList<GiftKitsGoods>();
	private ImageLoader imageLoader;

	public GiftKitAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setDate(List<GiftKitsGoods> list) {
		this.list = list;
	}

	public List<GiftKitsGoods> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero cells.
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		// A cell is inflated and injected only when no recycled view is offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_kit_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftKitsGoods item = list.get(position);
		imageLoader.displayImage(item.getImg_url(), holder.iv_top_show);
		holder.tv_goods_title.setText(item.getTitle());
		// The price string is shown after a yuan sign, so a value of "88" shows as "¥88".
		holder.tv_goods_price.setText("¥" + item.getSell_price());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_top_show)
		ImageView iv_top_show;
		@ViewInject(R.id.tv_goods_title)
		TextView tv_goods_title;
		@ViewInject(R.id.tv_goods_price)
		TextView tv_goods_price;
	}
}
