/*
 * Feeds a list view with one map_drjx row per WithDrjxListModel, showing its image, title and
 * publish date. The owner hands in data through setList and then calls notifyDataSetChanged.
 * getView reuses scrolled-off rows through the DrjxHolder kept in each row's tag, so the view
 * lookups happen only once per row.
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
import com.daldalia.taiwango.module.home.scenicrecommend.model.WithDrjxListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页的周边达人精选列表
 */
public class MapDrjxListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private List<WithDrjxListModel> list = new ArrayList<WithDrjxListModel>();

	public MapDrjxListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public List<WithDrjxListModel> getList() {
		return list;
	}

	public void setList(List<WithDrjxListModel> list) {
		// Keeps the caller's list itself, not a copy, so later edits to it show after
		// notifyDataSetChanged; a null list makes getCount return 0 and the list shows empty.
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
		DrjxHolder holder;
		// A null convertView means there is no recycled row: inflate one, bind its child views
		// into a new holder once and park the holder in the tag for reuse.
		if (convertView == null) {
			holder = new DrjxHolder();
			convertView = inflater.inflate(R.layout.map_drjx, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DrjxHolder) convertView.getTag();
		}
		WithDrjxListModel model = list.get(position);
		// Every field is rewritten on each call, because a recycled row still holds the previous
		// item's image and text.
		loader.displayImage(model.getImg_url(), holder.map_drjx_img);
		holder.map_drjx_title.setText(model.getTitle());
		// The date is shown as sent, with a fixed prefix in front of add_time.
		holder.map_drjx_time.setText("发布日期:" + model.getAdd_time());
		return convertView;
	}

	public class DrjxHolder {
		@ViewInject(R.id.map_drjx_img)
		ImageView map_drjx_img;
		@ViewInject(R.id.map_drjx_title)
		TextView map_drjx_title;
		@ViewInject(R.id.map_drjx_time)
		TextView map_drjx_time;
	}
}
