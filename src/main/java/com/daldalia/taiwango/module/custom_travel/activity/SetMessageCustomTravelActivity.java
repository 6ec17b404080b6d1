/*
 * Collects a custom-travel request in one of three modes chosen by radio buttons: a plain travel
 * line, a car rental, or a group call-out. changeSelect shows the rental or group panel to match
 * the mode. Date fields are filled through TimePopupWindow pickers in the "yyyy-MM-dd HH:mm" form
 * that compare_date later parses. On confirm, group mode checks its required fields inline and
 * calls httpCreateGroup, while rental mode runs getDate and then httpReserveCar. Each request
 * signs its query parameters with GetSign, sends the form as a JSON body and reacts to the reply's
 * ErrCode, and the travel id from the launching Intent is handed back to CustomMadeTravelActivity
 * on confirm or cancel.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyReserveActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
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
 * The view fields below are bound by ViewUtils.inject in onCreate, so none of them may be read
 * before that call.
 */
public class SetMessageCustomTravelActivity extends BaseActivity {

    /**
     * Mode buttons: onClick checks the tapped one and clears the other two, and changeSelect reads
     * which one is checked to pick the visible panel.
     */
    @ViewInject(R.id.rb_public_travel_line)
    RadioButton rb_public_travel_line;
    @ViewInject(R.id.rb_i_need_rent_car)
    RadioButton rb_i_need_rent_car;
    @ViewInject(R.id.rb_create_travel_group)
    RadioButton rb_create_travel_group;
    /**
     * Gender buttons for group mode; each click also writes the matching string into sex.
     */
    @ViewInject(R.id.sex_boy)
    RadioButton sex_boy;
    @ViewInject(R.id.sex_girl)
    RadioButton sex_girl;
    @ViewInject(R.id.sex_all)
    RadioButton sex_all;
    /**
     * 需要租车
     */
    @ViewInject(R.id.ll_need_rent_car)
    LinearLayout ll_need_rent_car;
    /**
     * 组团
     */
    @ViewInject(R.id.ll_create_travel_group)
    LinearLayout ll_create_travel_group;


    /**
     * 租车模块
     */
    @ViewInject(R.id.start_time_rent)
    TextView start_time_rent;
    @ViewInject(R.id.end_time_rent)
    TextView end_time_rent;
    @ViewInject(R.id.rent_car_ride_number)
    EditText rent_car_ride_number;
    @ViewInject(R.id.rent_car_package_number)
    EditText rent_car_package_number;
    @ViewInject(R.id.have_driver)
    RadioButton have_driver;
    @ViewInject(R.id.no_driver)
    RadioButton no_driver;
    @ViewInject(R.id.rent_car_ride_address)
    EditText rent_car_ride_address;
    @ViewInject(R.id.rent_car_desbus)
    EditText rent_car_desbus;
    @ViewInject(R.id.rent_car_fare_number)
    EditText rent_car_fare_number;
    @ViewInject(R.id.rent_car_people_name)
    EditText rent_car_people_name;
    @ViewInject(R.id.rent_car_people_contact)
    EditText rent_car_people_contact;
    @ViewInject(R.id.rent_car_extra_tips)
    EditText rent_car_extra_tips;
    /**
     * Holds the latest dialog from the cancel button or from a successful rental, so that dialog's
     * own callback can dismiss it; both paths overwrite this one field.
     */
    private Dialog dlg;
    /**
     * Read from the "id" extra in init; it goes into the group request's signed parameters and is
     * passed back as "id" when returning to CustomMadeTravelActivity.
     */
    private String travel_id;


    /**
     * 组团规模
     */
    @ViewInject(R.id.group_start_time)
    TextView group_start_time;
    @ViewInject(R.id.group_end_time)
    TextView group_end_time;
    @ViewInject(R.id.group_person_number)
    EditText group_person_number;
    /**
     * Sent as the group "gender" value; the default equals the string the sex_all button sets.
     */
    String sex = "皆可";
    boolean haveDriver = false;


    @ViewInject(R.id.tv_custom_title)
    EditText tv_custom_title;
    /**
     * 集合地点
     */

