/*
 * Binds news articles to rows showing an image, a title, a summary, a publish time and five
 * counters. Data is installed with setDate, and getView fills each visible row, reusing recycled
 * views through the holder in their tag.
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
import com.daldalia.taiwango.module.more.model.ArticleMsgListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新资讯列表：图片、标题、摘要、发布时间和浏览/赞/评论/收藏/分享数。
 */
public class NewsNewAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setDate replaces the reference without notifying, so callers must refresh the
	 * list.
	 */
	List<ArticleMsgListModel> list = new ArrayList<ArticleMsgListModel>();
	private ImageLoader imageLoader;

	public NewsNewAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setDate(List<ArticleMsgListModel> list) {
		this.list = list;
	}

	public List<ArticleMsgListModel> getDate() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// A row is inflated and injected only when no recycled view is given.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.news_new_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleMsgListModel item = list.get(position);
		// The image is requested on each bind so that a recycled row shows the current article's
		// picture.
		imageLoader.displayImage(item.getImg_url(), holder.iv_eva_coin);
		// The click count is shown as the server string after a label, so "7" shows as "浏览 7".
		holder.iv_newn_item_number.setText("浏览 " + item.getClick());
		holder.news_title.setText(item.getTitle());
		// The summary line uses getZhaiyao, where the activity list shows an address and a time
		// range instead.
		holder.news_introduce.setText(item.getZhaiyao());
		holder.tv_active_time.setText(item.getAdd_time());
		holder.new_item_zan.setText(item.getZan_count());
		holder.new_item_eva.setText(item.getCmt_count());
		holder.new_item_sc.setText(item.getClt_count());
		holder.new_item_share_num.setText(item.getShare_count());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_eva_coin)
		ImageView iv_eva_coin;
		@ViewInject(R.id.iv_newn_item_number)
		TextView iv_newn_item_number;
		@ViewInject(R.id.news_title)
		TextView news_title;
		@ViewInject(R.id.news_introduce)
		TextView news_introduce;
		@ViewInject(R.id.tv_active_time)
		TextView tv_active_time;
		@ViewInject(R.id.new_item_zan)
		TextView new_item_zan;
		@ViewInject(R.id.new_item_eva)
		TextView new_item_eva;
		@ViewInject(R.id.new_item_sc)
		TextView new_item_sc;
		@ViewInject(R.id.new_item_share_num)
		TextView new_item_share_num;
	}
}
