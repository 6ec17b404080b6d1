/*
 * Adapter for the city drop-down, where each row shows one CityModel's title in a single text view
 * that is reused through a holder kept in the row's tag.
 */
package com.daldalia.taiwango.module.home.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.strategy.model.CityModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择下拉列表Adapter，每行显示城市名称
 */
public class SelectCityAdapter extends BaseAdapter {

	/**
	 * The Context is kept, and a LayoutInflater is taken from it each time a new row is inflated.
	 */
	private Context context;
	private List<CityModel> list = new ArrayList<CityModel>();

	public SelectCityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The caller's list is stored as it is; a null list counts as empty in getCount.
	 */
	public void setList(List<CityModel> list) {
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
		// The row id is the position, so a selection has to be mapped back through the list the
		// adapter is showing now.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_option_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text comes from getTitle of the CityModel at this position.
		viewHolder.select_option.setText(list.get(position).getTitle());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.select_option)
		TextView select_option;
	}
}
