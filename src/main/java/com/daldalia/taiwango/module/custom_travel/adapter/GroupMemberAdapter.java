/*
 * Shows the people who applied to a group trip: avatar, name, and the application time split into
 * a date line and a clock line. The refuse column appears only after setType(true) marks the
 * viewer as the trip's owner. A tap on refuse reports the row position through the BackCall.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.custom_travel.model.TravelGroupAppListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 组团报名的人；发起人可拒绝，回调 (R.id.group_menber_regist_refuse, 下标)
 */
public class GroupMemberAdapter extends BaseAdapter {
	Context context;
	BackCall backCall;
	/** true 为行程发起人，显示操作列 */
	boolean isUser;
	private List<TravelGroupAppListModel> date = new ArrayList<TravelGroupAppListModel>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public GroupMemberAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	public void setBackCall(BackCall backCall) {
		this.backCall = backCall;
	}

	/**
	 * The flag applies to every row at the next bind, so after changing it the list has to be
	 * redrawn before rows show or hide the option column.
	 */
	public void setType(boolean isUser) {
		this.isUser = isUser;
	}

	public List<TravelGroupAppListModel> getDate() {
		return date;
	}

	public void setDate(List<TravelGroupAppListModel> date) {
		// A null list becomes an empty ArrayList, so the count is 0.
		this.date = date == null ? new ArrayList<TravelGroupAppListModel>() : date;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_menber_message_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TravelGroupAppListModel model = date.get(position);
		imageLoader.displayImage(model.getUser_avatar(), holder.group_menber_image);
		holder.group_menber_name.setText(model.getUser_name());
		// 报名时间 "yyyy-MM-dd HH:mm" 分成日期和时刻两行
		String time = model.getAdd_time() == null ? "" : model.getAdd_time();
		// The test is greater than 0, so it needs a space that is not the first character. A time
		// whose first space is at index 10 puts characters 0 through 9 on the day line and
		// everything from index 11 on the hour line.
		int space = time.indexOf(" ");
		if (space > 0) {
			holder.group_menber_regist_day.setText(time.substring(0, space));
			holder.group_menber_regist_hour.setText(time.substring(space + 1));
		} else {
			holder.group_menber_regist_day.setText(time);
			holder.group_menber_regist_hour.setText("");
		}
		// Visibility is set on every bind because recycled rows keep whatever visibility they had
		// last.
		if (isUser) {
			holder.ll_option.setVisibility(View.VISIBLE);
		} else {
			holder.ll_option.setVisibility(View.GONE);
		}
		// The listener is rebound on each call, so a recycled row reports its current position.
		holder.group_menber_regist_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backCall.deal(R.id.group_menber_regist_refuse, position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.group_menber_image)
		ImageView group_menber_image;
		@ViewInject(R.id.group_menber_name)
		TextView group_menber_name;
		@ViewInject(R.id.group_menber_regist_day)
		TextView group_menber_regist_day;
		@ViewInject(R.id.group_menber_regist_hour)
		TextView group_menber_regist_hour;
		@ViewInject(R.id.ll_option)
		LinearLayout ll_option;
		@ViewInject(R.id.group_menber_regist_refuse)
		TextView group_menber_regist_refuse;
	}
}
