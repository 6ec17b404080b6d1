/*
 * Shows one gift item fetched by the id in the starting intent. onCreate wires the related-goods
 * list and calls httpGetGoodsDetail. Its success path stores the parsed GoodsDetailModel in model
 * and fills every view through setDate. onClick ignores taps until model is set. Tapping a related
 * item opens another instance of this activity with that item's id, so detail screens stack and
 * Back returns to the previous item. Review and share pass TYPE_ID to name the content kind.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.more.adapter.NearGoodsAdapter;
import com.daldalia.taiwango.module.more.model.GoodsDetailModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伴手礼商品详情：图片、名称、摘要、价格、产地、销量、介绍、购买说明、客服电话和相关商品；
 * 可看评论、分享、打电话、立即预订。
 */
public class GiftKitsListDetailActivity extends BaseActivity {

	/** 数据类型：台湾伴手礼（分享和点评用） */
	private static final String TYPE_ID = "1";

	@ViewInject(R.id.iv_goods_show)
	ImageView iv_goods_show;
	@ViewInject(R.id.add_gift_zan_num)
	TextView add_gift_zan_num;
	@ViewInject(R.id.add_gift_eva_num)
	TextView add_gift_eva_num;
	@ViewInject(R.id.add_gift_collect_num)
	TextView add_gift_collect_num;
	@ViewInject(R.id.add_gift_share_num)
	TextView add_gift_share_num;
	@ViewInject(R.id.goods_title)
	TextView goods_title;
	@ViewInject(R.id.goods_zhaiyao)
	TextView goods_zhaiyao;// 摘要
	@ViewInject(R.id.goods_pinglun)
	TextView goods_pinglun;// 评论数，点击看评论
	@ViewInject(R.id.gift_kits_num)
	TextView gift_kits_num;// 销量
	@ViewInject(R.id.place)
	TextView place;// 产地
	@ViewInject(R.id.price)
	TextView price;// 售价
	@ViewInject(R.id.price2)
	TextView price2;// 市场价
	@ViewInject(R.id.goods_content)
	TextView goods_content;
	@ViewInject(R.id.goods_shuoming)
	TextView goods_shuoming;// 购买说明
	@ViewInject(R.id.goods_phone)
	TextView goods_phone;// 客服电话
	@ViewInject(R.id.near_goods_list)
	MiListView near_goods_list;// 相关商品

	/**
	 * The intent's "id" extra. It is sent in the detail request and passed on to review, share and
	 * booking.
	 */
	private String id;
	/**
	 * Null until the detail request returns ErrCode 0; onClick checks it.
	 */
	private GoodsDetailModel model;
	/**
	 * Created empty in onCreate and filled in setDate with the model's related goods.
	 */
	private NearGoodsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gift_kits_cake);
		ViewUtils.inject(this);
		setTitle_V("商品详情");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		id = getIntent().getStringExtra("id");
		adapter = new NearGoodsAdapter(this);
		near_goods_list.setAdapter(adapter);
		// listener is an instance field initialised during construction, so it is already set when
		// onCreate runs.
		near_goods_list.setOnItemClickListener(listener);
		httpGetGoodsDetail();
	}

	// 相关商品：打开该商品的详情
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			Intent intent = new Intent(GiftKitsListDetailActivity.this, GiftKitsListDetailActivity.class);
			// The clicked item is read from the adapter's own list via getDate, the same list
			// setDate filled.
			intent.putExtra("id", adapter.getDate().get(position).getId());
			startActivity(intent);
		}
	};

	@Override
	@OnClick({ R.id.add_gift_eva, R.id.goods_pinglun, R.id.add_gift_share, R.id.goods_phone, R.id.already_to_book })
	public void onClick(View v) {
		// Only the review and phone cases read model, but this guard drops all five taps, share
		// and booking included, until the request succeeds.
		if (model == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.add_gift_eva:
		case R.id.goods_pinglun:
			// 用户点评
			intent.setClass(this, UserEvaluateActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", TYPE_ID);
			intent.putExtra("title", model.getTitle());
			// The comment count is passed as the String the model holds.
			intent.putExtra("evanum", model.getCmt_count());
			startActivity(intent);
			break;
		case R.id.add_gift_share:
			// 分享
			MainAPi.httpShare(this, id, TYPE_ID);
			break;
		case R.id.goods_phone:
			// 拨打客服电话
			DialogUtil.callDialog(this, model.getPhone()).show();
			break;
		case R.id.already_to_book:
			// 立即预订
			intent.setClass(this, AlreadyBookGoodsActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取商品详情
	 */
	private void httpGetGoodsDetail() {
		// Both pairs given to GetSign are also sent as query parameters, in the same order, and
		// the result is added as sign.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Goods/GetGoodsDetail?", params,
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
							// Only 0 (fill the screen) and 1 (show ErrMsg) are handled. Any other
							// code leaves model null and the views unfilled.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// model is assigned before setDate because setDate reads every
								// value from it.
								model = gson.fromJson(Response, GoodsDetailModel.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(GiftKitsListDetailActivity.this, "提示", Errmsg).show();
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
						DialogUtil.showInfoDialog(GiftKitsListDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	private void setDate() {
		ImageLoader.getInstance().displayImage(model.getImg_url(), iv_goods_show);
		// Counts are shown exactly as the strings the server sent, without formatting.
		add_gift_zan_num.setText(model.getZan_count());
		add_gift_eva_num.setText(model.getCmt_count());
		add_gift_collect_num.setText(model.getClt_count());
		add_gift_share_num.setText(model.getShare_count());
		goods_title.setText(model.getTitle());
		goods_zhaiyao.setText(model.getZhaiyao());
		// Example: cmt_count "12" shows 用户评论(12), and sales_num "30" shows 已售30件.
		goods_pinglun.setText("用户评论(" + model.getCmt_count() + ")");
		gift_kits_num.setText("已售" + model.getSales_num() + "件");
		place.setText("产地：" + model.getPlace());
		price.setText("¥" + model.getSell_price());
		price2.setText("¥" + model.getMarket_price());
		// Strikes through the market price so it reads as the old price beside the selling price.
		price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// content is HTML, and Html.fromHtml turns its tags into styled text for the TextView.
		goods_content.setText(Html.fromHtml(model.getContent()));
		goods_shuoming.setText(model.getShuoming());
		goods_phone.setText("客服电话：" + model.getPhone());
		adapter.setDate(model.getWithGoods());
		// Needed after replacing the data; without it the list keeps showing its previous rows.
		adapter.notifyDataSetChanged();
	}
}
