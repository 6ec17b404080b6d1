/*
 * Shows the replies to one evaluation. Each row has the replier's avatar, loaded by the shared
 * ImageLoader, plus the name, add_time and content. setDate replaces the list, turns null into an
 * empty one, and leaves the refresh to the caller. getView reuses rows through a ViewHolder kept
 * in the view tag.
 */
package com.daldalia.taiwango.module.member_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.member_center.model.MyEvaluateReply;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies to one of my evaluations: avatar, name, time and text of each.
 */
public class MemberCenterMyEvaluateReplyListAdapter extends BaseAdapter {

	private Context context;
	private List<MyEvaluateReply> list = new ArrayList<MyEvaluateReply>();
	private ImageLoader imageLoader;

	public MemberCenterMyEvaluateReplyListAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public void setDate(List<MyEvaluateReply> list) {
		// Null becomes an empty list, so getCount and getView never read a null list; any other
		// list is kept by reference.
		this.list = list == null ? new ArrayList<MyEvaluateReply>() : list;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each new row is inflated from the reply-item layout with a null parent and injected
		// once; later binds read the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_myevaluate_replylist_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyEvaluateReply item = list.get(position);
		// The avatar url goes to the ImageLoader singleton, which loads it into this row's
		// ImageView asynchronously.
		imageLoader.displayImage(item.getUser_avatar(), holder.reply_img);
		holder.reply_name.setText(item.getUser_name());
		holder.reply_add_time.setText(item.getAdd_time());
		holder.reply_content.setText(item.getContent());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.reply_img)
		ImageView reply_img;
		@ViewInject(R.id.reply_name)
		TextView reply_name;
		@ViewInject(R.id.reply_add_time)
		TextView reply_add_time;
		@ViewInject(R.id.reply_content)
		TextView reply_content;
	}
}
