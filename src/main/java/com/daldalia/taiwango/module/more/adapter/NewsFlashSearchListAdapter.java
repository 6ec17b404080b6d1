/*
 * Binds activity search results to text-only rows with a title, an address and a date. No image
 * loader is used here. Data comes in through setDate, and getView fills each visible row, reusing
 * recycled views.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.more.model.NewsFlashSearchListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动快讯搜索结果：标题、地点、发布日期。
 */
public class NewsFlashSearchListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate swaps the reference and does not notify, so callers call
	 * notifyDataSetChanged.
	 */
	List<NewsFlashSearchListModel> list = new ArrayList<NewsFlashSearchListModel>();

	public NewsFlashSearchListAdapter(Context context) {
		this.context = context;
	}

	public void setDate(List<NewsFlashSearchListModel> list) {
		this.list = list;
	}

	public List<NewsFlashSearchListModel> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list is treated as zero rows.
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
		// A row is inflated and bound only when the list offers no recycled view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.news_flash_search_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsFlashSearchListModel item = list.get(position);
		holder.news_flash_title.setText(item.getTitle());
		// The address gets a label prefix, so "X" shows as "地点：X".
		holder.news_flash_address.setText("地点：" + item.getAddress());
		holder.news_flash_date.setText(item.getAdd_time());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.news_flash_title)
		TextView news_flash_title;
		@ViewInject(R.id.news_flash_address)
		TextView news_flash_address;
		@ViewInject(R.id.news_flash_date)
		TextView news_flash_date;
	}
}
