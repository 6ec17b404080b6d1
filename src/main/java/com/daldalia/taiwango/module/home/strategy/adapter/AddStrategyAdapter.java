/*
 * Adapter for the image-and-text paragraphs added while writing a guide. Each row shows the
 * paragraph's bitmap, or a default image when there is none, along with its text. Tapping the
 * image or the delete label passes that view's id and the row position to a BackCall. The adapter
 * never changes the list itself; the page must edit the list and then refresh.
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
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.home.strategy.model.WriteStrategyModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 撰写攻略时已添加的图文段落Adapter。点图片换图、点删除移除该段，都以行号回调给页面
 */
public class AddStrategyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WriteStrategyModel> list = new ArrayList<WriteStrategyModel>();
	/**
	 * This must be set before any image or delete tap, because both click handlers call it without
	 * checking.
	 */
	private BackCall backCall;

	public AddStrategyAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setBackCall(BackCall backCall) {
		this.backCall = backCall;
	}

	public List<WriteStrategyModel> getList() {
		return list;
	}

	/**
	 * The caller's list is stored as it is, so edits the page makes to it show up after
	 * notifyDataSetChanged.
	 */
	public void setList(List<WriteStrategyModel> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_strategy_item, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WriteStrategyModel model = list.get(position);
		// 没有图片的段落显示默认占位图
		if (model.getBitmap() != null) {
			// A recycled row is always reset to either the bitmap or the default image, so an old
			// image never stays on a new row.
			viewHolder.iv_strategy.setImageBitmap(model.getBitmap());
		} else {
			viewHolder.iv_strategy.setImageResource(R.drawable.img1150);
		}
		viewHolder.tv_introduce.setText(model.getText());
		// Both listeners are set again on every bind, so a recycled row reports its current
		// position.
		viewHolder.iv_strategy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// R.id.iv_strategy tells the page to change this paragraph's image.
				backCall.deal(R.id.iv_strategy, position);
			}
		});
		viewHolder.tv_delete_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// R.id.tv_delete_item asks the page to remove this paragraph; after removing it,
				// the page must call notifyDataSetChanged because the positions shift.
				backCall.deal(R.id.tv_delete_item, position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.iv_strategy)
		ImageView iv_strategy; // 段落图片
		@ViewInject(R.id.tv_introduce)
		TextView tv_introduce; // 段落文字
		@ViewInject(R.id.tv_delete_item)
		TextView tv_delete_item; // 删除
	}
}
