/*
 * Adapter for the travel guide list. Each row shows the image, title and post time, plus view,
 * like and share counts with a Chinese label in front. Recycled rows reuse the views found through
 * a holder kept in the row's tag.
 */
package com.daldalia.taiwango.module.home.strategy.adapter;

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
 * 旅游攻略列表Adapter
 */
public class TravelStrategyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty; setList stores the caller's list without copying it.
	 */
	private List<ArticleLyglListModel> list = new ArrayList<ArticleLyglListModel>();
	private ImageLoader loader;

	public TravelStrategyAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public List<ArticleLyglListModel> getList() {
		return list;
	}

	public void setList(List<ArticleLyglListModel> list) {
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
		// The row id is only the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and injected only when there is no view to recycle.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_strategy_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleLyglListModel model = list.get(position);
		loader.displayImage(model.getImg_url(), viewHolder.iv_strategy_show);
		viewHolder.title.setText(model.getTitle());
		viewHolder.time.setText(model.getAdd_time());
		// Each count gets a label and a space in front, so a click value of "120" is shown as "浏览
		// 120".
		viewHolder.look.setText("浏览 " + model.getClick());
		viewHolder.zan.setText("点赞 " + model.getZan_count());
		// The share count is shown the same way, so "5" becomes "分享 5".
		viewHolder.share.setText("分享 " + model.getShare_count());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.iv_strategy_show)
		ImageView iv_strategy_show; // 图片
		@ViewInject(R.id.traveL_strategy_title)
		TextView title; // 标题
		@ViewInject(R.id.traveL_strategy_time)
		TextView time; // 发布时间
		@ViewInject(R.id.traveL_strategy_look)
		TextView look; // 浏览数
		@ViewInject(R.id.traveL_strategy_zan)
		TextView zan; // 点赞数
		@ViewInject(R.id.traveL_strategy_share)
		TextView share; // 分享数
	}
}
