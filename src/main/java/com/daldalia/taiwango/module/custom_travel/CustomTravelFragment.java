/*
 * Collects a destination and a start and end date for a custom trip. Once all three are valid and
 * the user is logged in, it opens MyCustomTravelActivity with the day count, the formatted start
 * date and the destination. onCreateView injects the views, fills the title bar with a left icon
 * and a right icon that offers a phone call, and fetches the input method manager used later. The
 * two date pickers store their choices in startDate and endDate and show them as text through
 * getTime. Without a user id, the login routes go to MainFragmentActivity with index "3" and the
 * isMainToLogin preference set.
 */
package com.daldalia.taiwango.module.custom_travel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseFragment;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.custom_travel.activity.TravelListActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyDistanceActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.view.pickerview.TimePopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomTravelFragment extends BaseFragment {
	@ViewInject(R.id.et_destination)
	private EditText et_destination;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.left)
	private RelativeLayout left;
	@ViewInject(R.id.right)
	private RelativeLayout right;
	/**
	 * Holds the right-bar icon built by setRight; it is replaced each time setRight runs.
	 */
	private ImageView imageView;
	/**
	 * Set only by the start-date picker callback; the confirm handler reads it once the start-time
	 * text is non-empty.
	 */
	Date startDate;
	/**
	 * Set only by the end-date picker callback; the confirm handler treats non-empty end-time text
	 * as proof that it is set.
	 */
	Date endDate;
	@ViewInject(R.id.travel_start_time)
	private TextView travel_start_time;
	@ViewInject(R.id.travel_end_time)
	private TextView travel_end_time;
	@ViewInject(R.id.goto_set_custom)
	private TextView goto_set_custom;
	/**
	 * Fetched in onCreateView and used to hide the keyboard opened by et_destination before either
	 * date popup is shown.
	 */
	private InputMethodManager imm;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custom_travel, container, false);
		ViewUtils.inject(this, view);
		title.setText(getResources().getString(R.string.module_custom_travel));
		setLeftShow(R.drawable.img21);
		setRight(R.drawable.img02);
		imm = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);
		return view;
	}
	/**
	 * Inflates the shared imageview layout, sets resID as its icon and appends it to the right
	 * bar, so each call adds one more icon; nothing happens when the injected bar is null. Tapping
	 * the icon asks for confirmation first and only calls out after that.
	 */
	private void setRight(int resID){

		if(right!=null){
			right.setVisibility(View.VISIBLE);
			
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.imageview, null);
			imageView = (ImageView) view.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.showInfoDialog1(getActivity(), "提示", "是否拨打点电话?", "确定","取消", new BackCall() {
						
						@Override
						public void deal(int what, Object... obj) {
							switch (what) {
							// Only the dialog's confirm button starts ACTION_CALL with the fixed
							// tel: URI; any other button falls to default and does nothing.
							case R.id.confirm:
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:00000000000000"));
								startActivity(intent);
								break;

							default:
								break;
							}
						}
					}).show();;

				}
			});
			right.addView(view, params);
		}
	}

	/**
	 * view 不为null 才设barLeft 左边的view,图片
	 * 
	 * @param resID
	 */
	public void setLeftShow(final int resID){

		if(left!=null){
			left.setVisibility(View.VISIBLE);
			// Unlike setRight, no listener is attached to this icon; taps on the left bar reach
			// onClick through R.id.left.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			ImageView leftImage = (ImageView) view.findViewById(R.id.icon);
			leftImage.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			left.addView(view, params);
		}

	}

	/**
	 * One handler serves all six clickable views, dispatched by id; the Intent is created up front
	 * but started only in branches that give it a target class.
	 */
	@OnClick({R.id.login_to_check, R.id.left,R.id.look_for_friend,R.id.travel_start_time, R.id.travel_end_time,R.id.goto_set_custom})
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.left:
			it.setClass(getActivity(), MainFragmentActivity.class);
			// "index" is passed as a String, "0" here and "3" on the login routes.
			it.putExtra("index", "0");
			startActivity(it);
			break;
		case R.id.travel_start_time:
			// A new popup is built for each tap and opens at today's date; picking a date records
			// it, shows it as yyyy.MM.dd and re-enables the destination field.
			final TimePopupWindow startTime = new TimePopupWindow(getActivity(),
					TimePopupWindow.Type.YEAR_MONTH_DAY);
			startTime.setTime(new Date());
			startTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				
				@Override
				public void onTimeSelect(Date date) {
					startDate = date;

					travel_start_time.setText(getTime(date));
					et_destination.setEnabled(true);
				}
			});
			// The keyboard is hidden before the popup is anchored to the bottom of the screen.
			imm.hideSoftInputFromWindow(et_destination.getWindowToken(), 0);
			startTime.showAtLocation(travel_start_time, Gravity.BOTTOM, 0, 0,
					new Date());
			break;
		case R.id.travel_end_time:
			// Same flow as the start picker, but it leaves et_destination untouched.
			final TimePopupWindow endTime = new TimePopupWindow(getActivity(),
					TimePopupWindow.Type.YEAR_MONTH_DAY);
			endTime.setTime(new Date());
			endTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				
				@Override
				public void onTimeSelect(Date date) {
					endDate = date;
					travel_end_time.setText(getTime(date));
				}
			});
			imm.hideSoftInputFromWindow(et_destination.getWindowToken(), 0);
			endTime.showAtLocation(travel_end_time, Gravity.BOTTOM, 0, 0,
					new Date());
			break;
		case R.id.goto_set_custom:
			// Checks run in order: destination, both date texts, date order, then login; the first
			// one that fails shows a dialog and stops.
			if(!et_destination.getText().toString().equalsIgnoreCase("")){
				// These texts are filled only by the picker callbacks, so non-empty text means the
				// matching Date field has been set.
				if(travel_end_time.getText().toString().equals("") || travel_start_time.getText().toString().equals("")){
					DialogUtil.showInfoDialog(getActivity(), "提示", "亲,请填入定制旅游的时间").show();
				}else{
					// A start later than the end is rejected; equal dates pass and give a one-day
					// trip.
					if(startDate.getTime() - endDate.getTime()>0.0){
						DialogUtil.showInfoDialog(getActivity(), "提示", "亲,起始时间不能后于结束时间").show();
					}else{
						// A user with no id is sent to log in instead of on to the itinerary
						// screen.
						if(ExitApplication.getUser_id().equals("")){
							it.setClass(getActivity(), MainFragmentActivity.class);
							PreferenceUtils.setPrefBoolean(getActivity(),
									"isMainToLogin", true);
							it.putExtra("index", "3");
							startActivity(it);
						}else{
							// 加 3600 毫秒
							long back = 3600l;
							// 毫秒转换为天
							int day = Integer.parseInt(String.valueOf((Math.abs(startDate.getTime() - endDate.getTime())+back)/86400000 + 1));
							// The day count is abs(start - end) plus 3600 ms, integer-divided by
							// 86400000, plus one, so both end days count. Dates three days apart
							// give (259200000 + 3600) / 86400000 + 1 = 4, and the same date gives
							// 1.
							it.setClass(getActivity(), MyCustomTravelActivity.class);
							it.putExtra("id", "");
							it.putExtra("day",day);
							it.putExtra("startDate",getTime(startDate));
							it.putExtra("area",et_destination.getText().toString());
							startActivity(it);
						}
					}
				}
			}else{
				DialogUtil.showInfoDialog(getActivity(), "提示", "亲,您还未填入您的目的地").show();
			}
			break;
		case R.id.look_for_friend:
			it.setClass(getActivity(), TravelListActivity.class);
			startActivity(it);
			break;
		case R.id.login_to_check:
			// Same login check as the confirm handler; logged-in users go to
			// MemberCenterMyDistanceActivity.
			if(ExitApplication.getUser_id().equals("")){
				it.setClass(getActivity(), MainFragmentActivity.class);
				PreferenceUtils.setPrefBoolean(getActivity(),
						"isMainToLogin", true);
				it.putExtra("index", "3");
				startActivity(it);
			}else{
				it.setClass(getActivity(), MemberCenterMyDistanceActivity.class);
				startActivity(it);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Formats as yyyy.MM.dd with a new formatter per call; the same text is shown in the date
	 * fields and sent as the startDate extra.
	 */
	public static String getTime(Date date) {
		//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(date);
	}
}
