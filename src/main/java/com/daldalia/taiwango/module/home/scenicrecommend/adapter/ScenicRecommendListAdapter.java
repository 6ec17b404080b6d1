/*
 * Adapter for the scenic spot recommendation list. Each row shows the image, title, star rating,
 * the score followed by "分" and the comment count, and recycled rows reuse the views found earlier
 * through a holder kept in the row's tag.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.scenicrecommend.model.ScenicRecommendModel;
import com.daldalia.taiwango.view.ratingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点推荐列表
 */
public class ScenicRecommendListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	/**
	 * Starts empty so the list can draw before data arrives; setList stores the caller's list
	 * itself, without copying it.
	 */
	private List<ScenicRecommendModel> list = new ArrayList<ScenicRecommendModel>();

	public ScenicRecommendListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.loader = ImageLoader.getInstance();
	}

	public List<ScenicRecommendModel> getList() {
		return list;
	}

	public void setList(List<ScenicRecommendModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list from setList gives zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScenicHolder holder;
		// A new row is inflated and injected only when there is no view to recycle; otherwise the
		// holder kept in the tag is reused.
		if (convertView == null) {
			holder = new ScenicHolder();
			convertView = inflater.inflate(R.layout.scenic_recommend_list_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ScenicHolder) convertView.getTag();
		}
		ScenicRecommendModel model = list.get(position);
		loader.displayImage(model.getImg_url(), holder.ScenicRecommend_img);
		holder.ScenicRecommend_title.setText(model.getTitle());
		// The same star_level string drives both the bar and the label, so "4.5" gives a rating of
		// 4.5 and the text "4.5分".
		holder.Scenic_List_Detail_xj.setRating(Float.valueOf(model.getStar_level()));
		holder.grade_number.setText(model.getStar_level() + "分");
		holder.ScenicRecommend_count_comment.setText(model.getCmt_count() + "条点评");
		return convertView;
	}

	public class ScenicHolder {
		@ViewInject(R.id.ScenicRecommend_img)
		ImageView ScenicRecommend_img;
		@ViewInject(R.id.ScenicRecommend_title)
		TextView ScenicRecommend_title;
		@ViewInject(R.id.Scenic_List_Detail_xj)
		ratingBar Scenic_List_Detail_xj;
		@ViewInject(R.id.grade_number)
		TextView grade_number;
		@ViewInject(R.id.ScenicRecommend_count_comment)
		TextView ScenicRecommend_count_comment;
	}
}
