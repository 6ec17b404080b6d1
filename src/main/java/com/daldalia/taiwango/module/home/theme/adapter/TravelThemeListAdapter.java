/*
 * Feeds the themed-travel list with ArticleZtlyListModel rows. Each row shows the image, title and
 * zhaiyao, plus click, zan_count, cmt_count and share_count, each behind a fixed label. setDate
 * only swaps the list, so the caller refreshes the adapter after it. getView recycles rows through
 * a ViewHolder kept in the view tag.
 */
package com.daldalia.taiwango.module.home.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.theme.model.ArticleZtlyListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题旅游列表Adapter
 */
public class TravelThemeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ArticleZtlyListModel> list = new ArrayList<ArticleZtlyListModel>();
	private ImageLoader loader;

	public TravelThemeListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	/**
	 * Hands back the backing list itself, so the caller can add items to it and then refresh the
	 * adapter.
	 */
	public List<ArticleZtlyListModel> getDate() {
		return list;
	}

	public void setDate(List<ArticleZtlyListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so after setDate(null) the list shows nothing.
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
		ViewHolder viewHolder;
		// Inflate and inject only for a new row; a recycled row already carries its holder in its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.theme_tour_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleZtlyListModel model = list.get(position);
		// Every field is set on every call, because a recycled row still shows the previous item's
		// values.
		loader.displayImage(model.getImg_url(), viewHolder.iv_theme_item_show);
		// Each counter is a string joined to its label: click "35" shows as "浏览 35", and a null
		// counter shows as "浏览 null".
		viewHolder.tv_eva_theme_number.setText("浏览 " + model.getClick());
		viewHolder.iv_theme_item_title.setText(model.getTitle());
		viewHolder.iv_theme_item_introduce.setText(model.getZhaiyao());
		viewHolder.tv_theme_good.setText("点赞 " + model.getZan_count());
		viewHolder.tv_theme_eva.setText("评论 " + model.getCmt_count());
		viewHolder.tv_theme_share.setText("分享 " + model.getShare_count());
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.iv_theme_item_show)
		ImageView iv_theme_item_show; // 图片
		@ViewInject(R.id.tv_eva_theme_number)
		TextView tv_eva_theme_number; // 浏览数
		@ViewInject(R.id.iv_theme_item_title)
		TextView iv_theme_item_title; // 标题
		@ViewInject(R.id.iv_theme_item_introduce)
		TextView iv_theme_item_introduce; // 摘要
		@ViewInject(R.id.tv_theme_good)
		TextView tv_theme_good; // 点赞数
		@ViewInject(R.id.tv_theme_eva)
		TextView tv_theme_eva; // 评论数
		@ViewInject(R.id.tv_theme_share)
		TextView tv_theme_share; // 分享数
	}
}
