/*
 * Binds prize entries to rows showing the prize tier, an image, a description and the number of
 * places. Data is supplied through setList, and each visible row is filled in getView, reusing a
 * recycled view's holder where one exists.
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
import com.daldalia.taiwango.module.more.model.GcionShizhiModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮奖奖品列表：奖项、图片、奖品内容和名额。
 */
public class GcionShezhiListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty; setList replaces the reference without notifying, so callers must refresh the
	 * list themselves.
	 */
	List<GcionShizhiModel> list = new ArrayList<GcionShizhiModel>();
	private ImageLoader imageLoader;

	public GcionShezhiListAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setList(List<GcionShizhiModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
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
		// Rows are inflated and injected only when no recycled view is offered; otherwise the
		// holder is taken back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gcoin_shezhi_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GcionShizhiModel item = list.get(position);
		holder.gcoin_shezhi_title.setText(item.getTitle());
		imageLoader.displayImage(item.getImg_url(), holder.gcoin_shezhi_img);
		holder.gcoin_shezhi_content.setText(item.getContent());
		// The quota is prefixed with a label, so a value of "5" shows as "名额：5".
		holder.gcoin_shezhi_num.setText("名额：" + item.getNum());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.gcoin_shezhi_title)
		TextView gcoin_shezhi_title;
		@ViewInject(R.id.gcoin_shezhi_img)
		ImageView gcoin_shezhi_img;
		@ViewInject(R.id.gcoin_shezhi_content)
		TextView gcoin_shezhi_content;
		@ViewInject(R.id.gcoin_shezhi_num)
		TextView gcoin_shezhi_num;
	}
}
