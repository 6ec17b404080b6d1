/*
 * Binds ScrapeRewardListModel entries to rows of the gcoin_reward_item layout, showing each user's
 * avatar, name, time text and reward title. It never shows more than ten rows. Data comes in
 * through setDate, and the list reference is kept as given.
 */
package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.more.model.ScrapeRewardListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScrapeRewardAdapter extends BaseAdapter {
	Context context;
	List<ScrapeRewardListModel> list;
	ViewHolder holder;
	private ImageLoader imageLoader;

	public ScrapeRewardAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 给ListView设置适配数据方法
	 * 
	 * @param list
	 */
	public void setDate(List<ScrapeRewardListModel> list) {
		this.list = list;
	}
	public List<ScrapeRewardListModel>  getDate(){
		
		return list;
	}
	
	@Override
	public int getCount() {
		int number = list == null ? 0 : list.size();
		// Caps the row count, so a list of 25 entries yields 10 and only positions 0 to 9 are ever
		// bound; a null list yields 0.
		if (number > 10) {
			number = 10;
		}
		return number;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its views are injected into a new holder stored as the tag.
		// A recycled row reuses the holder from its tag, so both paths must use the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gcoin_reward_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(list.get(position).getUser_avatar(), holder.iv_reward_people);
		holder.tv_reward_people_name.setText((list.get(position).getUser_name()));
		holder.tv_get_reward_time.setText((list.get(position).getDate_diff()));
		// The prefix is joined straight to the title, so a title of 10 shows as 刮奖获得：10.
		holder.tv_reward_number.setText("刮奖获得：" + list.get(position).getTitle());	
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_reward_people)
		ImageView iv_reward_people;
		@ViewInject(R.id.tv_reward_people_name)
		TextView tv_reward_people_name;
		@ViewInject(R.id.tv_get_reward_time)
		TextView tv_get_reward_time;
		@ViewInject(R.id.tv_reward_number)
		TextView tv_reward_number;

	}

}
