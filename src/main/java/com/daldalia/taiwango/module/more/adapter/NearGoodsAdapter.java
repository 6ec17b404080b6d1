/*
 * Binds related goods to rows showing an image, a name, an added-time string and a price. The
 * caller supplies the list with setDate, and getView fills each visible row, reusing views through
 * the holder kept in their tag.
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
import com.daldalia.taiwango.module.more.model.RelatedGoods;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情下方的相关商品：图片、名称、上架时间、价格。
 */
public class NearGoodsAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate replaces the reference without notifying, so the caller refreshes the
	 * list.
	 */
	List<RelatedGoods> list = new ArrayList<RelatedGoods>();
	private ImageLoader imageLoader;

	public NearGoodsAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setDate(List<RelatedGoods> list) {
		this.list = list;
	}

	public List<RelatedGoods> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		// Each row is inflated and injected once and afterwards reused through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.near_goods_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelatedGoods item = list.get(position);
		imageLoader.displayImage(item.getImg_url(), holder.bottom_goods_show);
		holder.bottom_goods_title.setText(item.getTitle());
		holder.bottom_goods_time.setText(item.getAdd_time());
		// The price is prefixed with a yuan sign, for example "30" shows as "¥30".
		holder.bottom_goods_price.setText("¥" + item.getSell_price());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.bottom_goods_show)
		ImageView bottom_goods_show;
		@ViewInject(R.id.bottom_goods_title)
		TextView bottom_goods_title;
		@ViewInject(R.id.bottom_goods_time)
		TextView bottom_goods_time;
		@ViewInject(R.id.bottom_goods_price)
		TextView bottom_goods_price;
	}
}
