/*
 * Binds article categories to single-line rows, each showing one title. setDate installs the list
 * and getView fills each row, with recycled views reusing their tag-stored holder.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.more.model.NewsFrist;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章分类列表，每行一个分类标题。
 */
public class NewsFristAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate replaces the reference and leaves refreshing to the caller.
	 */
	List<NewsFrist> list = new ArrayList<NewsFrist>();

	public NewsFristAdapter(Context context) {
		this.context = context;
	}

	public void setDate(List<NewsFrist> list) {
		this.list = list;
	}

	public List<NewsFrist> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		// Inflation and injection happen once per new view; recycled views reuse the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.news_frist, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsFrist item = list.get(position);
		holder.first_title.setText(item.getTitle());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.first_title)
		TextView first_title;
	}
}
