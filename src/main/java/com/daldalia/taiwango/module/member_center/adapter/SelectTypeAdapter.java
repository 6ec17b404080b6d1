/*
 * Fills a list with one text row per type model, showing its type title. Data is set with setDate,
 * and the adapter has no click handling of its own.
 */
package com.daldalia.taiwango.module.member_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.member_center.model.TypeModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SelectTypeAdapter extends BaseAdapter {

	Context context;
	ViewHolder viewHolder;
	private List<TypeModel> list;

	public SelectTypeAdapter(Context context) {
		this.context = context;
	}

	public void setDate(List<TypeModel> list) {
		this.list = list;
	}

	public List<TypeModel> getDate() {
		return list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call. On the recycled path it is replaced by the one
		// stored in the row's tag, so it is kept only when a row is first inflated.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_option_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.select_option.setText(list.get(position).getType_title());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.select_option)
		TextView select_option;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index the list directly, so setDate
		// must be called first.
		return list == null ? 0 : list.size();
	}

}
