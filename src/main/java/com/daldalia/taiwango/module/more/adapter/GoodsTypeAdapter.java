/*
 * Binds goods categories to cells that each show only a category title. setDate installs the list
 * and getView fills each cell, reusing recycled views through the tag-stored holder.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.more.model.GiftKitsCategory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴手礼商品分类格子，每格一个分类名。
 */
public class GoodsTypeAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate replaces the reference and the caller must refresh the view.
	 */
	List<GiftKitsCategory> list = new ArrayList<GiftKitsCategory>();

	public GoodsTypeAdapter(Context context) {
		this.context = context;
	}

	public void setDate(List<GiftKitsCategory> list) {
		this.list = list;
	}

	public List<GiftKitsCategory> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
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
		// The view is inflated and injected only when nothing is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_type_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftKitsCategory item = list.get(position);
		holder.good_name.setText(item.getTitle());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.good_name)
		TextView good_name;
	}
}