    @ViewInject(R.id.et_assembling_place)
    EditText et_assembling_place;

    /**
     * 集合时间
     */
    @ViewInject(R.id.et_assembling_time)
    TextView et_assembling_time;

    /**
     * 备注
     */

    @ViewInject(R.id.et_else)
    EditText et_else;


    /**
     * The order matters: the layout must be set before ViewUtils.inject can find the views, and
     * init must run after injection because changeSelect reads the injected radio buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_set_message_custom_travel_layout);
        ViewUtils.inject(this);

        setTitle_V("定制旅行");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        init();
    }

    /**
     * A missing "id" extra leaves travel_id null, and that null is then passed to the signer, the
     * query string and the return Intent.
     */
    private void init() {
        travel_id = getIntent().getStringExtra("id");
        setRedText();
        changeSelect();
    }

    /**
     * Builds one SetTextChangeColor per label, passing the span 0 to 1, bold style and red, for
     * ten rental labels and six group labels; the objects are created only for their effect and
     * are not kept.
     */
    public void setRedText() {

        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_1, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_2, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_3, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_4, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_5, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_6, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_7, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_8, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_9, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_rent_10, 0, 1, Typeface.BOLD, Color.RED);

        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_group1, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_group2, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_group3, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_group4, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_group5, 0, 1, Typeface.BOLD, Color.RED);
        new SetTextChangeColor(getWindow().getDecorView(), R.id.tv_group6, 0, 1, Typeface.BOLD, Color.RED);
    }

    /**
     * One handler covers the driver, mode, gender, picker and the two bottom buttons, with ids
     * bound through the OnClick annotation rather than listeners set in code.
     */
    @Override
    @OnClick({R.id.have_driver, R.id.no_driver, R.id.rb_public_travel_line, R
            .id
            .rb_i_need_rent_car, R.id.start_time_rent, R.id.end_time_rent, R.id.rb_create_travel_group, R.id
            .sex_boy, R
            .id.sex_girl,
            R.id
                    .sex_all, R.id.group_start_time, R.id.group_end_time, R.id.et_assembling_time, R.id
            .bt_custom_confirm, R.id.bt_custom_cantrol})
    public void onClick(View v) {
        // The option cases set the tapped button checked and its siblings unchecked, so exactly
        // one button in each set stays checked after any click here.
        switch (v.getId()) {
            // haveDriver is updated together with the buttons, but httpReserveCar decides
            // is_driver from the buttons' checked state.
            case R.id.have_driver:
                haveDriver = true;
                have_driver.setChecked(true);
                no_driver.setChecked(false);
                break;
            case R.id.no_driver:
                haveDriver = false;
                have_driver.setChecked(false);
                no_driver.setChecked(true);
                break;
            // Each mode case rechecks the buttons before calling changeSelect, which only reads
            // those checked flags.
            case R.id.rb_public_travel_line:
                rb_public_travel_line.setChecked(true);
                rb_i_need_rent_car.setChecked(false);
                rb_create_travel_group.setChecked(false);
                changeSelect();
                break;
            case R.id.rb_i_need_rent_car:
                rb_public_travel_line.setChecked(false);
                rb_i_need_rent_car.setChecked(true);
                rb_create_travel_group.setChecked(false);
                changeSelect();
                break;
            case R.id.rb_create_travel_group:
                rb_public_travel_line.setChecked(false);
                rb_i_need_rent_car.setChecked(false);
                rb_create_travel_group.setChecked(true);
                changeSelect();
                break;

            case R.id.sex_boy:
                sex = "男";
                sex_boy.setChecked(true);
                sex_girl.setChecked(false);
                sex_all.setChecked(false);
                break;
            case R.id.sex_girl:
                sex = "女";
                sex_boy.setChecked(false);
                sex_girl.setChecked(true);
                sex_all.setChecked(false);
                break;

            case R.id.sex_all:
                sex = "皆可";
                sex_boy.setChecked(false);
                sex_girl.setChecked(false);
                sex_all.setChecked(true);
                break;
            // All five picker cases follow one pattern: open a TimePopupWindow of Type.ALL preset
            // to now, and write the chosen date through getDateTime into the tapped view. The
            // shared format is what lets getDate compare the two rental times.
            case R.id.start_time_rent:
                TimePopupWindow startRentTime = new TimePopupWindow(this,
                        TimePopupWindow.Type.ALL);
                //设置初始时间
                startRentTime.setTime(new Date());
                startRentTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Runs only when the user picks a time; dismissing the popup leaves the
                        // field's text as it was.
                        start_time_rent.setText(getDateTime(date));

                    }
                });
                //弹出时间选择器
                startRentTime.showAtLocation(start_time_rent, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            case R.id.end_time_rent:
                TimePopupWindow endRentTime = new TimePopupWindow(this, TimePopupWindow
                        .Type.ALL);
                //设置初始时间
                endRentTime.setTime(new Date());
                endRentTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        end_time_rent.setText(getDateTime(date));

                    }
                });
                //弹出时间选择器
                endRentTime.showAtLocation(end_time_rent, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            case R.id.group_start_time:
                TimePopupWindow startGroupTime = new TimePopupWindow(this,
                        TimePopupWindow.Type.ALL);
                //设置初始时间
                startGroupTime.setTime(new Date());
                startGroupTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        group_start_time.setText(getDateTime(date));

                    }
                });
                //弹出时间选择器
                startGroupTime.showAtLocation(group_start_time, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            case R.id.group_end_time:
                TimePopupWindow endGroupTime = new TimePopupWindow(this,
                        TimePopupWindow.Type.ALL);
                //设置初始时间
                endGroupTime.setTime(new Date());
                endGroupTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        group_end_time.setText(getDateTime(date));

                    }
                });
                //弹出时间选择器
                endGroupTime.showAtLocation(group_end_time, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            // The assembling time is stored as text in the same format, but nothing here compares
            // it against the group's start or end time.
            case R.id.et_assembling_time:
                TimePopupWindow assemblingTime = new TimePopupWindow(this,
                        TimePopupWindow.Type.ALL);
                //设置初始时间
                assemblingTime.setTime(new Date());
                assemblingTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        et_assembling_time.setText(getDateTime(date));

                    }
                });
                //弹出时间选择器
                assemblingTime.showAtLocation(et_assembling_time, Gravity.BOTTOM, 0, 0,
                        new Date());

                break;
            // Group mode checks title, member count, start, end, assembling place and assembling
            // time in that order and shows a prompt for the first empty one; remark is optional.
            // Rental mode delegates to getDate. When the plain travel-line mode is checked,
            // confirm does nothing.
            case R.id.bt_custom_confirm:
                //判断组团验证用户信息
                if (rb_create_travel_group.isChecked()) {
                    if ("".equals(tv_custom_title.getText().toString())) {
                        DialogUtil.showInfoDialog(this, "提示", "请输入标题").show();
                    } else if ("".equals(group_person_number.getText().toString())) {
                        DialogUtil.showInfoDialog(this, "提示", "请输入成员数").show();
                    } else if ("".equals(group_start_time.getText().toString())) {
                        DialogUtil.showInfoDialog(this, "提示", "请选择开始时间").show();
                    } else if ("".equals(group_end_time.getText().toString())) {
                        DialogUtil.showInfoDialog(this, "提示", "请选择结束时间").show();
                    } else if ("".equals(et_assembling_place.getText().toString())) {
                        DialogUtil.showInfoDialog(this, "提示", "请填写集合地点").show();
                    } else if ("".equals(et_assembling_time.getText().toString())) {
                        DialogUtil.showInfoDialog(this, "提示", "请填写集合时间").show();
                    } else {
                        httpCreateGroup();
                    }
                    //判断租车验证用户信息
                } else if (rb_i_need_rent_car.isChecked()) {
                    // getDate shows its own message for the first invalid field and returns false,
                    // so no request is sent in that case.
                    if (getDate()) {
                        httpReserveCar();
                    }
                }

                break;
            // Asks for confirmation; only the confirm id in the callback navigates back, and any
            // other button id falls through the switch without action.
            case R.id.bt_custom_cantrol:
                dlg = DialogUtil.showInfoDialog1(SetMessageCustomTravelActivity
                        .this, "提示", "是否取消号召组团",
                        "确定", "取消", new BackCall() {
                            @Override
                            public void deal(int which, Object... obj) {
                                switch (which) {
                                    // dlg already refers to this dialog because the assignment on
                                    // the enclosing line finishes before the user can tap.
                                    case R.id.confirm:
                                        dlg.dismiss();
                                        // Type "4" and the travel id go back to
                                        // CustomMadeTravelActivity, and finish removes this screen
                                        // so back does not return to the form.
                                        Intent intent = new Intent(SetMessageCustomTravelActivity.this, CustomMadeTravelActivity.class);
                                        intent.putExtra("id", travel_id);
                                        intent.putExtra("type", "4");
                                        startActivity(intent);
                                        finish();


                                        break;

                                }
                            }
                        });
                dlg.show();
                break;


        }
    }

    /**
     * Date-only variant of getDateTime, producing "yyyy-MM-dd".
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * A new SimpleDateFormat is created per call, so no formatter is shared between callers. Its
     * output is the exact pattern compare_date parses.
     */
    public static String getDateTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * If none of the three modes is checked, neither panel's visibility is changed and both keep
     * their layout state.
     */
    private void changeSelect() {
        if (rb_public_travel_line.isChecked()) {
            ll_need_rent_car.setVisibility(View.GONE);
            ll_create_travel_group.setVisibility(View.GONE);
        } else if (rb_i_need_rent_car.isChecked()) {
            ll_need_rent_car.setVisibility(View.VISIBLE);
            ll_create_travel_group.setVisibility(View.GONE);
        } else if (rb_create_travel_group.isChecked()) {
            ll_need_rent_car.setVisibility(View.GONE);
            ll_create_travel_group.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定制旅行组团
     */
    private void httpCreateGroup() {

        // The signature covers only travel_id and user_id, the same two values placed in the query
        // string; the form fields travel in the JSON body and are not signed.
        List<NameValuePairSign> list = new ArrayList<>();
        list.add(new NameValuePairSign("travel_id", travel_id));
        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        String sign = GetSign.genPackageSign(list);
        String URL = "https://api.travelapp.example/api/Travel/PostTravelGroup?user_id=" + ExitApplication.getUser_id() + "&travel_id=" + travel_id + "&sign=" + sign;

        JSONObject params = new JSONObject();

        // JSONObject.put with a String value cannot fail here, yet a JSONException would only be
        // printed, and the request would still go out with whatever keys were added before it.
        try {
            params.put("title", tv_custom_title.getText().toString());
            // renshu is sent as the raw text from the member count field, without any numeric
            // check.
            params.put("renshu", group_person_number.getText().toString());
            params.put("gender", sex);
            params.put("begin_date", group_start_time.getText().toString());

            params.put("end_date", group_end_time.getText().toString());
            params.put("jihe_place", et_assembling_place.getText().toString());
            params.put("jihe_time", et_assembling_time.getText().toString());
            params.put("remark", et_else.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The second argument is passed as true to HttpUtilsSingle.doPost for both requests.
        HttpUtilsSingle.doPost(this, true, URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // The reply must be a JSON object with string ErrCode, ErrMsg and Response keys; a
                // missing key throws JSONException, which is only printed, so the user sees no
                // dialog.
                String data = stringResponseInfo.result.toString();
                Loger.e(data.toString());
                try {
                    JSONObject json = new JSONObject(data);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    // The Response value is read only so that a reply without it fails before any
                    // dialog is shown.
                    json.getString("Response");

                    // ErrCode 0 shows the server message with call attached, which returns to
                    // CustomMadeTravelActivity on confirm; 1 shows the message alone; any other
                    // code shows nothing.
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this, "提示", Errmsg, call).show();

                            break;
                        case 1:
                            DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this, "提示", Errmsg).show();

                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure shows the same network-check message, whatever the
                // HttpException holds.
                DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });
    }

    /**
     * Confirm handler for the success dialog of httpCreateGroup; it sends the same "id" and type
     * "4" extras as the cancel path and then finishes this screen.
     */
    BackCall call = new BackCall() {

        @Override
        public void deal(int which, Object... obj) {
            switch (which) {
                case R.id.confirm:
                    Intent intent = new Intent(SetMessageCustomTravelActivity
                            .this, CustomMadeTravelActivity.class);
                    intent.putExtra("id", travel_id);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 租车
     */
    private void httpReserveCar() {
        // The reservation is signed over user_id and a fixed main_id of "0", the same two values
        // written into the query string.
        List<NameValuePairSign> list = new ArrayList<>();
        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        list.add(new NameValuePairSign("main_id", "0"));
        String sign = GetSign.genPackageSign(list);
        String URL = "https://api.travelapp.example/api/Car/PostReserveCarServer1?user_id=" + ExitApplication.getUser_id() + "&main_id=" + 0 + "&sign=" + sign;
        JSONObject json = new JSONObject();
        try {
            // The begin and end dates are the picker text already checked by getDate, so they are
            // in "yyyy-MM-dd HH:mm" form.
            json.put("begin_date", start_time_rent.getText().toString());
            json.put("end_date", end_time_rent.getText().toString());
            json.put("ride_number", rent_car_ride_number.getText().toString());
            json.put("baggage_number", rent_car_package_number.getText().toString());
            //是否带司机：有 / 无
            String is_driver = "";
            // is_driver stays empty when neither driver button is checked, and getDate does not
            // check this choice.
            if (have_driver.isChecked()) {
                is_driver = "有";
            } else if (no_driver.isChecked()) {
                is_driver = "无";
            }
            // The title is a fixed string rather than tv_custom_title, which belongs to the group
            // panel.
            json.put("title", "定制行程包车");

            json.put("is_driver", is_driver);
            json.put("begin_place", rent_car_ride_address.getText().toString());
            json.put("end_place", rent_car_desbus.getText().toString());
            json.put("carpark", rent_car_fare_number.getText().toString());
            json.put("name", rent_car_people_name.getText().toString());
            json.put("phone", rent_car_people_contact.getText().toString());
            // The "qq" key is filled from rent_car_extra_tips, the field getDate checks under the
            // QQ message.
            json.put("qq", rent_car_extra_tips.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback follows the same ErrCode handling as httpCreateGroup, but success leads to
        // the member reservation list.
        HttpUtilsSingle.doPost(SetMessageCustomTravelActivity.this, true, URL, json, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();

                try {
                    JSONObject json = new JSONObject(result);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    // As in httpCreateGroup, this read makes a reply without a Response key end in
                    // the JSONException catch, with no dialog.
                    json.getString("Response");
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            // dlg is assigned before show, so the confirm branch can dismiss it;
                            // the confirm button then opens MemberCenterMyReserveActivity with
                            // type "2" and finishes this screen.
                            dlg = DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                    "恭喜", "预定成功！",
                                    new BackCall() {
                                        @Override
                                        public void deal(int which, Object[] obj) {
                                            switch (which) {
                                                case R.id.confirm:
                                                    dlg.dismiss();
                                                    Intent intent = new Intent(SetMessageCustomTravelActivity.this, MemberCenterMyReserveActivity.class);
                                                    intent.putExtra("type", "2");
                                                    startActivity(intent);
                                                    finish();

                                                    break;
                                            }
                                        }
                                    });
                            dlg.show();
                            break;
                        case 1:
                            // ErrCode 1 shows the server text, and other codes show nothing.
                            DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this, "提示", Errmsg).show();
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Same network message as the group request, so the two failures look alike to the
                // user.
                DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this, "提示", "获取数据失败,请检查网络").show();

            }
        });
    }


    /**
     * 验证租车信息
     */
    private boolean getDate() {
        // Checks the rental fields in order: times, passengers, baggage, pickup, drop-off, car
        // spaces, name, phone, QQ. Only the first failure is reported, and isValid turns true only
        // when every check passes. Example: start "10:00" and end "09:30" on the same day make
        // compare_date return 1, so the end-before-start message is shown and false is returned.
        boolean isValid = false;
        String begin_date = start_time_rent.getText().toString();
        String end_date = end_time_rent.getText().toString();
        //验证用车开始和结束时间是否为空
        if (begin_date == null || begin_date.equals("") || end_date == null || end_date.equals
                ("")) {
            DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                    "温馨提示", "开始时间或结束时间都不能为空！").show();
        } else {
            //判断用车的结束时间是否大于开始时间
            int compare = compare_date(begin_date, end_date);
            // A result of 0 (equal times) is rejected along with 1, and so is 2, which
            // compare_date returns when either text does not parse, so all three show the same
            // end-time message.
            if (compare >= 0) {
                DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this, "温馨提示", "亲，用车结束时间不能小于开始时间！").show();
            } else {
                // Passenger, baggage and car-space counts assume digit-only text; Integer.parseInt
                // throws NumberFormatException on anything else, and this method does not catch
                // it. A value of "0" or a negative number passes parsing but fails the
                // greater-than-zero check.
                String ride_number = rent_car_ride_number.getText().toString();
                if (ride_number == null || ride_number.equals("")) {
                    DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                            "温馨提示", "亲，人数不能为空！").show();
                } else if (Integer.parseInt(ride_number) <= 0) {
                    DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                            "温馨提示", "亲，人数必须大于0！").show();
                } else {
                    String baggage_number = rent_car_package_number.getText().toString();
                    if (baggage_number == null || baggage_number.equals("")) {
                        DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                "温馨提示", "亲，行李数不能为空！").show();
                    } else if (Integer.parseInt(baggage_number) <= 0) {
                        DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                "温馨提示", "亲，行李数必须大于0！").show();
                    } else {
                        String begin_place = rent_car_ride_address.getText().toString();
                        if (begin_place == null || begin_place.equals("")) {
                            DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                    "温馨提示", "上车地点不能为空！").show();
                        } else {
                            String end_place = rent_car_desbus.getText().toString();
                            if (end_place == null || end_place.equals("")) {
                                DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                        "温馨提示", "下车地点不能为空！").show();
                            } else {
                                // The car-space count from rent_car_fare_number follows the same
                                // empty-then-positive rule as passengers and baggage.
                                String carpark = rent_car_fare_number.getText().toString();
                                if (carpark == null || carpark.equals("")) {
                                    DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                            "温馨提示", "亲，车位不能为空！").show();
                                } else if (Integer.parseInt(carpark) <= 0) {
                                    DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                            "温馨提示", "亲，车位必须大于0！").show();
                                } else {
                                    String name = rent_car_people_name.getText().toString();
                                    if (name == null || name.equals("")) {
                                        DialogUtil.showInfoDialog(SetMessageCustomTravelActivity.this,
                                                "温馨提示", "姓名不能为空！").show();
                                    } else {
                                        // The phone is accepted if either Utils.isMobileNum or
                                        // Utils.isTaiwanMobile accepts it, and it is rejected only
                                        // when both refuse. There is no separate empty check
                                        // before this call.
                                        String phone = rent_car_people_contact.getText().toString();
                                        if (!Utils.isMobileNum(phone) && !Utils.isTaiwanMobile
                                                (phone)) {
                                            DialogUtil.showInfoDialog(SetMessageCustomTravelActivity
                                                    .this, "温馨提示", "电话输入有误，请重新输入！").show();
                                        } else {
                                            String qq = rent_car_extra_tips.getText().toString();
                                            if (qq == null || qq.equals("")) {
                                                DialogUtil.showInfoDialog(SetMessageCustomTravelActivity
                                                        .this, "温馨提示", "QQ不能为空！").show();
                                            } else
                                                isValid = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }


    /**
     * Returns 1 if DATE1 is later, -1 if earlier and 0 if equal, compared to the minute. Both
     * strings must match "yyyy-MM-dd HH:mm". Example: the same day at 10:00 and 12:30 gives -1.
     */
    public static int compare_date(String DATE1, String DATE2) {


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // If either parse throws, control goes to the catch and then to the final return.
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
        // 2 means a parse failure; callers that test only the sign of the result treat it as
        // "DATE1 is later".
        return 2;
    }
}
