/*
 * Shows the member center: it sets the screen title and a right-side phone icon, fetches the
 * user's profile with a signed GET request on every resume, and fills the avatar, nickname,
 * points, grade and message count from the JSON reply. Taps on menu rows start the matching
 * activity. Views are bound by xUtils injection in onCreateView, which must run before setRight,
 * setDate or any click handler touches the fields.
 */
package com.daldalia.taiwango.module.member_center;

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
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseFragment;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyCollectActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyCouponActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyDistanceActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyEvaluateActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyGraftActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyPublishActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyReserveActivity;
import com.daldalia.taiwango.module.member_center.gcoincenter.activity.GcoinCenterActivity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.daldalia.taiwango.module.member_center.messagecenter.activity.MessageCenterActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.PersonalInformationActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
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

//会员中心
public class MemberCenterFragment extends BaseFragment {
	/**
	 * Container that setRight fills with the phone icon, whose tap opens the call dialog; right2
	 * only ever gets an icon with no click handler, via setRight2.
	 */
	@ViewInject(R.id.right)
	private RelativeLayout right;//标题在右边的图标、内部有点击事件显示电话
	@ViewInject(R.id.right2)
	private RelativeLayout right2;//标题在右边的图标，无点击事件
	@ViewInject(R.id.left)
	private RelativeLayout left;
	@ViewInject(R.id.title)
	private TextView title;
	/**
	 * Holds the icon last inflated by setRight or setRight2; each call overwrites it.
	 */
	private ImageView imageView;
	@ViewInject(R.id.iv_user_show)
	private ImageView iv_user_show;
	@ViewInject(R.id.new_message)
	private TextView new_message;
	@ViewInject(R.id.user_nick_name)
	private TextView user_nick_name;
	@ViewInject(R.id.tv_gcoin_center_number)
	private TextView tv_gcoin_center_number;
	@ViewInject(R.id.member_grade)
	private TextView member_grade;
	private ImageLoader imageLoader;
	private String name;
	private String password;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		View view=inflater.inflate(R.layout.fragment_member_center, container, false);
		// Must precede every use of a @ViewInject field; before this call title, right and the
		// rest are null.
		ViewUtils.inject(this, view);
		title.setText(getResources().getString(R.string.module_Member_center));
		// Each onCreateView inflates a fresh layout, so right starts empty and receives one phone
		// icon per view creation.
		setRight(R.drawable.img02);
		// Has to be set here because setDate, reached from the network callback, calls
		// displayImage on it.
		imageLoader=ImageLoader.getInstance();
		return view;
	}
	@Override
	public void onResume() {
		// Re-read on each resume; an unsaved key yields the empty-string default.
		name=PreferenceUtils.getPrefString(getActivity(), "username","");
		password=PreferenceUtils.getPrefString(getActivity(), "password", "");
		String url="https://api.shop.example/api/User/GetUserInfo?";//获得用户信息
		// Refreshing here rather than in onCreateView means coming back from a sub-screen such as
		// personal information shows current data.
		httpGetUserInfo(url);
		super.onResume();
	}
/**
 * Copies the parsed profile into the header views; for example a message count of 3 shows as
 * 消息(3).
 */
