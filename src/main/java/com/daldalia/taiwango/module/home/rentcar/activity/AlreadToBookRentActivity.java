/*
 * A car-rental booking form: the user picks start and end times, enters passenger, baggage and
 * parking counts, pick-up and drop-off places, a driver option and contact details, then taps
 * submit. getDate checks the fields in a fixed order and shows only the first problem it finds. If
 * every check passes and a user id exists, httpPostReserve sends a signed POST built from the
 * intent's main_id and title plus the form values. Without a user id, the main screen opens
 * instead. A success reply shows a dialog that leads to the reservation list and closes this
 * screen.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyReserveActivity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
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

/**
 * 简述：立即预订
 * 
 */

public class AlreadToBookRentActivity extends BaseActivity {
	/**
	 * Read from the "title" intent extra in onCreate and sent unchanged as the "title" field of
	 * the request body.
	 */
	private String title;
	/**
	 * End-time label; it only gets text from the picker (via getTime), and both getDate and
	 * httpPostReserve read it.
	 */
	@ViewInject(R.id.end_start)
	TextView end_start;
	/**
	 * Start-time label, filled the same way as end_start and compared against it in getDate.
	 */
	@ViewInject(R.id.start_time)
	TextView start_time;
	/**
	 * Passenger count; getDate requires a positive integer.
	 */
	@ViewInject(R.id.rent_car_ride_number)
	EditText rent_car_ride_number;
	/**
	 * Baggage count; getDate requires a positive integer.
	 */
	@ViewInject(R.id.rent_car_package_number)
	EditText rent_car_package_number;
	@ViewInject(R.id.rent_car_ride_address)
	EditText rent_car_ride_address;
	@ViewInject(R.id.rent_car_desbus)
	EditText rent_car_desbus;
	@ViewInject(R.id.rent_car_people_name)
	EditText rent_car_people_name;
	@ViewInject(R.id.rent_car_people_contact)
	EditText rent_car_people_contact;
	@ViewInject(R.id.rent_car_extra_qq)
	EditText rent_car_extra_qq;
	/**
	 * Read as the "carpark" value; getDate requires a positive integer.
	 */
	@ViewInject(R.id.rent_car_fare_number)
	EditText rent_car_fare_number;
	@ViewInject(R.id.already_to_rent)
	Button already_to_rent;
	/**
	 * Together with no_driver, sets is_driver to "有" or "无"; if neither is checked, an empty
	 * string is sent.
	 */
	@ViewInject(R.id.have_driver)
	RadioButton have_driver;
	@ViewInject(R.id.no_driver)
	RadioButton no_driver;
	private LoginInfo loginInfo;
	/**
	 * Taken from the "main_id" intent extra; it is part of both the signature and the query
	 * string.
	 */
	private String main_id;
	/**
	 * Held in a field so the success dialog's callback can dismiss the dialog it belongs to.
	 */
	private Dialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_already_to_book_rent_layout);
		// Binds the @ViewInject fields and the @OnClick handler, so it must run after the layout
		// is set and before any view field is used.
		ViewUtils.inject(this);
		setTitle_V("立即预订");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// Finds its labels through the decor view, so it depends on the layout set above.
		initTipText();
		main_id = getIntent().getStringExtra("main_id").toString();
		title = getIntent().getStringExtra("title").toString();
		loginInfo = LoginInfo.getInstance();
	}

	/**
	 * 简述：非空判断
	 */
	private boolean getDate() {
		// Stays false unless the final QQ check passes, so any failed check returns false after
		// its dialog.
		boolean can = false;
		String begin_date = start_time.getText().toString();
		String end_date = end_start.getText().toString();
		if (begin_date == null || begin_date.equals("") || end_date == null
				|| end_date.equals("")) {
			DialogUtil.showInfoDialog(this, "温馨提示", "开始时间或结束时间都不能为空！")
					.show();
		} else {
			// Only -1 (start strictly before end) passes; equal times give 0, start after end
			// gives 1, and an unparseable string gives 2, and all of these show the same dialog.
			int result = compare_date(begin_date, end_date);
			if (result >= 0) {
				DialogUtil
						.showInfoDialog(AlreadToBookRentActivity.this,
								"温馨提示", "亲，用车结束时间不能小于开始时间！").show();
			} else {
				String ride_number = rent_car_ride_number.getText().toString();
				if (ride_number == null || ride_number.equals("")) {
					DialogUtil.showInfoDialog(AlreadToBookRentActivity.this,
							"温馨提示", "亲，人数不能为空！").show();
				} else {
					// The count must be positive: "0" is rejected with a message, "3" passes to
					// the baggage check.
					if (Integer.parseInt(ride_number) <= 0) {
						DialogUtil.showInfoDialog(
								AlreadToBookRentActivity.this, "温馨提示",
								"亲，人数必须大于0！").show();
					} else {
						String baggage_number = rent_car_package_number
								.getText().toString();
						if (baggage_number == null || baggage_number.equals("")) {
							DialogUtil.showInfoDialog(
									AlreadToBookRentActivity.this, "温馨提示",
									"亲，行李数不能为空！").show();
						} else {
							if (Integer.parseInt(baggage_number) <= 0) {
								DialogUtil.showInfoDialog(
										AlreadToBookRentActivity.this,
										"温馨提示", "亲，行李数必须大于0！").show();
							} else {
								String begin_place = rent_car_ride_address
										.getText().toString();
								if (begin_place == null
										|| begin_place.equals("")) {
									DialogUtil
											.showInfoDialog(
													AlreadToBookRentActivity.this,
													"温馨提示", "上车地点不能为空！")
											.show();
								} else {
									String end_place = rent_car_desbus
											.getText().toString();
									if (end_place == null
											|| end_place.equals("")) {
										DialogUtil
												.showInfoDialog(
														AlreadToBookRentActivity.this,
														"温馨提示", "下车地点不能为空！")
												.show();
									} else {
										String carpark = rent_car_fare_number
												.getText().toString();
										if (carpark == null
												|| carpark.equals("")) {
											DialogUtil
													.showInfoDialog(
															AlreadToBookRentActivity.this,
															"温馨提示", "亲，车位不能为空！")
													.show();
										} else {
											if (Integer.parseInt(carpark) <= 0) {
												DialogUtil
														.showInfoDialog(
																AlreadToBookRentActivity.this,
																"温馨提示",
																"亲，车位必须大于0！")
														.show();
											} else {
												String name = rent_car_people_name
														.getText().toString();
												if (name == null
														|| name.equals("")) {
													DialogUtil
															.showInfoDialog(
																	AlreadToBookRentActivity.this,
																	"温馨提示",
																	"姓名不能为空！")
															.show();
												} else {
													String phone = rent_car_people_contact
															.getText()
															.toString();
													// The phone passes if either Utils check accepts it;
													// an empty phone string goes to the same error
													// dialog as a malformed one.
													if (Utils
															.isMobileNum(phone)
															|| Utils.isTaiwanMobile(phone)) {
														String qq = rent_car_extra_qq
																.getText()
																.toString();
														// QQ only needs to be non-empty; its format is not
														// checked.
														if (qq == null
																|| qq.equals("")) {
															DialogUtil
																	.showInfoDialog(
																			AlreadToBookRentActivity.this,
																			"温馨提示",
																			"QQ不能为空！")
																	.show();
														} else {
															can = true;
														}
													} else {
														DialogUtil
																.showInfoDialog(
																		AlreadToBookRentActivity.this,
																		"温馨提示",
																		"电话输入有误，请重新输入！")
																.show();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return can;
	}

	/**
	 * 简述：判断时间
	 * date1:用车开始时间
	 * date2:用车结束时间
	 */
	public static int compare_date(String DATE1, String DATE2) {
		// Uses the same pattern as getTime, so text written by the pickers parses back to the same
		// second.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// DATE1 用车开始时间
			Date dt1 = df.parse(DATE1);
			// DATE2 用车结束时间
			Date dt2 = df.parse(DATE2);
			// Compares epoch milliseconds, so two picks in the same second count as equal and
			// return 0.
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
		// Reached only when parsing throws; because 2 is non-negative, getDate treats it as an
		// invalid range.
		return 2;
	}

	/**
	 * 简述：网络请求
	 */
	private void httpPostReserve() {
		// The signature covers only user_id and main_id; the JSON body values are not part of it.
		List<NameValuePairSign> params = new ArrayList<NameValuePairSign>();
		params.add(new NameValuePairSign("user_id", ExitApplication
				.getUser_id()));
		params.add(new NameValuePairSign("main_id", main_id));
		String sign = GetSign.genPackageSign(params);
		// The same two values go in the query string with their signature.
		String url = "https://api.taiwango.cn/api/Car/PostReserveCarServer1?user_id="
				+ ExitApplication.getUser_id()
				+ "&main_id="
				+ main_id
				+ "&sign=" + sign;
		JSONObject json = new JSONObject();
		try {
			json.put("begin_date", start_time.getText().toString());
			json.put("end_date", end_start.getText().toString());
			json.put("ride_number", rent_car_ride_number.getText().toString());
			json.put("baggage_number", rent_car_package_number.getText()
					.toString());
			String is_driver = "";
			if (have_driver.isChecked()) {
				is_driver = "有";
			} else if (no_driver.isChecked()) {
				is_driver = "无";
			}
			json.put("title", title);
			json.put("is_driver", is_driver);
			json.put("begin_place", rent_car_ride_address.getText().toString());
			json.put("end_place", rent_car_desbus.getText().toString());
			json.put("carpark", rent_car_fare_number.getText().toString());
			json.put("name", rent_car_people_name.getText().toString());
			json.put("phone", rent_car_people_contact.getText().toString());
			json.put("qq", rent_car_extra_qq.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtilsSingle.doPost(this, true, url, json, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The reply must contain ErrCode, ErrMsg and Response; if any is missing, a
				// JSONException is thrown, logged and caught, and no dialog appears.
				String jsonString = response.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					json.getString("Response");
					// ErrCode 0 means success, 1 shows the server's ErrMsg, and any other code
					// does nothing visible.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						// Confirming opens the reservation list with type "2" and finishes this
						// activity, so Back does not return to the submitted form.
						dlg = DialogUtil.showInfoDialog(AlreadToBookRentActivity.this, "恭喜", "预定成功！", new BackCall() {

							@Override
							public void deal(int elementId, Object[] obj) {
								switch (elementId) {
								case R.id.confirm:
									dlg.dismiss();
									Intent it = new Intent(AlreadToBookRentActivity.this, MemberCenterMyReserveActivity.class);
									it.putExtra("type", "2");
									startActivity(it);
									finish();
									break;
								default:
									break;
								}
							}
						});

						dlg.show();
						break;
					case 1:
						DialogUtil.showInfoDialog(AlreadToBookRentActivity.this, "提示", Errmsg).show();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Any transport failure shows one fixed network message; the form keeps its values
				// so the user can submit again.
				DialogUtil.showInfoDialog(AlreadToBookRentActivity.this, "提示", "获取数据失败,请检查网络").show();

			}
		});
	}

	/**
	 * 简述：设置提示字体颜色
	 */
	private void initTipText() {
		// Each call styles characters 0 to 1, the first character, of one label as bold red; the
		// ten calls differ only in their view id.
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent1, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent2, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent3, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent4, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent5, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent6, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent7, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent8, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent10, 0, 1, Typeface.BOLD, Color.RED);
		new SetTextChangeColor(this.getWindow().getDecorView(), R.id.tv_rent9, 0, 1, Typeface.BOLD, Color.RED);
	}

	/**
	 * Only these five ids are routed here; no_driver is not, so choosing it shows no dialog.
	 */
	@Override
	@OnClick({ R.id.start_time, R.id.end_start, R.id.already_to_rent, R.id.check_rent_tips, R.id.have_driver })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_time:
			// The picker opens at the current time; a selection replaces the label text with
			// getTime's format, which compare_date can parse.
			TimePopupWindow startTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
			startTime.setTime(new Date());
			startTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					start_time.setText(getTime(date));
				}
			});
			// Each tap creates a new picker, so nothing from an earlier picker is reused.
			startTime.showAtLocation(start_time, Gravity.BOTTOM, 0, 0, new Date());

			break;
		case R.id.end_start:
			TimePopupWindow endTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
			endTime.setTime(new Date());
			endTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					end_start.setText(getTime(date));
				}
			});
			endTime.showAtLocation(end_start, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.have_driver:
			// Tapping the with-driver option shows the rental rules dialog each time, in addition
			// to checking the radio button.
			String str = "\t1.承租人必须年满20岁及持有有效驾驶执照满一年以上。\n\t2.承租人携带身份证及驾照；外国人不适用此租车规定。(承租人需符合上述资格，若发生不实情况，承租人需自行负责，本公司不予退费)\n\t3.每日限驶里程：400公里(超出部份每公里加收新台币2元)。\n\t4.日租金：24小时制，客戶依规定时间交还车辆，逾一小時以上者，每小时加收日租金10%；逾六小时以上者，以一日租金计算(客戶因故必须续租，请务必在规定时间前通知本公司 )。\n\t5.本车辆使用之燃油由承租人自费，还车时油量若少于出车时油量，应负责补足。\n\t6.若发现小客车瑕疵或操作不良，立即告知本公司，超过40公里或1小时之后，仍须负担日租金。\n\t7.营业时间8：30AM~8：30PM (农历春节期间2/17-2/25不提供租车服务，自2/3起至农历春节期间不提供甲租乙还之服务)";
			DialogUtil.RentShouming(this, "租车规定说明", str).show();
			break;
		case R.id.already_to_rent:
			// Validation runs before the login check, so a logged-out user must fill in a valid
			// form before being sent to log in.
			boolean can = getDate();// 非空判断
			if (can) {
				// An empty user id means no login; the flag and index "3" are handed to
				// MainFragmentActivity, and this screen stays open behind it.
				if (ExitApplication.getUser_id().equals("")) {
					Intent it = new Intent(AlreadToBookRentActivity.this, MainFragmentActivity.class);

					PreferenceUtils.setPrefBoolean(AlreadToBookRentActivity.this, "isMainToLogin", true);

					it.putExtra("index", "3");
					startActivity(it);
				} else {
					httpPostReserve();
				}
			}

			break;
		case R.id.check_rent_tips:
			// Shows a fixed notice about the shared-ride service; it has no effect on validation
			// or submission.
			String tips = "本服务为拼车活动，请乘者遵守指定时间，如果不能忍受与人同游或迟到，请互相体谅或勿参加！";
			DialogUtil.showInfoDialog(this, "包车服务提示", tips).show();
			break;
		}
	}

	/**
	 * 格式化时间
	 */
	public static String getTime(Date date) {
		// Builds a new formatter on each call using the device's default time zone; its pattern
		// must stay in step with compare_date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

}
