/*
 * Feeds a grid with ArticleLyglListModel items, and each cell shows the image, title, add_time and
 * click. setDate only swaps the list and does not call notifyDataSetChanged, so the caller must do
 * that. getView recycles cells through a TalentHolder kept in the view tag, and images load
 * through the shared ImageLoader singleton.
 */
package com.daldalia.taiwango.module.home.talent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人精选两列网格：图片、标题、发布日期、浏览数。
 */
public class TalentSelectionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<ArticleLyglListModel> list = new ArrayList<ArticleLyglListModel>();

	public TalentSelectionAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	/**
	 * Returns the live backing list, not a copy, so a caller can add items to it and then refresh
	 * the adapter.
	 */
	public List<ArticleLyglListModel> getDate() {
		return list;
	}

	/**
	 * Replaces the list reference; null is accepted and makes getCount return 0.
	 */
	public void setDate(List<ArticleLyglListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalentHolder holder;
		// First use of a cell: inflate it, let xUtils fill the holder's @ViewInject fields, and
		// keep the holder as the view's tag so that recycled cells skip the lookup.
		if (convertView == null) {
			holder = new TalentHolder();
			convertView = inflater.inflate(R.layout.talent_selectionitem_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TalentHolder) convertView.getTag();
		}
		ArticleLyglListModel model = list.get(position);
		loader.displayImage(model.getImg_url(), holder.iv_talent_selection_item);
		holder.iv_talent_selection_item_title.setText(model.getTitle());
		holder.iv_talent_selection_item_time.setText(model.getAdd_time());
		holder.iv_talent_selection_item_number.setText(model.getClick());
		return convertView;
	}

	public class TalentHolder {
		@ViewInject(R.id.iv_talent_selection_item)
		ImageView iv_talent_selection_item;
		@ViewInject(R.id.iv_talent_selection_item_title)
		TextView iv_talent_selection_item_title;
		@ViewInject(R.id.iv_talent_selection_item_time)
		TextView iv_talent_selection_item_time;
		@ViewInject(R.id.iv_talent_selection_item_number)
		TextView iv_talent_selection_item_number;
	}
}