public void setDate(LoginInfo loginInfo){
	new_message.setText("消息("+loginInfo.getMassage_num()+")");
	imageLoader.displayImage(loginInfo.getAvatar(), iv_user_show);
	user_nick_name.setText(loginInfo.getUser_name());
	tv_gcoin_center_number.setText(loginInfo.getPoint());
	member_grade.setText(loginInfo.getUser_group());
}
	/**
	 * xUtils binds this method to every listed view ID; an ID with no case below reaches default
	 * and starts nothing.
	 */
	@OnClick({ R.id.new_message, R.id.member_center_myDistance, R.id.member_center_myPublish, R.id.member_center_myReserve,
			R.id.member_center_personal_information, R.id.member_center_myEvaluate, R.id.member_center_myCollect, R.id.member_center_myCoupon,
			R.id.member_center_myDraft, R.id.member_center_myGb,R.id.member_center_myNews,R.id.consumption_detail})
	private void onclick(View v) {
		// One Intent is reused for the click; each case sets only its target class before starting
		// it.
		Intent it = new Intent();
		switch (v.getId()) {
		// The message label and the system messages row (member_center_myNews) both open
		// MessageCenterActivity.
		case R.id.new_message:// 消息()
			it.setClass(getActivity(), MessageCenterActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myDistance:// 我的代购
			it.setClass(getActivity(), MemberCenterMyDistanceActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myPublish:// 我的转运
			it.setClass(getActivity(), MemberCenterMyPublishActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myReserve:// 我的预购
			it.setClass(getActivity(), MemberCenterMyReserveActivity.class);
			// The reserve screen receives type as the string "1", not an int extra.
			it.putExtra("type", "1");
			startActivity(it);
			break;
		case R.id.member_center_personal_information:// 个人资料
			it.setClass(getActivity(), PersonalInformationActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myEvaluate:// 我的评价
			it.setClass(getActivity(), MemberCenterMyEvaluateActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myCoupon:// (代金)优惠券
			it.setClass(getActivity(), MemberCenterMyCouponActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myCollect:// 我的 收藏
			it.setClass(getActivity(), MemberCenterMyCollectActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myDraft:// 我的 草稿箱
			it.setClass(getActivity(), MemberCenterMyGraftActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myGb:// 台湾G币
			it.setClass(getActivity(), GcoinCenterActivity.class);
			startActivity(it);
			break;
		case R.id.member_center_myNews://系统消息
			it.setClass(getActivity(), MessageCenterActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	// 在标题处设置右侧图标
	private void setRight(int resID) {
		// Guards against a layout without R.id.right, where injection leaves the field null and
		// the icon is skipped.
		if (right != null) {
			right.setVisibility(View.VISIBLE);
			// Inflated with a null parent, so the root's XML layout params are dropped; the
			// wrap_content params below size it when added.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			imageView = (ImageView) view.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 弹出自定义对话框
					DialogUtil.showInfoDialog1(getActivity(), "提示", "是否拨打点电话?",
							"确定", "取消", new BackCall() {

								@Override
								public void deal(int vid, Object[] obj) {
									// Only the confirm button's ID places the call; cancel or any
									// other vid falls to default and the dialog does nothing more.
									switch (vid) {
									case R.id.confirm:// 确定后拨打电话
										Intent intent = new Intent();
										// ACTION_CALL dials straight away without the dialer
										// screen and needs the CALL_PHONE permission.
										intent.setAction(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:00886200000000"));
										startActivity(intent);
										break;

									default:
										break;
									}

								}
							}).show();
				}
			});
			right.addView(view, layoutParams);
		}
	}
  
	/**
	 * Same steps as setRight but attaches no click listener, so the icon is display-only.
	 */
	private void setRight2(int resID) {
		if (right2 != null) {
			right2.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			imageView = (ImageView) view.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			right2.addView(view, layoutParams);
		}
	}
	
	/**
	 * Uses a local ImageView, so unlike setRight and setRight2 it leaves the imageView field
	 * unchanged.
	 */
	public void setLeftShow(int resID) {
		if (left != null) {
			left.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.imageview, null);
			ImageView leftIcon = (ImageView) view.findViewById(R.id.icon);
			leftIcon.setImageResource(resID);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			left.addView(view, layoutParams);
		}
	}
	
	private void httpGetUserInfo(String API) {
		// The signature is computed over this list, which must hold the same user_id as the query
		// below; a query parameter added without a matching entry here is not covered by sign.
		List<NameValuePairSign> parames = new ArrayList<NameValuePairSign>();
		parames.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(parames);
		
		RequestParams paramsRequest = new RequestParams();
		paramsRequest.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		paramsRequest.addQueryStringParameter("sign", sign);
		
		HttpUtilsSingle.doGet(getActivity(), true, API, paramsRequest, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// The body must be a JSON object with ErrCode, ErrMsg and Response keys; a missing
				// key makes getString throw JSONException, caught below.
				String result = responseInfo.result.toString();
				try {
					JSONObject json = new JSONObject(result);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					// ErrCode arrives as a string and is parsed: 0 shows the profile, 1 shows
					// ErrMsg in a dialog, and any other code leaves the views as they were.
					switch (Integer.valueOf(Errcode)) {
					case 0: // 成功，显示用户信息
						// Response is itself a JSON string that Gson maps onto LoginInfo fields.
						LoginInfo loginInfo=gson.fromJson(Response, LoginInfo.class);
						setDate(loginInfo);
						break;
					case 1: // 失败，显示错误信息
						DialogUtil.showInfoDialog(getActivity(), "提示", Errmsg).show();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					// Malformed JSON only prints a stack trace; the user sees no dialog and the
					// views keep their previous values.
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows a fixed network-error dialog instead of the server's
				// message.
				DialogUtil.showInfoDialog(getActivity(), "提示", "获取数据失败,请检查网络").show();
			}
		});
		
		
	}
}
