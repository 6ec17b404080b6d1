/*
 * Loads article pages from the signed GetDrjxList endpoint and shows them in a two-column grid;
 * tapping an item opens TalentSelectionListActivity with that item's id. The fields page and
 * isFrist are the shared state between the gestures and the one network callback. onResume and a
 * pull-down set page 1 with isFrist true, and a pull-up raises page and clears isFrist. The
 * callback reads isFrist when the response arrives to choose between replacing the grid and
 * appending to it. onCreate runs init before onResume sends the first request, so every view the
 * callback touches exists by then.
 */
package com.daldalia.taiwango.module.home.talent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglListModel;
import com.daldalia.taiwango.module.home.talent.adapter.TalentSelectionAdapter;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiGridView;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged two-column grid inside a pull-to-refresh scroll view. Pull down reloads page 1 and pull up
 * appends the next page. The first item of page 1 also fills the header block above the grid.
 */
public class TalentSelectionActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    /**
     * Filled by ViewUtils.inject in onCreate and null before it. Its refreshable ScrollView
     * receives the inflated grid layout in init.
     */
    @ViewInject(R.id.gv_tenlent)
    PullToRefreshScrollView gv_tenlent;

    /**
     * Holds every item loaded so far. The append path reads this list back through getDate, adds
     * the new page to it and sets it again.
     */
    private TalentSelectionAdapter adapter = null;
    private MiGridView gridView;
    /**
     * Shared ImageLoader instance, used only to draw the header image.
     */
    ImageLoader loader;
    /**
     * Header views, found inside the inflated layout in init. They are filled only from item 0 of
     * a page-1 response.
     */
    ImageView drjx_topimg;
    TextView drjx_toptitle;
    TextView drjx_toptime;
    TextView drjx_top_number;
    private ScrollView scl;
    /**
     * Shown in place of the grid when a page-1 response has no items; isNullDate toggles the two.
     */
    private LinearLayout null_information_layout;

    /**
     * The position indexes adapter.getDate() directly, which is valid because this adapter is the
     * grid's adapter. The item id is passed on as the "id" extra.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            Intent intent = new Intent(TalentSelectionActivity.this,
                    TalentSelectionListActivity.class);
            intent.putExtra("id", adapter.getDate().get(position).getId());
            startActivity(intent);
        }
    };
    /**
     * The 1-based page number, sent as a string. A pull-up raises it before the request, and a
     * failed append lowers it again. Example: with page 2 loaded, a pull-up asks for page 3; if
     * that fails, page returns to 2, so the next pull-up asks for 3 again.
     */
    private int page = 1;
    /**
     * When true, the pending response replaces the grid and fills the header. When false, it is
     * appended.
     */
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_talent_selection_taiwan);
        ViewUtils.inject(this);
        setTitle_V("达人精选");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        loader = ImageLoader.getInstance();
        init();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first. Coming back from the list screen lists page 1
        // anew, as a pull-down does.
        page = 1;
        // Marks the response as a first page, so it fills the header and replaces the grid instead
        // of appending.
        isFrist = true;
        httpGetDrjxList(page + "");
        super.onResume();
    }

    /**
     * Builds the scroll content. It must run before any request, because the callback uses
     * gridView, adapter, scl and the header views set here.
     */
    private void init() {
        // Inflated with no parent; it is attached later as the ScrollView's only child.
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.scrollview_gridview_layout, null);
        gridView = (MiGridView) view.findViewById(R.id.scrollview_gridview);
        null_information_layout = (LinearLayout) view
                .findViewById(R.id.null_information_layout);
        drjx_topimg = (ImageView) view.findViewById(R.id.drjx_topimg);
        drjx_toptitle = (TextView) view.findViewById(R.id.drjx_toptitle);
        drjx_toptime = (TextView) view.findViewById(R.id.drjx_toptime);
        drjx_top_number = (TextView) view.findViewById(R.id.drjx_top_number);
        // Both gestures are enabled. Pull-down maps to onPullDownToRefresh and pull-up to
        // onPullUpToRefresh through the listener set below.
        gv_tenlent.setPullLoadEnabled(true);
        gv_tenlent.setPullRefreshEnabled(true);
        gv_tenlent.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
                .getCurrTimestamp()));
        gv_tenlent.setOnRefreshListener(this);

        // 获取 ScrollView
        scl = gv_tenlent.getRefreshableView();
        // Stretches the single child to the viewport height, so the empty-state layout fills the
        // screen even with no items.
        scl.setFillViewport(true);
        scl.setVerticalScrollBarEnabled(false);
        adapter = new TalentSelectionAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(listener);
        // A ScrollView takes one direct child, so the header, grid and empty layout all live in
        // this one inflated view.
        scl.addView(view);
    }

    private void httpGetDrjxList(String page) {
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("page", page));
        list.add(new NameValuePairSign("pagesize", "20"));
        // The sign covers exactly the page and pagesize pairs sent in the query; the sign itself
        // is not signed. Any parameter added to the query must also be added to this list.
        String sign = GetSign.genPackageSign(list);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("pagesize", "20");
        params.addQueryStringParameter("sign", sign);
        HttpUtilsSingle.doGet(this, true,
                "https://api.sample.example/api/Article/GetDrjxList?", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result.toString();
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            // getString throws JSONException if any of the three keys is missing.
                            // The catch below then skips every view update, including ending the
                            // refresh indicator.
                            String Errcode = json.getString("ErrCode");
                            String Errmsg = json.getString("ErrMsg");
                            String Response = json.getString("Response");
                            Gson gson = new Gson();
                            // Starts empty, so for ErrCode 1 or any other non-zero code the steps
                            // below see no items. On page 1 that shows the empty layout; on an
                            // append it adds nothing.
                            List<ArticleLyglListModel> list = new ArrayList<ArticleLyglListModel>();
                            // Only codes 0 and 1 are handled. Any other number shows no dialog and
                            // leaves the list empty.
                            switch (Integer.valueOf(Errcode)) {
                                case 0:
                                    list = gson
                                            .fromJson(
                                                    Response,
                                                    new TypeToken<List<ArticleLyglListModel>>() {
                                                    }.getType());
                                    // 第一条数据显示在顶部
                                    if (isFrist && list != null && list.size() > 0) {
                                        loader.displayImage(list.get(0).getImg_url(),
                                                drjx_topimg);
                                        drjx_toptitle.setText(list.get(0).getTitle());
                                        drjx_toptime.setText("发布日期:" + list.get(0).getAdd_time());
                                        drjx_top_number.setText(list.get(0).getClick());
                                    }
                                    break;
                                case 1:
                                    DialogUtil.showInfoDialog(
                                            TalentSelectionActivity.this, "提示",
                                            Errmsg).show();
                                    break;
                            }
                            // The adapter is replaced only when isNullDate reports items. An empty
                            // page 1 hides the grid but keeps its old items in the adapter.
                            if (isFrist) {
                                if (isNullDate(list, gridView)) {
                                    adapter.setDate(list);
                                    adapter.notifyDataSetChanged();
                                }
                                gv_tenlent.onPullDownRefreshComplete();
                                // Returns to the top so the refreshed header is in view.
                                scl.smoothScrollTo(0, 0);
                            } else {
                                // Example: 20 items are shown and page 2 returns 20, so the grid
                                // shows 40. An empty page adds nothing and leaves page raised.
                                List<ArticleLyglListModel> allList = adapter
                                        .getDate();
                                allList.addAll(list);
                                adapter.setDate(allList);
                                adapter.notifyDataSetChanged();
                                gv_tenlent.onPullUpRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Both indicators are reset whichever gesture started the request.
                        gv_tenlent.onPullDownRefreshComplete();
                        gv_tenlent.onPullUpRefreshComplete();
                        // Only a pull-up raised page, so only then is it rolled back; first-page
                        // requests already use 1.
                        if (!isFrist) {
                            TalentSelectionActivity.this.page--;
                        }
                        DialogUtil.showInfoDialog(TalentSelectionActivity.this,
                                "提示", "获取数据失败,请检查网络").show();
                    }
                });
    }

    /**
     * 判断是否有数据，无数据时显示空数据提示
     */
    private boolean isNullDate(@SuppressWarnings("rawtypes") List list, View lv) {
        boolean result = false;
        if (list == null || list.size() == 0) {
            null_information_layout.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            null_information_layout.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            result = true;
        }

        return result;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        gv_tenlent.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
                .getCurrTimestamp()));
        // Same reset as onResume: the response will replace the grid and refill the header.
        page = 1;
        isFrist = true;
        httpGetDrjxList(page+"");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        gv_tenlent.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
                .getCurrTimestamp()));
        // Raised before the request so the next page is asked for; onFailure lowers it again.
        page++;
        isFrist = false;
        httpGetDrjxList(page + "");
    }
}
