/*
 * Binds a list of activity articles to rows showing an image, the title, the address, the time
 * range and five counters. The caller installs data with setDate and asks the list to redraw;
 * getView then fills a recycled or newly inflated row for each visible position.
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
 * 活动快讯列表：图片、标题、地点、活动时间和浏览/赞/评论/收藏/分享数。
 */
public class ActiveNewAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty, so the adapter can be attached before any data arrives. setDate swaps the
	 * reference rather than copying, and does not notify the list, so callers must call
	 * notifyDataSetChanged after it.
	 */
	List<ArticleMsgListModel> list = new ArrayList<ArticleMsgListModel>();
	private ImageLoader imageLoader;

	public ActiveNewAdapter(Context context) {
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
		// A null list counts as zero rows. Because the list never asks for a row when the count is
		// zero, getItem and getView are not reached in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable if the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder bound once; recycled rows reuse the holder stored
		// in the view tag, which avoids looking up views again.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row's layout parameters come from the list
			// rather than from the item layout's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.active_new_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleMsgListModel item = list.get(position);
		// The image is requested on every bind, so a recycled row's view is handed the new row's
		// URL.
		imageLoader.displayImage(item.getImg_url(), holder.iv_active_show);
		holder.tv_active_eva_number.setText("浏览 " + item.getClick());
		holder.new_item_zan.setText(item.getZan_count());
		holder.new_item_eva.setText(item.getCmt_count());
		holder.new_item_sc.setText(item.getClt_count());
		holder.new_item_share_num.setText(item.getShare_count());
		holder.active_title.setText(item.getTitle());
		holder.tv_active_adress.setText("地点：" + item.getAddress());
		// Begin and end times are joined as "时间：A ~ B".
		holder.tv_active_time.setText("时间：" + item.getBegin_time() + " ~ " + item.getEnd_time());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_active_show)
		ImageView iv_active_show;
		@ViewInject(R.id.tv_active_eva_number)
		TextView tv_active_eva_number;
		@ViewInject(R.id.new_item_zan)
		TextView new_item_zan;
		@ViewInject(R.id.new_item_eva)
		TextView new_item_eva;
		@ViewInject(R.id.new_item_sc)
		TextView new_item_sc;
		@ViewInject(R.id.new_item_share_num)
		TextView new_item_share_num;
		@ViewInject(R.id.active_title)
		TextView active_title;
		@ViewInject(R.id.tv_active_adress)
		TextView tv_active_adress;
		@ViewInject(R.id.tv_active_time)
		TextView tv_active_time;
	}
}
