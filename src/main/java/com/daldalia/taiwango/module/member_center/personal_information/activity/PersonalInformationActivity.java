/*
 * Shows the signed-in user's profile and lets them change the avatar, open the nickname, member
 * grade, email binding and password screens, or log out. On each resume, unless an avatar change
 * is pending, httpGetUserInfo fetches the profile, keeps it in userInfo and hands it to setDate to
 * fill the views. Picking an avatar returns a cropped bitmap to onActivityResult. That method
 * rescales it, compresses it as JPEG, Base64-encodes it and shows it at once. It then posts it
 * through httpEditAvatar together with the nickname from the last loaded userInfo. The is_change
 * flag links these steps: it is set when a picker result arrives and cleared when the upload
 * succeeds.
 */
package com.daldalia.taiwango.module.member_center.personal_information.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.member_center.personal_information.model.UserInfo;
import com.daldalia.taiwango.util.Base64Coder;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.ZoomBitmap;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {

    @ViewInject(R.id.iv_person_show)
    ImageView iv_person_show;// 头像

    @ViewInject(R.id.persen_grade)
    TextView persen_grade;// 会员等级
    @ViewInject(R.id.tv_nick_name)
    TextView tv_nick_name;// 昵称
    @ViewInject(R.id.is_bind_phone)
    TextView is_bind_phone; // 是否绑定手机号显示
    @ViewInject(R.id.is_bind_email)
    TextView is_bind_email;  // 是否绑定邮箱显示 
    @ViewInject(R.id.person_phone)
    TextView person_phone; // 手机号显示
    @ViewInject(R.id.person_email)
    TextView person_email; // 邮箱显示 

    /**
     * Last profile parsed from GetUserInfo, null until the first successful fetch. The email click
     * reads it behind a null check, and httpEditAvatar reads its nickname to send it again.
     */
    private UserInfo userInfo;
    private ImageLoader imageLoader;
    /**
     * True from the moment an activity result arrives until an avatar upload reports ErrCode 0.
     * While it is true, onResume skips the refetch, so the server copy does not replace the avatar
     * just picked. If the picker returns no data, it stays true and later resumes also skip the
     * fetch.
     */
    private Boolean is_change = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_personal_information);
        ViewUtils.inject(this);

        // 设置标题 左按钮 右按钮
        setTitle_V("个人资料");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        imageLoader = ImageLoader.getInstance();
        backLeft_V();
    }

    @Override
    protected void onResume() {
        // When returning from the picker, onActivityResult runs before onResume, so the flag is
        // already set by the time this check runs.
        if (!is_change) {
            httpGetUserInfo();
        }
        super.onResume();
    }

    /**
     * 个人资料页面的点击事件
     *
     * @param view
     */
    @OnClick({R.id.personal_information_update_nickname, R.id.update_avatar,
            R.id.personal_information_member_grade, R.id.personal_information_email,
            R.id.personal_information_update_password, R.id.exit, R.id.exit})
    private void onclick(View view) {
        Intent it = new Intent();
        switch (view.getId()) {
            case R.id.update_avatar: {// 修改头像
                // Asks a content picker for an image with crop extras: 1:1 aspect, 80x80 output,
                // and return-data, so the bitmap comes back in the result's "data" extra. Request
                // code 2 is the case handled in onActivityResult.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 80);
                intent.putExtra("outputY", 80);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.personal_information_update_nickname:
                it.setClass(PersonalInformationActivity.this,
                        UpdateNicknameActivity.class);
                startActivity(it);
                break;
            case R.id.personal_information_member_grade:// 会员等级
                it.setClass(PersonalInformationActivity.this,
                        MemberGradeActivity.class);
                it.putExtra("tag", "1");
                startActivity(it);
                break;
            case R.id.personal_information_email: // 邮箱绑定
                it.setClass(PersonalInformationActivity.this,
                        BindingActivity.class);
                it.putExtra("type", "email");
                // The email is passed under the "mobile" key, with type "email". An empty string
                // is sent if the profile has not loaded yet.
                it.putExtra("mobile", userInfo == null ? "" : userInfo.getEmail());
                startActivity(it);
                break;

            case R.id.personal_information_update_password:
                // 修改密码
                it.setClass(PersonalInformationActivity.this,
                        UpdatePasswordActivity.class);
                startActivity(it);
                break;
            case R.id.exit:
                // Logging out clears the stored user id, opens the main screen with index "3" and
                // finishes this screen, removing it from the back stack.
                ExitApplication.setUser_id("");
                Intent intent = new Intent(PersonalInformationActivity.this,
                        MainFragmentActivity.class);
                intent.putExtra("index", "3");
                startActivity(intent);
                finish();


                break;
            default:
                break;
        }
    }

    /**
     * Returns the bitmap's memory size in whole kilobytes, using the best API the device offers:
     * allocation size on KitKat and up, byte count from Honeycomb MR1, otherwise row bytes times
     * height. The integer division floors, e.g. 80x80 at 4 bytes per pixel is 25600 bytes, giving
     * 25.
     */
    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        // KitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount() / 1024;
        }

        // HC-MR1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount() / 1024;
        }

        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    /**
     * Posts the Base64 avatar to PostUserInfoEdit. Only user_id is signed, and both user_id and
     * sign go in the query string. The JSON body carries nick_name from userInfo, an empty sex and
     * the avatar text, so userInfo must already be loaded.
     */
    private void httpEditAvatar(String file) {
        List<NameValuePairSign> list = new ArrayList<>();
        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        String sign = GetSign.genPackageSign(list);
        String url = "https://api.shop.example/api/User/PostUserInfoEdit?user_id="
                + ExitApplication.getUser_id() + "&sign=" + sign;
        JSONObject params = new JSONObject();
        try {

            // The nickname is sent again because this endpoint also takes it;
            // UpdateNicknameActivity posts to the same endpoint with an empty avatar.
            params.put("nick_name", userInfo.getNick_name().toString());
            params.put("sex", "");
            params.put("avatar", file);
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
                            // getString throws JSONException when any of the three keys is
                            // missing. Control then lands in the catch, and the user sees nothing.
                            String Errcode = json.getString("ErrCode");
                            String Errmsg = json.getString("ErrMsg");
                            json.getString("Response");

                            // Only codes 0 and 1 give the user feedback; any other code is
                            // ignored.
                            switch (Integer.valueOf(Errcode)) {
                                case 0:// 修改信息成功

                                    DialogUtil.showInfoDialog(
                                            PersonalInformationActivity.this, "提示",
                                            Errmsg).show();
                                    // Clearing the flag lets the next onResume reload the profile
                                    // from the server.
                                    is_change = false;
                                    break;
                                case 1://参数错误"
                                    DialogUtil.showInfoDialog(
                                            PersonalInformationActivity.this, "提示",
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
                        DialogUtil.showInfoDialog(PersonalInformationActivity.this,
                                "提示", "获取数据失败,请检查网络").show();

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set before the request code is checked, so any result, even one without
        // data, blocks the refetch in the onResume that follows.
        is_change = true;
        switch (requestCode) {
            case 2:

                // With no data, nothing is shown or uploaded and only a log line is written.
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bitmap upbitmap = (Bitmap) data.getExtras().get("data");
                        // The sizing aims at roughly 50 KB of raw pixels. Dividing each side by
                        // sqrt(size/50) divides the area, and so the byte count, by size/50. A 200
                        // KB bitmap gives ratio 4 and scale 2, so each side halves. A 25 KB bitmap
                        // gives ratio 0.5 and scale about 0.707, so each side grows by about 1.41
                        // and the area doubles to about 50 KB.
                        double sizeKb = getBitmapSize(upbitmap);
                        double targetKb = 50;
                        double ratio = sizeKb / targetKb;

                        double scale = Math.sqrt(ratio);

                        Log.e("a", sizeKb + "");
                        Log.e("b", targetKb + "");
                        Log.e("c", ratio + "");
                        Log.e("d", scale + "");

                        upbitmap = ZoomBitmap.zoomImage(upbitmap,
                                upbitmap.getWidth() / scale,
                                upbitmap.getHeight() / scale);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG at quality 60 shrinks the bytes before encoding. Base64 text then
                        // makes the payload roughly a third larger than the JPEG bytes.
                        upbitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                        byte[] bytes = baos.toByteArray();
                        String file = new String(Base64Coder.encodeLines(bytes));

                        // The preview is set locally right away, whatever the upload's later
                        // outcome.
                        iv_person_show.setImageBitmap(upbitmap);

                        httpEditAvatar(file);
                    }
                } else {
                    Loger.e("text", "未获取到图片");
                }

                break;
            default:
                break;
        }

    }

    /**
     * Fetches the profile with a GET whose query carries user_id and its signature. On ErrCode 0,
     * Gson parses the Response string into UserInfo, which is stored in the field and shown by
     * setDate. On code 1 the server message is shown, and other codes or malformed JSON are
     * ignored.
     */
    private void httpGetUserInfo() {
        List<NameValuePairSign> list = new ArrayList<>();

        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));

        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
        params.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(PersonalInformationActivity.this, true, "https://api.shop.example/api/User/GetUserInfo?", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String jsonString = result.result.toString();// 字符串
                        JSONObject json;
                        try {
                            json = new JSONObject(jsonString);
                            String Errcode = json.getString("ErrCode");
                            String Errmsg = json.getString("ErrMsg");
                            String Response = json.getString("Response");

                            Gson gson = new Gson();

                            switch (Integer.valueOf(Errcode)) {
                                case 0:// 成功
                                    // This is assigned before setDate, so the click handlers and
                                    // httpEditAvatar work from the same profile that is on screen.
                                    userInfo = gson.fromJson(Response,
                                            UserInfo.class);

                                    setDate(userInfo);

                                    break;
                                case 1:// 参数错误
                                    DialogUtil.showInfoDialog(
                                            PersonalInformationActivity.this, "提示",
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
                        DialogUtil.showInfoDialog(PersonalInformationActivity.this,
                                "提示", "获取数据失败,请检查网络").show();

                    }
                });

    }

    /**
     * 获取到UserInfo数据之后调用 设置界面显示
     *
     * @param userInfo
     */
    private void setDate(UserInfo userInfo) {
        // 设置头像
        imageLoader.displayImage(userInfo.getAvatar(), iv_person_show);
        // 设置昵称
        tv_nick_name.setText("昵称:" + userInfo.getNick_name());

        // 设置会员等级
        persen_grade.setText(userInfo.getUser_group());


		/*
         * 判断邮箱是否已绑定 当email为null或者空时，显示未绑定 不为空时，显示“已绑定”
		 */
        if (userInfo.getEmail() == null
                || "".equals(userInfo.getEmail())) {
            // When no email is bound, only the status label changes. person_email keeps whatever
            // text it had, so an address shown earlier is not cleared.
            is_bind_email.setText("(未绑定)");
        } else {
            // 设置邮箱
            person_email.setText(userInfo.getEmail());
            is_bind_email.setText("(已绑定)");

        }

		/*
         * 判断手机号是否已绑定 当mobile为null或者空时，显示未绑定 不为空时，显示“已绑定”
		 */
        if (userInfo.getMobile() == null
                || "".equals(userInfo.getMobile())) {
            // Same rule as for email: person_phone is left untouched when no mobile is bound.
            is_bind_phone.setText("(未绑定)");
        } else {

            // 设置手机号
            person_phone.setText(userInfo.getMobile());
            is_bind_phone.setText("(已绑定)");
        }

    }

}
