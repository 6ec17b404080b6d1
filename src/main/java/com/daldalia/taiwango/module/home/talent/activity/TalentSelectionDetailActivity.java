/*
 * Shows one detail record, fetched from GetDrjxDetail with the "id" extra, in header texts, two
 * images, a WebView and two adapter-backed lists. onCreate injects views and runs init, which
 * reads the id and attaches the adapters. Each onResume then sends the request again, and a code-0
 * response is parsed into DrjxDetailModel and passed to setDate.
 */
package com.daldalia.taiwango.module.home.talent.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.talent.adapter.TalentShowAdapter;
import com.daldalia.taiwango.module.home.talent.adapter.TalentShowCenterAdapter;
import com.daldalia.taiwango.module.home.talent.model.DrjxDetailModel;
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

public class TalentSelectionDetailActivity extends BaseActivity {
	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null before it.
	 */
	@ViewInject(R.id.talent_top_title)
	TextView talent_top_title; // 标题
	@ViewInject(R.id.talent_top_time)
	TextView talent_top_time; // 时间
	@ViewInject(R.id.auther_name)
	TextView auther_name; // 作者名字
	@ViewInject(R.id.auther_image)
	ImageView auther_image; // 作者头像
	@ViewInject(R.id.telent_top_show)
	ImageView telent_top_show; // 详情的图片
	@ViewInject(R.id.wv_talent_introduce)
	WebView wv_talent_introduce; // 详情
	@ViewInject(R.id.talent_show_item)
	ListView talent_show_item; // 滚动之显示主题
	/**
	 * Fed from getDrjxArticle in setDate and attached to talent_show_item in init.
	 */
	private TalentShowAdapter adapter;
	/**
	 * Fed from getWithArticle and attached to the hotel grid.
	 */
	private TalentShowCenterAdapter bAdapter;
	@ViewInject(R.id.gv_hot_food_recommend)
    GridView gv_hot_food_recommend;  //美食推荐gridview
	@ViewInject(R.id.gv_hot_grogshop_recommend)
	GridView gv_hot_grogshop_recommend;  //酒店推荐gridview
	
	@ViewInject(R.id.zan)
	TextView zan; // 点赞
	@ViewInject(R.id.tv_telent_number)
	TextView tv_telent_number; // 点赞数

	private ImageLoader imageLoader;
	/**
	 * Read from the "id" extra in init, then sent both as a query parameter and inside the signed
	 * pair list.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_talent_selection_detail_taiwan);
		ViewUtils.inject(this);
		setTitle_V("达人精选");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		imageLoader = ImageLoader.getInstance();
		init();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning to this screen reloads the record, including the like
		// count.
		httpGetDrjxDetail();
		super.onResume();
	}

	private void init() {
		// 获取id
		id = getIntent().getStringExtra("id");
		adapter = new TalentShowAdapter(this);
		talent_show_item.setAdapter(adapter);
		bAdapter = new TalentShowCenterAdapter(this);
		gv_hot_grogshop_recommend.setAdapter(bAdapter);
	}

	/**
	 * 设置评分
	 */
	public void initGrade(LinearLayout v, int number) {
		// Clears v first, so calling this again replaces the images instead of adding to them. A
		// number of 3 adds three images; 0 or a negative number leaves v empty.
		v.removeAllViews();
		for (int i = 0; i < number; i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setBackgroundResource(R.drawable.img92_1);
			v.addView(imageView);
		}
	}

	/**
	 * 获取达人精选详情
	 */
	private void httpGetDrjxDetail() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		// The sign covers only the id pair, matching the query parameter sent with it.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.sample.example/api/Article/GetDrjxDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							// Same envelope as the list request. A missing key throws
							// JSONException, which is only logged, and the views stay unchanged.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// Code 0 fills the screen, code 1 shows the server's message, and any
							// other code does nothing.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								DrjxDetailModel detailModel = gson.fromJson(
										Response, DrjxDetailModel.class);
								setDate(detailModel);
								break;
							case 1:
								DialogUtil.showInfoDialog(
										TalentSelectionDetailActivity.this,
										"提示", Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a dialog is shown; the next resume sends the request again.
						DialogUtil.showInfoDialog(
								TalentSelectionDetailActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * 显示数据
	 */
	private void setDate(DrjxDetailModel detailModel) {
		talent_top_title.setText(detailModel.getTitle());
		talent_top_time.setText(detailModel.getAdd_time());
		auther_name.setText(detailModel.getUser_name());
		imageLoader.displayImage(detailModel.getImg_url(), telent_top_show);
		imageLoader.displayImage(detailModel.getUser_avatar(), auther_image);
		talent_top_title.setText(detailModel.getTitle());
		// The summary is rendered as HTML with an about:blank base, so the HTML itself supplies
		// any resources.
		wv_talent_introduce.loadDataWithBaseURL("about:blank",
				detailModel.getZhaiyao(), "text/html", "utf-8", null);
		// A like count of 12 is shown as "(12)".
		zan.setText("(" + detailModel.getZan() + ")");
		adapter.setList(detailModel.getDrjxArticle());
		adapter.notifyDataSetChanged();
		bAdapter.setList(detailModel.getWithArticle());
		bAdapter.notifyDataSetChanged();
	}
}
