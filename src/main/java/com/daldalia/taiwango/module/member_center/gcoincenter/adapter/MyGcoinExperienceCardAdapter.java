/*
 * Fills each row of a list with one exchanged experience voucher: its picture, loaded through the
 * shared Universal Image Loader, its title, and its number and exchange time, each after a fixed
 * label. The adapter keeps the list it is given by reference. setList does not call
 * notifyDataSetChanged, so the caller must notify after changing the data. Rows are recycled
 * through a ViewHolder stored in each row view's tag.
 */
package com.daldalia.taiwango.module.member_center.gcoincenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.member_center.model.ExchangeLogListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的体验券列表: picture, title, voucher number and exchange time of each voucher.
 */
public class MyGcoinExperienceCardAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null: it starts empty and setList swaps a null argument for a new empty list, so
	 * getCount can always call size.
	 */
	private List<ExchangeLogListModel> list = new ArrayList<ExchangeLogListModel>();
	private ImageLoader imageLoader;

	public MyGcoinExperienceCardAdapter(Context context) {
		this.context = context;
		// ImageLoader is a process-wide singleton and has to be initialised before displayImage
		// runs in getView.
		imageLoader = ImageLoader.getInstance();
	}

	public List<ExchangeLogListModel> getList() {
		return list;
	}

	public void setList(List<ExchangeLogListModel> list) {
		this.list = list == null ? new ArrayList<ExchangeLogListModel>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row is available, so one is inflated, xUtils fills the holder's annotated
		// fields, and the holder goes into the tag so later reuse skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_gcoin_experience_card_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind, because a recycled row still shows the previous
		// item's picture and text.
		ExchangeLogListModel item = list.get(position);
		imageLoader.displayImage(item.getImg_url(), holder.iv_experience_card);
		holder.tv_experience_card_title.setText(item.getTitle());
		holder.tv_experience_card_number.setText("券号：" + item.getNumber());
		holder.tv_experience_card_time.setText("兑换时间：" + item.getAdd_time());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_experience_card)
		ImageView iv_experience_card;
		@ViewInject(R.id.tv_experience_card_title)
		TextView tv_experience_card_title;
		@ViewInject(R.id.tv_experience_card_number)
		TextView tv_experience_card_number;
		@ViewInject(R.id.tv_experience_card_time)
		TextView tv_experience_card_time;
	}
}
