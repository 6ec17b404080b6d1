/*
 * Shows one message. It reads the message id from the launching intent, requests the detail from
 * the server each time the screen resumes, and fills in the title, the time and an HTML body
 * rendered in a WebView. init in onCreate stores the id before onResume sends the request that
 * uses it.
 */
package com.daldalia.taiwango.module.member_center.messagecenter.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.member_center.messagecenter.model.MessageDetailModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MessageDetailActivity extends BaseActivity {

    /**
     * These views are filled by ViewUtils.inject in onCreate; setDate writes to them.
     */
    @ViewInject(R.id.message_title)
    TextView message_title;
    @ViewInject(R.id.message_time)
    TextView message_time;
    @ViewInject(R.id.wv_my_message)
    WebView wv_my_message;
    /**
     * Message id sent as the request's id parameter and signed with it; null when the intent
     * carries no "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_message_detail_layout);
        ViewUtils.inject(this);
        setTitle_V("我的消息");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        init();
    }

    private void init() {
        // MessageCenterActivity puts the tapped row's id under the "id" extra.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made on every resume, so the detail is fetched again whenever the screen
        // returns to the foreground.
        httpGetMessageDetail();
    }

    private void httpGetMessageDetail() {
        // The signature is computed over the same id pair that is sent as a query parameter.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("id", id));
        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("sign", sign);


        HttpUtilsSingle.doGet(MessageDetailActivity.this, true, "https://api.shop.example/api/User/GetMessageDetail/?", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");

                    Gson gson = new Gson();
                    MessageDetailModel detailModel = null;
                    // ErrCode 0 parses Response and fills the views. ErrCode 1 shows ErrMsg. Other
                    // codes change nothing on screen.
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            detailModel = gson.fromJson(Response, MessageDetailModel.class);
                            setDate(detailModel);
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(MessageDetailActivity.this, "提示", Errmsg).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                DialogUtil.showInfoDialog(MessageDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });
    }

    private void setDate(MessageDetailModel detailModel) {
        message_title.setText(detailModel.getTitle());
        message_time.setText(detailModel.getAddtime());
        // Content is treated as UTF-8 HTML and loaded with an about:blank base URL.
        wv_my_message.loadDataWithBaseURL("about:blank", detailModel.getContent(), "text/html", "utf-8", null);
    }
}
