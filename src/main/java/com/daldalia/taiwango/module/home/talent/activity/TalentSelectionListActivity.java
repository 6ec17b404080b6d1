/*
 * Fetches the same GetDrjxDetail record as the detail screen, using the "id" extra. It shows the
 * title, a prefixed date, an image and HTML text, with the record's related articles below in a
 * grid. Each onResume sends the request again, and a code-0 response reaches setDate. Tapping a
 * grid item routes by its channel id: "5" opens TravelThemeListDetailActivity, "4" opens
 * TravelStrategyListActivity, and other values do nothing.
 */
package com.daldalia.taiwango.module.home.talent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglListModel;
import com.daldalia.taiwango.module.home.talent.adapter.TalentSelectionAdapter;
import com.daldalia.taiwango.module.home.talent.model.DrjxDetailModel;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListDetailActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalentSelectionListActivity extends BaseActivity {
    /**
     * These views are filled by ViewUtils.inject in onCreate and are null before it.
     */
    @ViewInject(R.id.talent_top_title)
    TextView talent_top_title;  //标题
    @ViewInject(R.id.talent_top_time)
    TextView talent_top_time;   //时间
    @ViewInject(R.id.iv_news_top_list)
    ImageView iv_news_top_list;  //顶部的图片
    @ViewInject(R.id.wv_talent_list_top)
    WebView wv_talent_list_top;  //顶部内容
    @ViewInject(R.id.gv_tenlent_list)
    GridView gv_tenlent_list;  //底部的列表
    /**
     * Holds getDrjxArticle from the latest response; the click listener indexes into this same
     * list.
     */
    private TalentSelectionAdapter adapter;
    /**
     * Taken from the "id" extra in init, and used both as the query value and in the signed pairs.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_talent_selection_list_taiwan);
        ViewUtils.inject(this);
        setTitle_V("达人精选");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        init();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from a tapped article reloads this record.
        httpGetDrjxDetail();
        super.onResume();
    }

    private void init() {
        // Must be set before onResume sends the request; onCreate runs init first.
        id = getIntent().getStringExtra("id");
        adapter = new TalentSelectionAdapter(this);
        gv_tenlent_list.setAdapter(adapter);
        gv_tenlent_list.setOnItemClickListener(listener);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Channel ids are compared as strings. Example: an item with channel "4" opens the
            // strategy list with that item's id; an item with channel "3" opens nothing.
            if(adapter.getDate().get(position).getChannel_id().equals("5")){
                Intent intent = new Intent(TalentSelectionListActivity.this,TravelThemeListDetailActivity.class);
                intent.putExtra("id", adapter.getDate().get(position).getId());
                startActivity(intent);
            }else if(adapter.getDate().get(position).getChannel_id().equals("4")){
                Intent intent = new Intent(TalentSelectionListActivity.this,TravelStrategyListActivity.class);
                intent.putExtra("id", adapter.getDate().get(position).getId());
                startActivity(intent);
            }

        }
    };


    /**
     * 接口请求
     */
    private void httpGetDrjxDetail() {
        List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
        list.add(new NameValuePairSign("id", id));
        // Signed over the id pair alone, matching the query that is sent.
        String sign = GetSign.genPackageSign(list);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("sign", sign);
        HttpUtilsSingle.doGet(this, true, "https://api.sample.example/api/Article/GetDrjxDetail?",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result.toString();
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            // A missing key throws JSONException, which is only logged, and the
                            // views keep their old content.
                            String Errcode = json.getString("ErrCode");
                            String Errmsg = json.getString("ErrMsg");
                            String Response = json.getString("Response");
                            Gson gson = new Gson();
                            // Code 0 fills the screen, code 1 shows the server message, and any
                            // other code does nothing.
                            switch (Integer.valueOf(Errcode)) {
                                case 0:
                                    DrjxDetailModel detailModel = gson.fromJson(Response, DrjxDetailModel.class);
                                     setDate(detailModel);
                                    break;
                                case 1:
                                    DialogUtil.showInfoDialog(TalentSelectionListActivity.this, "提示", Errmsg).show();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only a dialog is shown; the next resume sends the request again.
                        DialogUtil.showInfoDialog(TalentSelectionListActivity.this, "提示", "获取数据失败,请检查网络").show();
                    }
                });
    }

    private void setDate(DrjxDetailModel detailModel){
        talent_top_title.setText(detailModel.getTitle());
        talent_top_time.setText("发布时间:"+detailModel.getAdd_time());
        // getInstance returns the shared loader, so fetching it on each call uses the same
        // instance.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(detailModel.getImg_url(), iv_news_top_list);
        wv_talent_list_top.loadDataWithBaseURL("about:blank", detailModel.getZhaiyao(), "text/html", "utf-8", null);
        // Replaces the grid's items with this record's articles; the click listener then routes by
        // their channel ids.
        adapter.setDate(detailModel.getDrjxArticle());
        adapter.notifyDataSetChanged();
    }
}
