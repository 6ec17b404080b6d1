/*
 * Shows the names of a TitleModel list, one select_option_item row each, for TransportActivity's
 * drop-down popup. That popup reads the picked name from its own list by position rather than
 * through getItem or getItemId.
 */
package com.daldalia.taiwango.module.home.rentcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.rentcar.model.TitleModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SelectOptionAdapter extends BaseAdapter {

	Context context;
	private List<TitleModel> list;
	ViewHolder viewHolder;

	public SelectOptionAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference; later changes to it show only after notifyDataSetChanged.
	 */
	public void setDate(List<TitleModel> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// When a view is reused, this new holder is replaced by the one stored in that view's tag.
		viewHolder = new ViewHolder();
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.select_option_item, null);
			ViewUtils.inject(viewHolder, v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.select_option.setText(list.get(position).getName());

		return v;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return list == null ? 0 : list.size();
	}

	public class ViewHolder {
		@ViewInject(R.id.select_option)
		TextView select_option;
	}

}
