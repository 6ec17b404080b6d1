/*
 * Shows a gift shop home screen with four grids (hot, new and elite goods, plus goods categories)
 * and an image banner, all filled from one GET request. onCreate injects the annotated views, and
 * init gives each grid its own empty adapter and click listener. Every onResume calls
 * httpGetGoods, which unwraps the ErrCode/Response envelope with Gson and passes the model to
 * setDate. setDate replaces each adapter's data and rebuilds and restarts the banner. A category
 * tap opens the list screen with an id and a title, and a goods tap opens the detail screen with
 * an id.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.more.adapter.GiftKitAdapter;
import com.daldalia.taiwango.module.more.adapter.GoodsTypeAdapter;
import com.daldalia.taiwango.module.more.model.GiftKitsModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.view.ImageCycleView;
import com.daldalia.taiwango.view.Img;
import com.daldalia.taiwango.view.MiGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftKitsActivity extends BaseActivity {

	@ViewInject(R.id.gv_goods_type)
	MiGridView gv_goods_type;
	@ViewInject(R.id.new_goods)
	MiGridView new_goods;
	@ViewInject(R.id.elite_goods)
	MiGridView elite_goods;
	@ViewInject(R.id.iv_top_change)
	ImageCycleView iv_top_change;
	@ViewInject(R.id.hot_goods)
	MiGridView hot_goods;
	@ViewInject(R.id.sv_gift)
	ScrollView sv_gift;
	private ImageLoader loader;

	private GoodsTypeAdapter adapter;
	private GiftKitAdapter hotAdapter, newAdapter, eliteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gift_kits);
		// Injection must come after setContentView_V, because xUtils looks the @ViewInject fields
		// up with findViewById on this activity. Without it, sv_gift would still be null on the
		// next line that uses it.
		ViewUtils.inject(this);
		setTitle_V("台湾伴手礼");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		 sv_gift.smoothScrollTo(0, 0);
		// The loader is used only by the banner listener's displayImage callback in setDate.
		loader = ImageLoader.getInstance();
		// 初始化数据
		init();

	}

	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate reloads the whole page each time the user comes
		// back from the list or detail screen. setDate replaces the data rather than appending, so
		// repeated loads do not duplicate items.
		super.onResume();
		// 获取商品数据
		httpGetGoods();
	}

	/**
	 * The adapters start empty and are filled later by setDate. The listener fields used here are
	 * instance field initializers, so they are already set when onCreate calls init.
	 */
	private void init() {

		hotAdapter = new GiftKitAdapter(this);
		hot_goods.setAdapter(hotAdapter);// 设置适配器
		hot_goods.setOnItemClickListener(hotlistener);// 注监听器

		newAdapter = new GiftKitAdapter(this);
		new_goods.setAdapter(newAdapter);// 设置适配器
		new_goods.setOnItemClickListener(newlistener);//注监听器

		eliteAdapter = new GiftKitAdapter(this);
		elite_goods.setAdapter(eliteAdapter);// 设置适配器
		elite_goods.setOnItemClickListener(elitelistener);//注监听器

		adapter = new GoodsTypeAdapter(this);
		gv_goods_type.setAdapter(adapter);// 设置适配器
		gv_goods_type.setOnItemClickListener(goodslistener);//注监听器

	}

	/**
	 * 从互联网获取商品数据
	 */
	private void httpGetGoods() {
		HttpUtilsSingle.doGet(this, true,
				"https://api.shop.example/api/Goods/GetGoodsIndex?",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();// 获得从网络返回的json格式数据
						// 解析数据
						try {
							JSONObject json = new JSONObject(jsonString);
							// getString throws JSONException when a key is missing. The catch
							// below handles it, so the screen keeps whatever it showed before and
							// no dialog appears.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							GiftKitsModel giftKitsModel = null;
							// Only code 0 (parse and display) and code 1 (show ErrMsg in a dialog)
							// are handled. Any other code returns with no change and no message.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								giftKitsModel = gson.fromJson(Response,
										GiftKitsModel.class); //解析结果
								if (giftKitsModel != null) {
									setDate(giftKitsModel);
								}
								break;
							case 1:
								DialogUtil.showInfoDialog(GiftKitsActivity.this,
										"提示", Errmsg).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						// On a network failure the existing grid contents stay as they are, and
						// only this dialog is shown.
						DialogUtil.showInfoDialog(GiftKitsActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}

	// 页面加载全部数据
	private void setDate(GiftKitsModel giftKitsModel) {
		// 热卖
		hotAdapter.setDate(giftKitsModel.getHotGoods());
		// Each setDate must be followed by notifyDataSetChanged for its grid to redraw the
		// replaced list. The same pair repeats for the other three adapters.
		hotAdapter.notifyDataSetChanged();
		// 最新
		newAdapter.setDate(giftKitsModel.getNewGoods());
		newAdapter.notifyDataSetChanged();
		// 精选
		eliteAdapter.setDate(giftKitsModel.getRecommendGoods());
		eliteAdapter.notifyDataSetChanged();
		//其他
		Log.e("a", giftKitsModel.getGoodsCategory().toString());
		adapter.setDate(giftKitsModel.getGoodsCategory());
		adapter.notifyDataSetChanged();

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		List<Img> imgs = new ArrayList<Img>();
		// The loop bound is 0 when the model is null. Each banner entry is a GiftKitsBanner and
		// adds only its image URL.
		for (int i = 0; i < (giftKitsModel == null ? 0 : giftKitsModel
				.getBanner().size()); i++) {
			imgs.add(new Img(giftKitsModel.getBanner().get(i).getImg_url()));
		}

		ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void onImageClick(int position, View imageView) {

			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				loader.displayImage(imageURL, imageView);
			}
		};
		// Banner images are loaded through the Universal Image Loader in displayImage.
		// onImageClick is empty, so tapping a banner does nothing.
		iv_top_change.setImageResources(imgs, imageCycleViewListener);
		// The cycle is started again after every successful load, which includes each refetch
		// triggered by onResume.
		iv_top_change.startImageCycle();
	}

	// 其他
	AdapterView.OnItemClickListener goodslistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes straight into the adapter's current list, so that list must stay in
			// the order the grid shows it.
			Intent intent = new Intent(GiftKitsActivity.this,
					GiftKitsListActivity.class);
			// Category entries are GiftKitsCategory. The id and the title are both passed on, and
			// the list screen uses the title as its header.
			intent.putExtra("id", adapter.getDate().get(position).getId());
			intent.putExtra("title",
					adapter.getDate().get(position).getTitle());
			startActivity(intent);
			iv_top_change.pushImageCycle();
		}
	};

	// 热卖商品
	AdapterView.OnItemClickListener hotlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent intent = new Intent(GiftKitsActivity.this,
					GiftKitsListDetailActivity.class);
			// Hot, new and elite entries are all GiftKitsGoods, and only their id goes to the
			// detail screen.
			intent.putExtra("id", hotAdapter.getDate().get(position).getId());
			startActivity(intent);
			// Each click handler calls pushImageCycle after launching the next screen. The cycle
			// is started again by setDate once onResume refetches.
			iv_top_change.pushImageCycle();
		}

	};

	// 最新
	AdapterView.OnItemClickListener newlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent intent = new Intent(GiftKitsActivity.this,
					GiftKitsListDetailActivity.class);
			intent.putExtra("id", newAdapter.getDate().get(position).getId());
			startActivity(intent);
			iv_top_change.pushImageCycle();
		}

	};

	// 精选
	AdapterView.OnItemClickListener elitelistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent intent = new Intent(GiftKitsActivity.this,
					GiftKitsListDetailActivity.class);
			intent.putExtra("id", eliteAdapter.getDate().get(position).getId());
			startActivity(intent);
			iv_top_change.pushImageCycle();
		}

	};

}
