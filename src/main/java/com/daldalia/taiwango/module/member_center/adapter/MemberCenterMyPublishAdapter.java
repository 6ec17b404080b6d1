/*
 * Binds published-post models to list rows showing title, audit status, reply count, publish time,
 * and a public or hidden flag with a matching icon. The owner supplies rows with setList and a
 * BackCall with setCall. getView fills each row from its model and shows or hides the update
 * control by audit status. Clicks on select, update, delete and the reply count go to the BackCall
 * along with the row position.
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
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.member_center.model.MyPublishListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MemberCenterMyPublishAdapter extends BaseAdapter{

	ViewHolder holder;
	List<MyPublishListModel> list ;
	Context context;
	BackCall backCall;
	
	 public  MemberCenterMyPublishAdapter(Context context){
		this.context=context;
	}
	public List<MyPublishListModel> getList() {
		return list;
	}

	public void setList(List<MyPublishListModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return  list == null?0:list.size();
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_center_mypublish_item, null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Every model field read here must be non-null, since toString is called on each result.
		holder.mypublish_item_title.setText(list.get(position).getTitle().toString());
		holder.mypublish_item_status_audit.setText(list.get(position).getStatus_audit().toString());
		// Wraps the count in a reply label, so a comment_num of "3" shows as 回复(3).
		holder.mypublish_item_comment_num.setText("回复("+list.get(position).getComment_num().toString()+")");
		holder.mypublish_item_add_time.setText("发布时间："+list.get(position).getAdd_time().toString());
		// Only the exact strings "1" and "0" are handled. "1" selects the 公开 label and img84, and
		// "0" selects the 隐藏 label and img82. Any other value sets neither label nor icon.
		if (list.get(position).getIs_open().toString().equals("1")) {
			holder.mypublish_item_is_open.setText("公开");
			holder.mypublish_item_img.setImageResource(R.drawable.img84);
		}
		else if(list.get(position).getIs_open().toString().equals("0")){
			holder.mypublish_item_is_open.setText("隐藏");
			holder.mypublish_item_img.setImageResource(R.drawable.img82);
		}
		// Both branches set visibility explicitly because rows are recycled. A status of exactly
		// 已审核 hides the update control and its divider line, and any other status shows them.
		if(list.get(position).getStatus_audit().toString().equals("已审核")){
			holder.mypublish_update.setVisibility(View.GONE);
			holder.mypublish_update_line.setVisibility(View.GONE);
		}
		else {
			holder.mypublish_update.setVisibility(View.VISIBLE);
			holder.mypublish_update_line.setVisibility(View.VISIBLE);
		}
		// One listener is built per bind and captures this row's position. The switch maps each of
		// four view ids to a BackCall.deal call with that id, so backCall must already be set.
		android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.mypublish_update:
					backCall.deal(R.id.mypublish_update, position);
					break;
				case R.id.mypublish_select:
					backCall.deal(R.id.mypublish_select,position);
					break;
				case R.id.mypublish_delete:
					backCall.deal(R.id.mypublish_delete,position);
					break;
				case R.id.mypublish_item_comment_num:
					backCall.deal(R.id.mypublish_item_comment_num,position);
					break;
				
				default:
					break;
				}
				
			}
		};
		holder.mypublish_select.setOnClickListener(onClickListener);
		holder.mypublish_update.setOnClickListener(onClickListener);
		holder.mypublish_delete.setOnClickListener(onClickListener);
		holder.mypublish_item_comment_num.setOnClickListener(onClickListener);
		return convertView;
	}
	
	public void setCall(BackCall backCall){
		this.backCall=backCall;
	}

	class ViewHolder{
		@ViewInject(R.id.mypublish_select)
		TextView mypublish_select;
		@ViewInject(R.id.mypublish_item_status_audit)
		TextView mypublish_item_status_audit;
		@ViewInject(R.id.mypublish_item_title)
		TextView mypublish_item_title;
		@ViewInject(R.id.mypublish_item_comment_num)
		TextView mypublish_item_comment_num;
		@ViewInject(R.id.mypublish_item_img)
		ImageView mypublish_item_img;
		@ViewInject(R.id.mypublish_item_add_time)
		TextView mypublish_item_add_time;
		@ViewInject(R.id.mypublish_item_is_open)
		TextView mypublish_item_is_open;
		@ViewInject(R.id.mypublish_update)
		TextView mypublish_update;
		@ViewInject(R.id.mypublish_delete)
		TextView mypublish_delete;
		@ViewInject(R.id.mypublish_update_line)
		View mypublish_update_line;
		
	}
	
}
