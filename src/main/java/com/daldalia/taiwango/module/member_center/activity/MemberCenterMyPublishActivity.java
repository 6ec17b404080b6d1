/*
 * Lists the signed-in user's travel guides in a pull-to-refresh list, twenty per page, with view,
 * edit, comment and delete actions on each row. onCreate requests page 1 once. Pull-down reloads
 * page 1 and sets isFrist so the response replaces the adapter list. Pull-up advances page and
 * clears isFrist so the response is appended. Row taps reach backCall through the adapter and open
 * other screens with the row's id, while a confirmed delete calls httpDeleteGuide, which reloads
 * from page 1 on success. Nothing reloads on resume, so changes made on those screens appear only
 * after a pull or a delete.
 */
package com.daldalia.taiwango.module.member_center.activity;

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
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.theme.activity.SendThemeTravelActivity;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyPublishAdapter;
import com.daldalia.taiwango.module.member_center.model.MyPublishListModel;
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

/*
 * 我的旅游攻略
 */
public class MemberCenterMyPublishActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Filled by ViewUtils.inject in onCreate and null until then, so the inject must come before
     * every use of this view.
     */
    @ViewInject(R.id.member_center_mypublish)
    private PullToRefreshScrollView member_center_mypublish;
    /**
     * The page sent to the server, starting at 1. onPullUpToRefresh raises it before requesting,
     * and a failed pull-up lowers it back.
     */
    private int page = 1;
    private MiListView listview;
    private ScrollView scrollView;
    private LinearLayout null_information_layout;// 空布局数据值的背景
    /**
     * True when the pending response should replace the shown list, false when its rows should be
     * appended after the adapter's current list.
     */
    private boolean isFrist = true;
    private MemberCenterMyPublishAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_member_center_my_publish);
        ViewUtils.inject(MemberCenterMyPublishActivity.this);

        setTitle_V("我的旅游攻略");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();

        // PullToRefresh的刷新支持
        member_center_mypublish.setPullLoadEnabled(true);// 设置是否开启"上拉加载更多"的功能
        member_center_mypublish.setScrollLoadEnabled(true);// 设置滚动到底部自动加载更多
        member_center_mypublish.setPullRefreshEnabled(true);// 设置是否开启下拉刷新功能

        member_center_mypublish.setOnRefreshListener(this);
        member_center_mypublish.setLastUpdatedLabel(DateTimeUtil
                .getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
        // The refreshable view has to be taken before setScrollView, because that method adds the
        // list layout into it. setScrollView also assigns listview, so the adapter can only be
        // attached after it.
        scrollView = member_center_mypublish.getRefreshableView();
        scrollView.setFillViewport(true);
        setScrollView();

        adapter = new MemberCenterMyPublishAdapter(MemberCenterMyPublishActivity.this);
        // backCall is a field initializer and already exists when onCreate runs; the adapter calls
        // it for every row button.
        adapter.setCall(backCall);

        listview.setAdapter(adapter);
        // This is the only automatic load. Later loads come from pull-down, pull-up or a
        // successful delete.
        httpGetGuideList(page + "");

    }

    // 我的旅游列表
    private void httpGetGuideList(String page1) {

        // The signed list carries the same three pairs sent as query parameters below, and sign is
        // added last. Any parameter change has to be made in both places.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
        list.add(new NameValuePairSign("page", page1));
        // Twenty rows per page: after a first page of 20 guides, a pull-up requests page 2 and
        // appends up to 20 more rows after the existing ones.
        list.add(new NameValuePairSign("pagesize", "20"));
        String sign = GetSign.genPackageSign(list);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
        params.addQueryStringParameter("page", page1);
        params.addQueryStringParameter("pagesize", "20");
        params.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(this, true, "https://api.tripguide.example/api/User/GetUserLyglList", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");

                    Gson gson = new Gson();
                    List<MyPublishListModel> newlist = new ArrayList<MyPublishListModel>();
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            // Gson builds the list directly from the Response string with no
                            // filtering. ErrCode 1 and any other code leave newlist empty, and the
                            // display step below still runs.
                            newlist = gson.fromJson(Response, new TypeToken<List<MyPublishListModel>>() {
                            }.getType());

                            break;
                        case 1:
                            DialogUtil.showInfoDialog(MemberCenterMyPublishActivity.this, "提示", Errmsg).show();
                            member_center_mypublish.onPullUpRefreshComplete();
                            member_center_mypublish.onPullDownRefreshComplete();
                            newlist = new ArrayList<MyPublishListModel>();
                            break;
                        default:
                            break;
                    }

                    // On a fresh load, an empty result shows null_information_layout and hides the
                    // list without changing the adapter, while a non-empty result replaces the
                    // adapter's list.
                    if (isFrist) {
                        if (isNullDate(newlist)) {
                            adapter.setList(newlist);
                            adapter.notifyDataSetChanged();
                        }
                        member_center_mypublish.onPullDownRefreshComplete();
                    } else {
                        List<MyPublishListModel> allList = adapter.getList();
                        // A null adapter list is swapped for an empty one, so appended rows have a
                        // list to go into.
                        if (allList == null) {
                            allList = new ArrayList<MyPublishListModel>();
                        }
                        allList.addAll(newlist);
                        adapter.setList(allList);
                        adapter.notifyDataSetChanged();
                        member_center_mypublish.onPullUpRefreshComplete();
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged, and the shown list keeps its previous
                    // contents.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                member_center_mypublish.onPullDownRefreshComplete();
                member_center_mypublish.onPullUpRefreshComplete();
                // The parameter is named page1, so page here is the field. Lowering it undoes the
                // pull-up increment, so a failed request for page 2 leaves page at 1 and the next
                // pull-up asks for page 2 again.
                if (!isFrist) {
                    page--;
                }
                DialogUtil.showInfoDialog(MemberCenterMyPublishActivity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });

    }


    // 我的旅游删除
    private void httpDeleteGuide(String id) {

        // Only the id is signed and sent; just the response's ErrCode and ErrMsg are used.
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("id", id));
        String sign = GetSign.genPackageSign(list);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(this, true, "https://api.tripguide.example/api/User/GetUserLyglDelete", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result.toString();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String Errcode = json.getString("ErrCode");
                    String Errmsg = json.getString("ErrMsg");
                    String Response = json.getString("Response");

                    Gson gson = new Gson();
                    switch (Integer.valueOf(Errcode)) {
                        case 0:
                            // After a successful delete the list is reloaded from page 1 and
                            // replaces the adapter contents, so the deleted row disappears.
                            page = 1;
                            isFrist = true;
                            httpGetGuideList(page + "");
                            break;
                        case 1:
                            // With ErrCode 1 only the message is shown, and the list is left as it
                            // was.
                            DialogUtil.showInfoDialog(MemberCenterMyPublishActivity.this, "提示", Errmsg).show();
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
                DialogUtil.showInfoDialog(MemberCenterMyPublishActivity.this, "提示", "获取数据失败,请检查网络").show();
            }
        });
    }

    // 用来检查数据是否为空 true不为空
    private boolean isNullDate(List rewordList) {

        boolean isNull = false;
        // Returns true only for a list with at least one item and false for null or empty,
        // switching between the empty layout and the list to match.
        if (rewordList == null || rewordList.size() == 0) {
            null_information_layout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            isNull = false;
        } else {
            null_information_layout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            isNull = true;
        }
        return isNull;
    }

    /**
     * 设置scrollview内容
     */
    private void setScrollView() {

        // Inflated without a parent; the layout params are supplied when the view is added to the
        // scroll view below.
        View view = LayoutInflater.from(this).inflate(R.layout.scrollview_listview_layout, null);
        listview = (MiListView) view.findViewById(R.id.scrollview_listview);
        null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(view, params);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        member_center_mypublish.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
        // Pull-down always starts over at page 1 and sets isFrist, so the response replaces the
        // list instead of appending.
        page = 1;
        isFrist = true;
        httpGetGuideList(page + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        member_center_mypublish.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
        // The page is raised before the request, so the request asks for the next page, and
        // onFailure lowers it again if the request fails.
        page++;
        isFrist = false;
        httpGetGuideList(page + "");
    }

    /* 按钮点击事件 */
    BackCall backCall = new BackCall() {

        @Override
        public void deal(int which, Object... parms) {
            // parms[0] is the row position given by the adapter, unboxed to int; every action
            // reads its row from adapter.getList() at that index.
            int position = (int) parms[0];
            Intent it = new Intent();
            switch (which) {
                case R.id.mypublish_select:
                    it.setClass(MemberCenterMyPublishActivity.this, TravelStrategyListActivity.class);
                    it.putExtra("id", adapter.getList().get(position).getId());
                    startActivity(it);
                    break;
                // 编辑
                case R.id.mypublish_update:
                    // The edit screen receives the row id together with fixed type and main_id
                    // values.
                    it.setClass(MemberCenterMyPublishActivity.this, SendThemeTravelActivity.class);
                    it.putExtra("type", "1");
                    it.putExtra("id", adapter.getList().get(position).getId());
                    it.putExtra("main_id", "1");
                    startActivity(it);
                    break;
                // 评论
                case R.id.mypublish_item_comment_num:
                    // The comment screen receives both the row id and its title.
                    it.setClass(MemberCenterMyPublishActivity.this, UserEvaluateActivity.class);
                    it.putExtra("id", adapter.getList().get(position).getId());
                    it.putExtra("title", adapter.getList().get(position).getTitle());
                    startActivity(it);
                    break;
                //删除
                case R.id.mypublish_delete:
                    DialogUtil.showInfoDialog1(MemberCenterMyPublishActivity.this, "删除您的旅游攻略", "您确定要删除您的旅游攻略吗？", "确定", "取消", new BackCall() {
                        @Override
                        public void deal(int which, Object... parms) {
                            switch (which) {
                                case R.id.confirm:
                                    // The id is looked up only when the user confirms, so it comes
                                    // from the adapter list as it stands at that moment.
                                    httpDeleteGuide(adapter.getList().get(position).getId().toString());
                                    break;
                                default:
                                    break;
                            }

                        }
                    }).show();
                    break;
                default:
                    break;
            }

        }
    };

}
