/*
 * Changes the account password. onClick checks that all three fields are filled and that the new
 * password matches its repeat, then httpChangePassword posts the old and new passwords. On ErrCode
 * 0 the server message is shown with backCall attached. Confirming that dialog clears the stored
 * user id and opens the main screen at index "3".
 */
package com.daldalia.taiwango.module.member_center.personal_information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    @ViewInject(R.id.old_password)
    EditText old_password;
    @ViewInject(R.id.new_password)
    EditText new_password;
    @ViewInject(R.id.repeat_new_password)
    EditText repeat_new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_update_password);
        ViewUtils.inject(this);
        setTitle_V("密码修改");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();

    }

    @Override
    @OnClick({R.id.change_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password:
                // Emptiness is judged after trimming, so fields holding only spaces count as empty
                // and get the completion message rather than the mismatch one.
                if (!old_password.getText().toString().trim().equals("")
                        && !new_password.getText().toString().trim().equals("")
						&& !repeat_new_password.getText().toString().trim()
						.equals("")) {
                    if (newOldPassword()) {
                        httpChangePassword();
                    } else {
                        DialogUtil.showInfoDialog(UpdatePasswordActivity.this, "提示",
                                "两次输入密码不一致").show();
                    }
                } else {
                    DialogUtil.showInfoDialog(UpdatePasswordActivity.this, "提示",
                            "请完善密码修改信息").show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the trimmed new password with the untrimmed repeat, so trailing spaces make them
     * differ. For example, "abc " trims to "abc", which does not equal "abc ".
     */
    private boolean newOldPassword() {
        if (new_password.getText().toString().trim()
                .equals(repeat_new_password.getText().toString())) {
            return true;
        }

        return false;
    }

    /**
     * The signature covers user_id, password_old and password, added in that order, while the
     * nickname and avatar edits sign only user_id. The URL carries just user_id and sign, and the
     * two passwords travel in the JSON body. The same untrimmed strings feed both the signature
     * and the body, so they match.
     */
    private void httpChangePassword() {
        List<NameValuePairSign> list = new ArrayList<>();
        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        list.add(new NameValuePairSign("password_old", old_password.getText()
                .toString()));
        list.add(new NameValuePairSign("password", new_password.getText()
                .toString()));

        String sign = GetSign.genPackageSign(list);

        // 密码放在请求体中，不放在地址里
        JSONObject params = new JSONObject();
        try {
            params.put("password_old", old_password.getText()
                    .toString());
            params.put("password", new_password.getText()
                    .toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HttpUtilsSingle.doPost(UpdatePasswordActivity.this, true,
                "https://api.shop.example/api/User/GetPwdEdit?user_id="
                        + ExitApplication.getUser_id() + "&sign=" + sign, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String jsonString = result.result.toString();// 字符串
                        JSONObject json;
                        try {
                            json = new JSONObject(jsonString);
                            String Errcode = json.getString("ErrCode");
                            String Errmsg = json.getString("ErrMsg");
                            // Requires the Response key; if it is absent, the JSONException skips
                            // all feedback.
                            json.getString("Response");

                            switch (Integer.valueOf(Errcode)) {
                                case 0:// password修改成功

                                    // Code 0 passes backCall, so the logout runs when the dialog's
                                    // confirm button is pressed. Code 1 shows a plain dialog with
                                    // no follow-up.
                                    DialogUtil.showInfoDialog(
                                            UpdatePasswordActivity.this, "提示",
                                            Errmsg, backCall).show();
                                    break;
                                case 1:
                                    DialogUtil.showInfoDialog(
                                            UpdatePasswordActivity.this, "提示",
                                            Errmsg).show();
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
                        DialogUtil.showInfoDialog(UpdatePasswordActivity.this,
                                "提示", "获取数据失败,请检查网络").show();

                    }
                });

    }

    /**
     * Handles the success dialog. Only the R.id.confirm button acts: it clears the user id and
     * opens the main screen with index "3". This activity is not finished here.
     */
    BackCall backCall = new BackCall() {
        @Override
        public void deal(int which, Object... extra) {
            switch (which) {
                case R.id.confirm:
                    ExitApplication.setUser_id("");
                    Intent intent = new Intent(UpdatePasswordActivity.this,
                            MainFragmentActivity.class);
                    intent.putExtra("index", "3");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
