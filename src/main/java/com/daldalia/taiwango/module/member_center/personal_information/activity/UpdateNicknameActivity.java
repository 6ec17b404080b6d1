/*
 * Lets the user edit their nickname. onClick validates the text in name and, if it passes,
 * httpEditNickname posts it to PostUserInfoEdit with empty sex and avatar fields. A result code of
 * 0 closes the screen and returns to the profile page, whose onResume refetches unless an avatar
 * change is pending. Code 1 shows the server message.
 */
package com.daldalia.taiwango.module.member_center.personal_information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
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

public class UpdateNicknameActivity extends BaseActivity {

    @ViewInject(R.id.name)
    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_update_nickname);
        ViewUtils.inject(this);
        setTitle_V("昵称修改");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();

    }

    @Override
    @OnClick(R.id.update_name)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_name:
                // Blank or whitespace-only input is rejected first, with the illegal-characters
                // message.
                if (name.getText().toString().trim().equals("")) {
                    DialogUtil.showInfoDialog(UpdateNicknameActivity.this, "提示",
                            "亲，昵称中含有非法字符").show();
                    return;
                }
                // Length is checked on the untrimmed text and must be 3 to 31 inclusive. "ab"
                // fails, but " ab " (4 characters) passes, because the check above trims only to
                // test for emptiness.
                if (name.getText().toString().length() < 3
                        || name.getText().toString().length() > 31) {
                    DialogUtil.showInfoDialog(UpdateNicknameActivity.this, "提示",
                            "亲，昵称不能少于3个字不能多于31个字").show();
                    return;
                }
                httpEditNickname();
                break;
            default:
                break;
        }
    }

    /**
     * Only user_id is signed, and it is sent with the sign in the query string. The nickname goes
     * in the JSON body, and the sex and avatar fields are sent empty.
     */
    private void httpEditNickname() {
        List<NameValuePairSign> list = new ArrayList<>();
        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        String sign = GetSign.genPackageSign(list);
        String url = "https://api.shop.example/api/User/PostUserInfoEdit?user_id="
                + ExitApplication.getUser_id() + "&sign=" + sign;
        JSONObject params = new JSONObject();
        try {

            params.put("nick_name", name.getText().toString());
            params.put("sex", "");
            params.put("avatar", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        HttpUtilsSingle.doPost(this, true, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String jsonString = result.result.toString();// 字符串
                        JSONObject json;
                        try {
                            json = new JSONObject(jsonString);
                            String Errcode = json.getString("ErrCode");
                            String Errmsg = json.getString("ErrMsg");
                            // Read only to require the key: a reply without Response throws here,
                            // and nothing is shown.
                            json.getString("Response");

                            switch (Integer.valueOf(Errcode)) {
                                case 0:// 修改信息成功

                                    // Finishing returns to the screen that opened this one, with
                                    // no success dialog.
                                    finish();
                                    break;
                                case 1://参数错误"
                                    DialogUtil.showInfoDialog(
                                            UpdateNicknameActivity.this, "提示",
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
                        DialogUtil.showInfoDialog(UpdateNicknameActivity.this,
                                "提示", "获取数据失败,请检查网络").show();
                    }
                });
    }

}
