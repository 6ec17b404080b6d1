/*
 * Builds the app's home screen. It binds views via xUtils and fills the header with a left icon
 * that opens SelectAllActivity and a right icon that offers a phone call. Taps on eleven feature
 * tiles are routed to their activities. Each time the fragment resumes, it requests the home
 * advert list over HTTP and reads the ErrCode/ErrMsg/Response envelope. It then turns the Response
 * array into GiftKitsBanner objects and passes their image URLs to the ImageCycleView, which loads
 * each image through the shared ImageLoader instance.
 */
package com.daldalia.taiwango.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseFragment;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.custom_travel.activity.TravelListActivity;
import com.daldalia.taiwango.module.home.eat.activity.EatListActivity;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonActivity;
import com.daldalia.taiwango.module.home.rentcar.activity.ServeRentCarActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListActivity;
import com.daldalia.taiwango.module.home.select.activity.SelectAllActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyActivity;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListActivity;
import com.daldalia.taiwango.module.more.activity.GCoinStoreActivity;
import com.daldalia.taiwango.module.more.activity.GiftKitsActivity;
import com.daldalia.taiwango.module.more.model.GiftKitsBanner;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.view.ImageCycleView;
import com.daldalia.taiwango.view.Img;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 主页面
 */
public class HomeFragment extends BaseFragment {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.right)
	private RelativeLayout right;
	private ImageView imageView;
	@ViewInject(R.id.left)
	private RelativeLayout left;
	@ViewInject(R.id.icv_home)
	private ImageCycleView icv_home;

	/**
	 * Set in onCreateView and used later by the carousel's displayImage callback. Because
	 * onCreateView runs before onResume, it is already set when the advert request starts.
	 */
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		ViewUtils.inject(this, view);

		title.setText(getResources().getString(R.string.app_name));

		setLeftShow(R.drawable.img01);
		setRight(R.drawable.img02);
		imageLoader = ImageLoader.getInstance();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fetch runs in onResume rather than onCreateView, so adverts are refetched every time
		// this screen comes back into view. Each successful fetch replaces the carousel's images.
		httpGetAdsIndex();
	}

	@OnClick({ R.id.Custom_Travel_layout, R.id.home_eat_in_taiwan_layout,
			R.id.home_stay_comparison_layout, R.id.talent_selection,
			R.id.serve_rent_car, R.id.travel_theme, R.id.travel_strategy,
			R.id.scenic_recommend, R.id.go_to_gcoinstore, R.id.home_news,
			R.id.gift_kids })
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.Custom_Travel_layout:
			// 我要定制游
			it.setClass(getActivity(), MyCustomTravelActivity.class);
			// An empty "id" extra is passed, so MyCustomTravelActivity receives a present but
			// blank id instead of no id at all.
			it.putExtra("id",  "");
			startActivity(it);
			break;
		case R.id.home_eat_in_taiwan_layout:
			// 台湾吃喝
			it.setClass(getActivity(), EatListActivity.class);
			startActivity(it);
			break;
		case R.id.home_stay_comparison_layout:
			// 住宿比较
			it.setClass(getActivity(), HomeStayComparisonActivity.class);
			startActivity(it);
			break;
		case R.id.talent_selection:
			// 达人精选
			it.setClass(getActivity(), TalentSelectionActivity.class);
			startActivity(it);
			break;
		case R.id.serve_rent_car:
			// 租车
			it.setClass(getActivity(), ServeRentCarActivity.class);
			startActivity(it);
			break;
		case R.id.travel_theme:
			// 旅游主题
			it.setClass(getActivity(), TravelThemeListActivity.class);
			startActivity(it);
			break;
		case R.id.travel_strategy:
			// 旅游攻略
			it.setClass(getActivity(), TravelStrategyActivity.class);
			startActivity(it);
			break;
		case R.id.scenic_recommend:
			// 台湾景点推荐
			it.setClass(getActivity(), ScenicRecommendListActivity.class);
			startActivity(it);
			break;
		case R.id.go_to_gcoinstore:
			// 去G币商店
			if (ExitApplication.getUser_id().equals("")) {
				it.setClass(getActivity(), MainFragmentActivity.class);
				PreferenceUtils.setPrefBoolean(getActivity(),"isMainToLogin",true);
				it.putExtra("index", "3");
				startActivity(it);
			}else {
			it.setClass(getActivity(), GCoinStoreActivity.class);
			startActivity(it);
			}
			break;
		case R.id.home_news:
			// 最新消息
			it.setClass(getActivity(), TravelListActivity.class);
			// Both page and item are written as 1 before TravelListActivity starts, so it finds
			// these stored values instead of whatever an earlier visit left behind.
			PreferenceUtils.setPrefInt(getActivity(),"page",1);
			PreferenceUtils.setPrefInt(getActivity(),"item",1);
			startActivity(it);
			break;
		case R.id.gift_kids:
			// 礼品套装推荐
			it.setClass(getActivity(), GiftKitsActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}

	}

	private void setRight(int resID) {
		if (right != null) {
			right.setVisibility(View.VISIBLE);
			View v1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			imageView = (ImageView) v1.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.showInfoDialog1(getActivity(), "提示", "是否拨打点电话?",
							"确定", "取消", new BackCall() {
								@Override
								public void deal(int type, Object[] args) {
									switch (type) {
									case R.id.confirm:

										// This dials immediately through ACTION_CALL, with no
										// dialer screen in between. The confirmation dialog is the
										// only step before the call.
										Intent intent = new Intent(
												Intent.ACTION_CALL,
												Uri.parse("tel:00886200000000"));
										startActivity(intent);

										break;
									default:
										break;
									}
								}
							}).show();
				}
			});
			right.addView(v1, params);
		}
	}

	// 设置左边的返回键
	public void setLeftShow(int resID) {
		if (left != null) {
			left.setVisibility(View.VISIBLE);
			View v1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			ImageView imageView = (ImageView) v1.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			left.addView(v1, params);
			// The listener goes on the whole left slot, not just the icon, so a tap anywhere in
			// the slot opens SelectAllActivity. R.id.left is not in the @OnClick list, so this is
			// its only handler.
			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SelectAllActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	// 获取首页广告
	private void httpGetAdsIndex() {
		String url = "https://api.travelapp.example/api/Base/GetAdsIndex?";
		// The request is asynchronous. One of the callbacks below runs later with either the
		// response body or the failure.
		HttpUtilsSingle.doGet(getActivity(), false, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(result);
							// getString throws JSONException if ErrCode, ErrMsg or Response is
							// missing. The catch then only logs it, and the carousel keeps
							// whatever images it already shows.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							// The return value is thrown away. The call only makes a missing
							// Response key fail here, before the switch runs.
							json.getString("Response");
							Gson gson = new Gson();
							// ErrCode 0 means success with the adverts in Response, and 1 shows
							// ErrMsg in a dialog. Any other code is ignored and leaves the
							// carousel unchanged.
							switch (Integer.valueOf(Errcode)) {

							case 0:
								// Response has to be a JSON array here, or getJSONArray throws.
								// The TypeToken subclass keeps the List<GiftKitsBanner> element
								// type, so Gson builds banner objects rather than generic maps.
								List<GiftKitsBanner> list = gson.fromJson(json
										.getJSONArray("Response").toString(),
										new TypeToken<List<GiftKitsBanner>>() {
										}.getType());
								setDate(list);
								break;
							case 1:
								DialogUtil.showInfoDialog(getActivity(), "提示",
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
					public void onFailure(HttpException arg0, String arg1) {
						// Any transport failure ends here with a fixed network-error dialog. The
						// carousel keeps the images from the last successful fetch, or stays empty
						// if there was none.
						DialogUtil.showInfoDialog(getActivity(), "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}

	
	/**
	 * Builds one Img per banner, in list order. For example, three banners give three Imgs holding
	 * each banner's img_url, shown at carousel positions 0 to 2. An empty or null list gives an
	 * empty list, so the carousel is reset with no images.
	 */
	private void setDate(List<GiftKitsBanner> list) {

		String imageUrl="";
		List<Img> infos = new ArrayList<Img>();
		// The bound treats a null list as zero items, so the loop is skipped instead of throwing.
		for (int i= 0; i < (list == null ? 0 : list.size());i++) {
			imageUrl = list.get(i).getImg_url();
			infos.add(new Img(imageUrl));
			
		}

		ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void onImageClick(int position, View imageView) {

			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// The carousel does not load images itself. It hands each URL and target view back
				// here, and the shared ImageLoader fetches and displays them.
				imageLoader.displayImage(imageURL, imageView);
			}
		};

		// The images must be set before cycling starts, so that startImageCycle rotates the new
		// list rather than the previous one.
		icv_home.setImageResources(infos, mAdCycleViewListener);
		icv_home.startImageCycle();

	}

}
