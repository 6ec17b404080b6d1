/*
 * Takes a reservation for one goods item, identified by the "id" extra. The user enters a
 * quantity, a contact name, a mobile number and an optional QQ. The minus and plus buttons change
 * the quantity parsed from its field. The booking button checks the contact name and the mobile
 * number. A user with an empty user id is sent to MainFragmentActivity instead, and anyone else
 * gets a signed POST. On ErrCode 0 the server message appears in a dialog whose confirm button
 * closes this activity through call.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.util.SetTextChangeColor;
import com.daldalia.taiwango.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyBookGoodsActivity extends BaseActivity {
	
	@ViewInject(R.id.mobile) EditText mobile;	
	@ViewInject(R.id.quantity) EditText quantity;	
	@ViewInject(R.id.linkman) EditText linkman;
	@ViewInject(R.id.qq) EditText qq;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_already_book_good);
		ViewUtils.inject(this);
		setTitle_V("立即预订");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}
	private void init() {
		id = getIntent().getStringExtra("id");
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv1, 0, 1, Typeface.BOLD,Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv2, 0, 1, Typeface.BOLD,Color.RED);
		new SetTextChangeColor(getWindow().getDecorView(), R.id.tv3, 0, 1, Typeface.BOLD,Color.RED);
		// Puts the cursor at the end of any preset quantity text.
		quantity.setSelection(quantity.getText().toString().length());
	}
	
	@Override
	@OnClick({R.id.delete,R.id.add,R.id.book_goods})
	public void onClick(View v) {
		// An empty quantity field counts as 0. Every button parses it first, even though only the
		// first two change it.
		int num= quantity.getText().toString().equals("") ? 0 : Integer.parseInt(quantity.getText().toString());
		switch(v.getId()){
		case R.id.delete :
			// Minus never goes below 1. For example, 1 becomes 0 and is clamped to 1, and an empty
			// field becomes -1 and also ends as 1.
			--num;
			if(num<=1){
				num=1;
			}
			quantity.setText(num+"");
			break;
		case R.id.add :
			// Plus from an empty field gives 1. The clamp only applies to a negative value typed
			// in: -5 becomes -4, then 0.
			++num;
			if(num<=0){
				num=0;
			}
			quantity.setText(num+"");
			break;
		case R.id.book_goods://立即预订
			// Checks run in order: contact name first, then the mobile number. The number passes
			// if either Utils check accepts it.
			if (linkman.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(this, "提示",	"请输入联系人").show();
			}else if (!Utils.isMobileNum(mobile.getText().toString())&&!Utils.isTaiwanMobile(mobile.getText().toString())) {
				DialogUtil.showInfoDialog(this, "提示",	"手机号格式不正确！").show();
			}else{
				// An empty user id opens MainFragmentActivity with index "3" and sets the
				// isMainToLogin preference, and no request is sent.
				if(ExitApplication.getUser_id().equals("")){
					Intent intent = new Intent(this,MainFragmentActivity.class);
					PreferenceUtils.setPrefBoolean(this, "isMainToLogin", true);
					intent.putExtra("index", "3");
					startActivity(intent);
				}else{
					httpPostReserveGoods();
				}
			}
			break;
		}
	}
	/**
	 * 提交预定商品
	 */
	private void httpPostReserveGoods() {
		// Only user_id and goods_id are signed, and the URL query repeats those same two values.
		// The JSON body fields are outside the signature.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("goods_id",id));
		String sign = GetSign.genPackageSign(list);
		String url = "https://api.shop.example/api/Goods/PostReserveGoods?user_id="+ExitApplication.getUser_id()+"&goods_id="+id+"&sign="+sign;
		JSONObject params = new JSONObject();
		try {
			params.put("quantity", quantity.getText().toString());
			params.put("linkman", linkman.getText().toString());
			params.put("mobile", mobile.getText().toString());
			String qqSt=qq.getText().toString().trim();
			// After trim, both tests check the same thing. A blank QQ is sent as the fixed
			// placeholder text so that the field is never empty.
			if(qqSt.equals("")||qqSt.length()==0)qqSt="无";
			params.put("qq", qqSt);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpUtilsSingle.doPost(this,true,url,params,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String jsonString = arg0.result.toString();
							Loger.e(jsonString.toString());
							try {
								JSONObject json = new JSONObject(jsonString);
								String Errcode = json.getString("ErrCode");
								String Errmsg = json.getString("ErrMsg");
								String Response = json.getString("Response");
								Gson gson = new Gson();
								switch (Integer.valueOf(Errcode)) {
								case 0:
									// Passing call makes the dialog's confirm button finish this
									// activity after a successful reservation.
									DialogUtil.showInfoDialog(AlreadyBookGoodsActivity.this, "提示", Errmsg,call).show();
									break;
								case 1:
									DialogUtil.showInfoDialog(AlreadyBookGoodsActivity.this, "提示",
											Errmsg).show();
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							DialogUtil.showInfoDialog(AlreadyBookGoodsActivity.this, "提示",
									"获取数据失败,请检查网络").show();
						}
					});
	}
	/**
	 * Receives the id of the view clicked in the success dialog. Only R.id.confirm is handled, and
	 * it closes the screen.
	 */
	BackCall call=new BackCall() {
		@Override
		public void deal(int which, Object... obj) {
			switch (which) {
			case R.id.confirm:
				finish();
				break;
			}
		}
	};
}
