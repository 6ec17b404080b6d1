/*
 * Runs the first step of password recovery, by phone or by email. In phone mode, tv_get_auth_code
 * checks the number and calls httpSendMobileCode, whose success sets code_sent and starts a
 * one-second Timer that drives handler's 60-second resend countdown. The next button then calls
 * httpGetUserInfo, whose reply is parsed into GetChangePasswordInfo and passed to
 * FindPassword2Activity. In email mode the next button calls httpGetEmail, with is_click blocking
 * repeat sends while one is pending, and this screen closes on success. A broadcast receiver is
 * registered in onCreate and removed in onDestroy, so a later step can close this screen.
 */
package com.daldalia.taiwango.module.member_center.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.rentcar.model.TitleModel;
import com.daldalia.taiwango.module.member_center.login.model.GetChangePasswordInfo;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassword1Activity extends BaseActivity {
    @ViewInject(R.id.tv_input_auth_code) private EditText tv_input_auth_code;
    @ViewInject(R.id.account) private EditText account;
    @ViewInject(R.id.find_password_next_button) private TextView find_password_next_button;
    @ViewInject(R.id.tv_get_auth_code) private TextView tv_get_auth_code;
    @ViewInject(R.id.get_text_code) private LinearLayout get_text_code;
    @ViewInject(R.id.tv_style) private TextView tv_style;
    private List<TitleModel> style;
    private PopupWindow myPopWindow;

    boolean counting;

    /**
     * A new Timer is created on each successful code send, and handler cancels it when the
     * countdown reaches zero.
     */
    Timer timer;

    String nowStyle = "1";// 1手机找回；2邮箱找回
    boolean is_click = true;

    /**
     * Seconds left in the resend countdown. Handler lowers it once per tick and puts it back to 60
     * when it hits zero, so the next countdown starts full.
     */
    int time = 60;
    /**
     * Timer tasks run on a background thread, so they must not touch views. Their ticks arrive
     * here on the thread that created the activity, which is the main thread. msg.what is ignored,
     * and every message counts as one second.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Worked count: the Timer fires at once, so the first tick turns 60 into 59 and shows
            // "59s后重新发送". The 60th tick, about 59 seconds later, turns 1 into 0, which re-enables
            // the button and stops the timer.
            time--;
            if (time == 0) {
                tv_get_auth_code.setClickable(true);
                tv_get_auth_code.setText("重新获取验证码");
                counting = false;
                time = 60;
                timer.cancel();
            } else if (time > 0) {
                tv_get_auth_code.setClickable(false);
                tv_get_auth_code.setText(time + "s后重新发送");
            }
        }
    };
    /**
     * Set only by a successful SMS send and not cleared afterwards. The phone-mode next button
     * refuses to go on until it is true.
     */
    private boolean code_sent = false;// 验证码是否已发送成功

    /**
     * One handler serves all the injected click ids. nowStyle, set by the phone_find and
     * email_find cases, decides what tv_get_auth_code and the next button do.
     */
    @Override
    @OnClick({R.id.find_password_next_button, R.id.tv_get_auth_code, R.id.tv_style, R.id.email_find, R.id.phone_find})
    public void onClick(View v) {
        switch (v.getId()) {
            // Phone mode shows the code row again and restores the next-step label. Email mode
            // hides that row, because email recovery sends no SMS code.
            case R.id.phone_find:
                nowStyle = "1";
                tv_style.setText("手机号");
                get_text_code.setVisibility(View.VISIBLE);
                find_password_next_button.setText("下一步");
                break;
            case R.id.email_find:
                tv_style.setText("邮箱号");
                nowStyle = "2";
                find_password_next_button.setText("发送邮件");
                get_text_code.setVisibility(View.GONE);
                break;
            // Only phone mode sends a code. In email mode this click does nothing, and its row is
            // hidden anyway.
            case R.id.tv_get_auth_code:// 重新获取验证码.
                if (nowStyle.equals("1")) {// 手机找回
                    boolean phone_code = false;
                    // The length picks the check. 11 characters go to Utils.isMobileNum1, 10
                    // characters go to Utils.isTaiwanMobile, and any other length, such as a
                    // 9-digit entry or an empty field, gets the same error dialog. Only a number
                    // that passes reaches httpSendMobileCode.
                    if (account.getText().toString().length() == 11) {
                        if (Utils.isMobileNum1(account.getText().toString())) {//判断手机号
                            phone_code = true;
                        } else {
                            DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！").show();
                            phone_code = false;
                        }
                    } else if (account.getText().toString().length() == 10) {
                        if (Utils.isTaiwanMobile(account.getText().toString())) {//判断手机号
                            phone_code = true;
                        } else {
                            DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！").show();
                            phone_code = false;
                        }
                    } else if (account.getText().toString().length() != 10
                            && account.getText().toString().length() != 11) {
                        phone_code = false;
                        DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！").show();
                    }
                    if (phone_code) {
                        httpSendMobileCode(account.getText().toString());
                    }
                }
                break;
            case R.id.find_password_next_button:// 下一步
                if (nowStyle.equals("1")) {// 手机号
                    // Checks run in order: a code must have been sent, then the code field must
                    // not be empty. No local comparison with the sent code happens here.
                    if (!code_sent) {
                        DialogUtil.showInfoDialog(this, "提示", "你还未获取到验证码!").show();
                    } else {
                        if (tv_input_auth_code.getText().toString().equals("")) {
                            DialogUtil.showInfoDialog(this, "提示", "你输入的验证码不正确!").show();
                        } else {// 验证码由服务器按手机号核对
                            httpGetUserInfo(account.getText().toString(), tv_input_auth_code.getText().toString());
                        }
                    }
                } else {// 邮箱
                    if (Utils.isEmail(account.getText().toString())) {
                        // is_click stays false while an email request is pending, so repeated taps
                        // send a single email. httpGetEmail sets it back to true on an error reply
                        // or a network failure.
                        if (is_click) {
                            is_click = false;
                            httpGetEmail(account.getText().toString());
                        }
                    } else {
                        DialogUtil.showInfoDialog(this, "提示", "你输入的邮箱格式不正确!").show();
                    }

                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_find_password1);
        ViewUtils.inject(this); // 注入view和事件
        setTitle_V(R.string.find_password_title);
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // this screen, including while FindPassword2Activity runs on top of it.
        registerBoradcastReceiver();
        style = new ArrayList<TitleModel>();
        style.add(new TitleModel("1", "手机号"));
        style.add(new TitleModel("2", "邮箱号"));
    }

    // 获取手机验证码，成功后开始倒计时
    private void httpSendMobileCode(String mobile) {

        // The sign is built from the same mobile and callname pairs that go into the query string,
        // and is sent beside them as a third parameter.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("mobile", mobile));
        list.add(new NameValuePairSign("callname", "getpassword"));
        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("callname", "getpassword");
        params.addQueryStringParameter("sign", sign);
        HttpUtilsSingle.doGet(this, true, "https://api.travelapp.example/api/User/GetSendMobileCode", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                String jsonString = arg0.result.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");
                    // ErrCode 0 means the SMS went out, 1 shows the server's ErrMsg, and other
                    // codes are ignored. A missing key makes getString throw JSONException, which
                    // is only printed, so the user sees nothing.
                    switch (Integer.valueOf(Errcode)) {
                        case 0: // 成功，
                            code_sent = true;
                            // Each success creates a fresh Timer with zero delay and a one-second
                            // period. Each run only posts a message to handler, which makes the
                            // view updates.
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            };
                            counting = true;
                            timer = new Timer();
                            if (counting)
                                timer.schedule(timerTask, 0, 1000);
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(FindPassword1Activity.this, "提示", Errmsg).show();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                DialogUtil.showInfoDialog(FindPassword1Activity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });
    }

    /**
     * Closes this screen when the matching broadcast arrives. FindPassword2Activity sends that
     * broadcast after a successful password change.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("...............")) {
                finish();
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("..............."); // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter); // 注册监听
    }

    @Override
    protected void onDestroy() {
        // This pairs with registerBoradcastReceiver in onCreate. Android reports a leaked receiver
        // if an activity is destroyed while one is still registered.
        unregisterReceiver(mBroadcastReceiver); // 取消广播
        super.onDestroy();
    };

    private void httpGetEmail(String email) {

        // Only the email is signed, and it goes in the query beside its sign.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("email", email));
        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("email", email);// 邮箱
        params.addQueryStringParameter("sign", sign);
        HttpUtilsSingle.doGet(this, true, "https://api.travelapp.example//api/user/GetFindPasswordBySendEmail?", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                String jsonString = arg0.result.toString();
                try {

                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    json.getString("Response");
                    // On ErrCode 0 the user is told to check the mailbox and the screen closes, so
                    // is_click needs no reset. On 1, is_click is reset so the user can correct the
                    // address and try again.
                    switch (Integer.valueOf(Errcode)) {
                        case 0: // 成功
                            Toast.makeText(FindPassword1Activity.this, "已发送至您的邮箱，请注意查收！", Toast.LENGTH_LONG).show();
                            finish();
                            break;
                        case 1:
                            is_click = true;
                            DialogUtil.showInfoDialog(FindPassword1Activity.this, "提示", Errmsg).show();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                is_click = true;
                DialogUtil.showInfoDialog(FindPassword1Activity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });
    }

    /**
     * Sends the mobile number and the entered code. On ErrCode 0, Gson turns Response into
     * GetChangePasswordInfo, which starts FindPassword2Activity under the key "userInfo"; that
     * activity reads it back in onCreate. This screen stays open underneath.
     */
    private void httpGetUserInfo(String mobile, String code) {

        // Only the mobile number goes into the signed list. The code is added to the query without
        // being part of the sign.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("mobile", mobile));
        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", mobile);// 手机号
        params.addQueryStringParameter("code", code);// 验证码
        params.addQueryStringParameter("sign", sign);
        HttpUtilsSingle.doGet(this, true, "https://api.travelapp.example/api/User/GetFindPassword?", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                String jsonString = arg0.result.toString();
                try {

                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");
                    Gson gson = new Gson();
                    switch (Integer.valueOf(Errcode)) {
                        case 0: // 成功
                            GetChangePasswordInfo changePasswordInfo = gson
                                    .fromJson(Response, GetChangePasswordInfo.class);
                            Intent it = new Intent(FindPassword1Activity.this, FindPassword2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userInfo", changePasswordInfo);
                            Loger.i(changePasswordInfo.toString());
                            it.putExtras(bundle);
                            startActivity(it);
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(FindPassword1Activity.this, "提示", Errmsg).show();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                DialogUtil.showInfoDialog(FindPassword1Activity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });
    }
}
