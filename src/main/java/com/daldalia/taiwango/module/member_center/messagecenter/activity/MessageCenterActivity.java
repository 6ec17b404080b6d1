/*
 * Shows the signed-in user's messages in a pull-to-refresh list that loads 20 per page from the
 * server, and lets each row open a detail screen or delete its message. onCreate builds the views
 * and fetches page 1. Pulling down resets page and isFrist and fetches page 1 again. Pulling up
 * increments page and clears isFrist, so the success callback appends rows instead of replacing
 * them. The adapter reports row taps through backCall, which either opens MessageDetailActivity
 * with the row's id or asks for confirmation and sends a delete request; a successful delete shows
 * a dialog whose confirm, handled by call, reloads from page 1.
 */
package com.daldalia.taiwango.module.member_center.messagecenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.daldalia.taiwango.module.member_center.messagecenter.adapter.MyMessageAdapter;
import com.daldalia.taiwango.module.member_center.messagecenter.model.MassageListModel;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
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
public class MessageCenterActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    /**
     * Holds the rows on screen. The tap handler reads ids from its list, and the paging callback
     * appends to that same list.
     */
    private MyMessageAdapter adapter;

    private LoginInfo loginInfo;

    private ScrollView mScrollView;
    private MiListView listview;
    private LinearLayout null_information_layout;
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.ptrs_scrollView)
    PullToRefreshScrollView ptrs_scrollView;

    /**
     * Page to request, starting at 1. Pull-up increments it before the request, and a failed
     * pull-up decrements it again.
     */
    int page = 1;

    /**
     * Receives row taps from the adapter: which is the id of the tapped view and obj[0] is the row
     * position.
     */
    BackCall backCall = new BackCall() {
        private Dialog dlg;
        private int position;

        @Override
        public void deal(int which, Object... obj) {
            // The position is kept in a field because the confirm dialog's callback reads it
            // later, after this method has returned.
            position = (Integer) obj[0];
            Intent intent = new Intent();
            switch (which) {
                case R.id.tv_check_message:
                    List<MassageListModel> list = adapter.getList();
                    intent.setClass(MessageCenterActivity.this, MessageDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                    break;
                case R.id.tv_delete_message:
                    dlg = DialogUtil.showInfoDialog2(MessageCenterActivity.this, "提示", "是否删除?",
                            null, "确定", "取消", new BackCall() {

                                @Override
                                public void deal(int which, Object... obj) {
                                    switch (which) {
                                        case R.id.confirm:
                                            // The id is looked up at confirm time from the
                                            // adapter's current list, using the position saved
                                            // when the row was tapped.
                                            httpGetMessageDelete(adapter.getList().get(position).getId());
                                            break;
                                        case R.id.cancel:
                                            dlg.dismiss();
                                            break;
                                    }

                                }
                            });
                    dlg.show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_message_center_layout);
        // Must run before init, because init uses ptrs_scrollView.
        ViewUtils.inject(this);
        setTitle_V("我的消息");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        loginInfo = LoginInfo.getInstance();
        init();
        // First load: page is 1 and isFrist starts true, so the result replaces the list.
        httpGetMessageList(page + "");
    }

    private void init() {
        // The list and its empty-state layout come from a separate layout. The end of init adds
        // this view into the pull-to-refresh container's inner ScrollView.
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.scrollview_listview_layout, null);

        null_information_layout = (LinearLayout) view
                .findViewById(R.id.null_information_layout);
        listview = (MiListView) view.findViewById(R.id.scrollview_listview);

        ptrs_scrollView.setPullLoadEnabled(true);
        ptrs_scrollView.setPullRefreshEnabled(true);
        ptrs_scrollView.setOnRefreshListener(this);
        ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
        mScrollView = ptrs_scrollView.getRefreshableView();
        // Stretches the added content to the visible height when it is shorter, so the empty-state
        // layout can fill the screen.
        mScrollView.setFillViewport(true);
        mScrollView.setVerticalScrollBarEnabled(false);
        adapter = new MyMessageAdapter(this);
        adapter.setBackCall(backCall);
        listview.setAdapter(adapter);
        mScrollView.addView(view);
    }

    /**
     * True means the next list result replaces the rows (page 1); false means it is appended
     * (later pages).
     */
    private boolean isFrist = true;

    /**
     * Despite its name, this returns true when the list has at least one entry. It also switches
     * visibility: a null or empty list shows null_information_layout, hides the list and returns
     * false.
     */
    private boolean isNullDate(List rewordList) {
        boolean flag = false;
        if (rewordList == null || rewordList.size() == 0) {
            null_information_layout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);

        } else {
            flag = true;
            null_information_layout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }


        return flag;
    }

    /**
     * Confirm handler for the dialog shown after a successful delete. It reloads from page 1 as a
     * fresh load so the deleted row disappears.
     */
    BackCall call = new BackCall() {

        @Override
        public void deal(int which, Object... obj) {
            switch (which) {
                case R.id.confirm:
                    page = 1;
                    isFrist = true;
                    httpGetMessageList(page + "");
                    break;
            }

        }
    };

    /**
     * 消息列表
     */
    private void httpGetMessageList(String page) {
        // GetSign.genPackageSign computes the signature from these pairs, and the query parameters
        // below repeat the same pairs. A parameter added to one must be added to the other.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("username", loginInfo.getUser_name()));
        list.add(new NameValuePairSign("page", page));
        list.add(new NameValuePairSign("pagesize", "20"));
        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("username", loginInfo.getUser_name());
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("pagesize", "20");
        params.addQueryStringParameter("sign", sign);


        HttpUtilsSingle.doGet(MessageCenterActivity.this, true, "https://api.shop.example/api/User/GetMessageList/?", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");

                    List<MassageListModel> list = new ArrayList<MassageListModel>();
                    Gson gson = new Gson();
                    // ErrCode 0 parses Response into the list. ErrCode 1 shows ErrMsg and stops
                    // both refresh indicators, leaving the list empty. Any other code also leaves
                    // it empty.
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            list = gson.fromJson(Response, new TypeToken<List<MassageListModel>>() {
                            }.getType());
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(MessageCenterActivity.this, "提示", Errmsg).show();
                            ptrs_scrollView.onPullDownRefreshComplete();
                            ptrs_scrollView.onPullUpRefreshComplete();
                            break;
                    }
                    // On a first-page load the adapter is replaced only when rows arrived. With an
                    // empty result, isNullDate hides the list view instead, and the old rows stay
                    // in the adapter.
                    if (isFrist) {
                        if (isNullDate(list)) {
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                        ptrs_scrollView.onPullDownRefreshComplete();
                    } else {
                        // Appends the new page to the rows already shown. For example, 20 rows
                        // plus a 20-row second page gives 40.
                        List<MassageListModel> allList = adapter.getList();
                        allList.addAll(list);
                        adapter.setList(allList);
                        adapter.notifyDataSetChanged();
                        ptrs_scrollView.onPullUpRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ptrs_scrollView.onPullDownRefreshComplete();
                ptrs_scrollView.onPullUpRefreshComplete();
                // Rolls back the increment done by the pull-up so the next pull-up asks for the
                // same page again. For example, a failed request for page 3 sets page back to 2,
                // and the next pull-up requests 3 again.
                if (!isFrist) {
                    MessageCenterActivity.this.page--;
                }
                DialogUtil.showInfoDialog(MessageCenterActivity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });

    }

    /**
     * 删除消息
     */
    private void httpGetMessageDelete(String id) {
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("id", id));
        // The signature covers only the id, which is also the only other query parameter.
        String sign = GetSign.genPackageSign(list);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("sign", sign);


        HttpUtilsSingle.doGet(MessageCenterActivity.this, true, "https://api.shop.example/api/User/GetMessageDelete?", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");

                    Gson gson = new Gson();
                    // Success shows ErrMsg with call attached, so confirming that dialog refreshes
                    // the list. ErrCode 1 shows ErrMsg without any follow-up.
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            DialogUtil.showInfoDialog(MessageCenterActivity.this, "提示", Errmsg, call).show();
                            break;
                        case 1:
                            DialogUtil.showInfoDialog(MessageCenterActivity.this, "提示", Errmsg).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                DialogUtil.showInfoDialog(MessageCenterActivity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });

    }

    /**
     * Pull-down always restarts from page 1 in replace mode.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(
                DateTimeUtil.getCurrTimestamp()));
        page = 1;
        isFrist = true;
        httpGetMessageList(page + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(
                DateTimeUtil.getCurrTimestamp()));
        // Pull-up requests the next page in append mode. For example, page 1 becomes 2.
        page++;
        isFrist = false;
        httpGetMessageList(page + "");
    }
}
