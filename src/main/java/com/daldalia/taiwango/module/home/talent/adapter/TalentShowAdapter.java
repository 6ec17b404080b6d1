/*
 * Shows a list of ArticleLyglListModel rows with image, title and add_time, using the
 * talent_show_item layout. setList swaps the backing list without notifying, so the caller calls
 * notifyDataSetChanged afterwards. getView reuses recycled rows through a ShowHolder stored as the
 * view tag, and images go through the shared ImageLoader.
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
 * 达人精选详情里这位达人的文章列表
 */
public class TalentShowAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<ArticleLyglListModel> list = new ArrayList<ArticleLyglListModel>();

	public TalentShowAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	/**
	 * Returns the backing list itself, so changes made through it show after the next refresh.
	 */
	public List<ArticleLyglListModel> getList() {
		return list;
	}

	public void setList(List<ArticleLyglListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter view asks for no items and neither getItem
		// nor getView is reached.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowHolder holder;
		// Inflated with a null parent, so the layout_ attributes on the item's root are not
		// resolved against the list.
		if (convertView == null) {
			holder = new ShowHolder();
			convertView = inflater.inflate(R.layout.talent_show_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShowHolder) convertView.getTag();
		}
		ArticleLyglListModel model = list.get(position);
		loader.displayImage(model.getImg_url(), holder.iv_talent_show);
		holder.talent_title.setText(model.getTitle());
		holder.talent_time.setText(model.getAdd_time());
		return convertView;
	}

	public class ShowHolder {
		@ViewInject(R.id.iv_talent_show)
		ImageView iv_talent_show;
		@ViewInject(R.id.talent_title)
		TextView talent_title;
		@ViewInject(R.id.talent_time)
		TextView talent_time;
	}
}
