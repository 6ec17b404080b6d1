/*
 * Lets a logged-in user book a shared car ride by collecting airport, start and end times, pick-up
 * and drop-off places, passenger and luggage counts and contact details. The fields are checked in
 * isGetDate and then posted as JSON with a signed query string. onCreate must run first, since it
 * injects the views and reads main_id and title from the launching intent, and the request later
 * sends both. Clicking the booking button runs the checks, then either sends the user to the main
 * screen to log in or calls httpPostReserve, whose callback shows the server's result.
 */
package com.daldalia.taiwango.module.home.rentcar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyReserveActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.util.SetTextChangeColor;
import com.daldalia.taiwango.util.Utils;
import com.daldalia.taiwango.view.pickerview.TimePopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlreadToBookCoachActivity extends BaseActivity {
	@ViewInject(R.id.planeprot_name)
	EditText planeprot_name;
	String main_id;
	@ViewInject(R.id.begin_date)
	TextView begin_date;
	@ViewInject(R.id.end_date)
	TextView end_date;
	@ViewInject(R.id.planeprot_address)
	EditText planeprot_address;
	@ViewInject(R.id.planeprot_address_xia)
	EditText planeprot_address_xia;
	@ViewInject(R.id.planeprot_people_number)
	EditText planeprot_people_number;
	@ViewInject(R.id.planeprot_baggage_number)
	EditText planeprot_baggage_number;
	@ViewInject(R.id.planeprot_people_name)
	EditText planeprot_people_name;
	@ViewInject(R.id.planeprot_people_phone)
	EditText planeprot_people_phone;
	@ViewInject(R.id.planeprot_people_email)
	EditText planeprot_people_email;
	@ViewInject(R.id.already_to_book)
	Button already_to_book;
	@ViewInject(R.id.check_tips)
	LinearLayout check_tips;
	@ViewInject(R.id.tv_text2)
	TextView tv_text2;
	/**
	 * Kept as a field so the confirm callback inside the success dialog can dismiss the same
	 * dialog it belongs to.
	 */
	private Dialog dlg;
	private PopupWindow myPopWindow;
	String title;
	String str="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_already_to_book_layout);
		// Injection must come after setContentView_V, because it looks up the annotated ids in
		// that layout.
		ViewUtils.inject(this);
		setTitle_V("立即预订");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		initTipText();
		// The launching intent must carry both main_id and title, since toString is called on each
		// extra directly.
		main_id=getIntent().getStringExtra("main_id").toString();
		title = getIntent().getStringExtra("title").toString();
	}

	/**
	 * Sends the booking with user_id and main_id in the query string, plus a GetSign signature
	 * computed over exactly those two pairs; the form values travel in the JSON body. It is only
	 * reached after isGetDate passes and the user id is non-empty.
	 */
	private void httpPostReserve() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));//会员id
		list.add(new NameValuePairSign("main_id", main_id));//商品ID
		String sign = GetSign.genPackageSign(list);
		final String url ="https://api.shop.example/api/Car/PostReserveCarServer2?user_id=" +ExitApplication.getUser_id()+
				"&main_id="+main_id+"&sign="+sign;
		JSONObject json = new JSONObject();
		
				// A JSONException here is only logged, and the request is still sent with whatever
				// keys were added before it.
				try {
					json.put("airport", planeprot_name.getText().toString());
					json.put("begin_date", begin_date.getText().toString());
					json.put("end_date", end_date.getText().toString());
					json.put("title", title);
					json.put("begin_place", planeprot_address.getText().toString());
					json.put("end_place", planeprot_address_xia.getText().toString());
					json.put("ride_number", planeprot_people_number.getText().toString());
					json.put("baggage_number", planeprot_baggage_number.getText().toString());
					json.put("name", planeprot_people_name.getText().toString());
					json.put("phone", planeprot_people_phone.getText().toString());
					json.put("Email", planeprot_people_email.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
		HttpUtilsSingle.doPost(AlreadToBookCoachActivity.this, true, url,
				json, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							// ErrCode, ErrMsg and Response must all be present; if any is missing,
							// getString throws and the catch below only logs it, so the user sees
							// no dialog.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							json.getString("Response");
							// ErrCode 0 means success and 1 carries a message to show; any other
							// code matches no case and shows nothing.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								dlg = DialogUtil.showInfoDialog(
										AlreadToBookCoachActivity.this, "恭喜", "预定成功！",
										new BackCall() {
											@Override
											public void deal(int which,
													Object[] obj) {
												switch (which) {
												// On confirm, the screen opens the reservation list
												// with type "2" and finishes itself, so Back does
												// not return to the submitted form.
												case R.id.confirm:
													dlg.dismiss();
													Intent it = new Intent(
															AlreadToBookCoachActivity.this,
															MemberCenterMyReserveActivity.class);
													it.putExtra("type", "2");
													startActivity(it);
													finish();
													break;
												}
											}
										});
								dlg.show();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										AlreadToBookCoachActivity.this, "提示", Errmsg)
										.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Every transport failure shows the same network hint, whatever the error
						// detail is.
						DialogUtil.showInfoDialog(
								AlreadToBookCoachActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	/**
	 * Checks the fields in screen order and stops at the first failure, showing one dialog and
	 * returning false, so the user sees one message at a time. It returns true only when every
	 * check passes.
	 */
	public boolean isGetDate(){
		String airport = planeprot_name.getText().toString();
		if (airport == null || airport.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"提示", "机场不能为空！").show();
			return false;
		}
		String begin_date_time = begin_date.getText().toString();
		String end_date_time = end_date.getText().toString();
		if (begin_date_time == null || begin_date_time.equals("")||end_date_time == null
				|| end_date_time.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "开始时间或结束时间都不能为空！").show();
			return false;
		}
		
		// compare_date returns -1 only when the begin time is strictly earlier. Equal times (0), a
		// begin after the end (1) and unparsable text (2) are all rejected by result>=0.
		int result=compare_date(begin_date_time, end_date_time);
		if(result>=0){
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "亲，用车结束时间不能小于开始时间！").show();
			return false;
		}
		String begin_place = planeprot_address.getText().toString();
		if (begin_place == null || begin_place.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"提示", "上车地点不能为空！").show();
			return false;
		}
		String end_place = planeprot_address_xia.getText().toString();
		if (end_place == null  || end_place.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"提示", "下车地点不能为空！").show();
			return false;
		}
		
		String ride_number = planeprot_people_number.getText().toString();
		if (ride_number == null || ride_number.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "亲，人数不能为空！").show();
			return false;
		}
		// The passenger count must be at least 1; for example "0" passes the empty check above but
		// is rejected here.
		int num = Integer.parseInt(ride_number);
		if (num <= 0) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "亲，人数必须大于0！").show();
			return false;
		}
		String baggage_number = planeprot_baggage_number.getText().toString();
		if (baggage_number == null
				|| baggage_number.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "亲，行李数不能为空！").show();
			return false;
		}

		// As with passengers, at least one piece of luggage is required, so "0" is rejected.
		int num2 = Integer.parseInt(baggage_number);
		if (num2 <= 0) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "亲，行李数必须大于0！").show();
			return false;
		}

		String name = planeprot_people_name.getText().toString();
		if (name == null || name.equals("")) {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "姓名不能为空！").show();
			return false;
		}
		String phone = planeprot_people_phone.getText().toString();
		// The number is accepted if either Utils check matches; the empty branch means a match
		// simply continues to the email check.
		if (Utils.isMobileNum(phone) || Utils.isTaiwanMobile(phone)) {
		} else {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "电话输入有误，请重新输入！").show();
			return false;
		}

		String email = planeprot_people_email.getText().toString();

		if (Utils.isEmail(email)) {

		} else {
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"温馨提示", "邮箱输入有误，请重新输入！").show();
			return false;
		}
		return true;
		
	}

	/**
	 * Parses both strings with the pattern yyyy-MM-dd HH:mm:ss and compares their millisecond
	 * values, returning 1, -1 or 0. A parse failure is logged and yields 2, which is outside those
	 * three results.
	 */
	public static int compare_date(String DATE1, String DATE2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 2;
	}
	/**
	 * Applies the same SetTextChangeColor arguments (0, 1, bold, red) to each of the ten tip views
	 * tv_text1 to tv_text10 in the window's decor view.
	 */
	private void initTipText() {

		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text1, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text2, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text3, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text4, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text5, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text6, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text7, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text8, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text9, 0, 1,
				Typeface.BOLD, Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_text10, 0,
				1, Typeface.BOLD, Color.RED);
	}

	
	@Override
	@OnClick({R.id.begin_date, R.id.end_date ,R.id.already_add_book,R.id.check_tips,R.id.already_to_book})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_date://开始时间

			TimePopupWindow startTime = new TimePopupWindow(
					AlreadToBookCoachActivity.this, TimePopupWindow.Type.ALL);
			startTime.setTime(new Date());
			startTime
					.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date) {
							begin_date.setText(getTime(date));
						}
					});
			startTime.showAtLocation(begin_date, Gravity.BOTTOM, 0, 0,
					new Date());
			break;

		case R.id.end_date://结束时间
			TimePopupWindow endTime = new TimePopupWindow(
					AlreadToBookCoachActivity.this, TimePopupWindow.Type.ALL);
			endTime.setTime(new Date());
			endTime
					.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date) {
							end_date.setText(getTime(date));
						}
					});
			endTime.showAtLocation(end_date, Gravity.BOTTOM, 0, 0,
					new Date());
			break;

		case R.id.already_add_book://立即预定
			if(isGetDate()){
				// An empty user id is treated as logged out: the flag isMainToLogin is stored and
				// the main activity opens with index "3" instead of sending the booking.
				if (ExitApplication.getUser_id().equals("")) {
					Intent it = new Intent(
							AlreadToBookCoachActivity.this,
							MainFragmentActivity.class);
					PreferenceUtils.setPrefBoolean(this, "isMainToLogin", true);
					it.putExtra("index", "3");
					startActivity(it);
				} else {
					httpPostReserve();
				}
			}
			
			break;

		case R.id.check_tips://点击用车规定
			// Shows fixed text stating that the service is a shared ride and that riders must keep
			// to the set time.
			DialogUtil.showInfoDialog(AlreadToBookCoachActivity.this,
					"租车服务规定说明", "本服务为拼车活动，请乘者遵守指定时间，如果不能忍受与人同游或迟到，请互相体谅或勿参加！")
					.show();
			break;
		}
	}

	/**
	 * Uses the same yyyy-MM-dd HH:mm:ss pattern that compare_date parses, so times written by the
	 * pickers can be read back there for the begin and end check.
	 */
	public static String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
}
