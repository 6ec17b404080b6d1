/*
 * Shows user reviews in user_eva_item rows: avatar, name, time and text taken from each
 * MyEvaEatModel. Data arrives through setList, followed by notifyDataSetChanged. Rows are recycled
 * by keeping the bound EvaHolder in the view tag, so views are looked up only when a row is first
 * inflated.
 */
package com.daldalia.taiwango.module.home.eat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.member_center.model.MyEvaEatModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户点评列表
 */
public class UserEvaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<MyEvaEatModel> list = new ArrayList<MyEvaEatModel>();

	public UserEvaAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public List<MyEvaEatModel> getList() {
		return list;
	}

	public void setList(List<MyEvaEatModel> list) {
		// Holds the given list directly; null is tolerated by getCount, which then reports 0 rows.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaHolder holder;
		// New rows are inflated and bound once; recycled rows take their holder back from the tag.
		if (convertView == null) {
			holder = new EvaHolder();
			convertView = inflater.inflate(R.layout.user_eva_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (EvaHolder) convertView.getTag();
		}
		MyEvaEatModel model = list.get(position);
		// The avatar URL goes to the shared ImageLoader singleton, which fills the view
		// asynchronously; every text is reset so a recycled row loses the old review.
		loader.displayImage(model.getUser_avatar(), holder.user_show_eva);
		holder.user_eva_name.setText(model.getUser_name());
		holder.user_eva_time.setText(model.getAdd_time());
		holder.user_eva_content.setText(model.getContent());
		return convertView;
	}

	public class EvaHolder {
		@ViewInject(R.id.user_show_eva)
		ImageView user_show_eva;
		@ViewInject(R.id.user_eva_name)
		TextView user_eva_name;
		@ViewInject(R.id.user_eva_time)
		TextView user_eva_time;
		@ViewInject(R.id.user_eva_content)
		TextView user_eva_content;
	}
}
