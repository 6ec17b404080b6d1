package com.daldalia.taiwango.module.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.more.model.GiftKitsGoods2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴手礼商品分类格子，每格一个分类名。
 */
public class GoodsTypeAdapter extends BaseAdapter {
	Context context;
	List<GiftKitsGoods2> list = new ArrayList<GiftKitsGoods2>();

	public GoodsTypeAdapter(Context context) {
		this.context = context;
	}

	public void setDate(List<GiftKitsGoods2> list) {
		this.list = list;
	}

	public List<GiftKitsGoods2> getDate() {
		return list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_type_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftKitsGoods2 item = list.get(position);
		holder.good_name.setText(item.getTitle());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.good_name)
		TextView good_name;
	}
}
