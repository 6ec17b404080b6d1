/*
 * Adapter for search results, where each row shows the image, title and summary. The adapter does
 * not handle row taps itself; it passes the tapped row's view id and position to a BackCall, and
 * the page then decides what to open.
 */
package com.daldalia.taiwango.module.home.select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.home.select.model.SelectListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Adapter。点一行以 R.id.select_ll 和行号回调给页面
 */
public class SelectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SelectListModel> list = new ArrayList<SelectListModel>();
	/**
	 * This callback must be set through setBackCall before any row is tapped, because the click
	 * handler calls it without checking.
	 */
	private BackCall backCall;
	private ImageLoader loader;

	public SelectListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public void setBackCall(BackCall backCall) {
		this.backCall = backCall;
	}

	public List<SelectListModel> getList() {
		return list;
	}

	/**
	 * The caller's list is stored as it is; after changing it, call notifyDataSetChanged.
	 */
	public void setList(List<SelectListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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

	/**
	 * The position is final so the click listener below can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_list_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SelectListModel model = list.get(position);
		loader.displayImage(model.getImg_url(), viewHolder.select_item_img);
		viewHolder.select_item_title.setText(model.getTitle());
		viewHolder.select_item_content.setText(model.getZhaiyao());
		// A new listener is set on every bind, replacing the old one, so a recycled row reports
		// the position it now shows rather than an earlier one.
		viewHolder.select_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// R.id.select_ll tells the page this was a row tap; the position indexes
				// getList().
				backCall.deal(R.id.select_ll, position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.select_ll)
		LinearLayout select_ll; // 整行
		@ViewInject(R.id.select_item_img)
		ImageView select_item_img; // 图片
		@ViewInject(R.id.select_item_title)
		TextView select_item_title; // 标题
		@ViewInject(R.id.select_item_content)
		TextView select_item_content; // 摘要
	}
}
