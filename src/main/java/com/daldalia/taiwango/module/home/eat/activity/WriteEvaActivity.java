/*
 * Collects the text of one review for the item given by the "id", "type" and "title" extras and
 * posts it to the server. Tapping send does nothing but show a prompt while the text box is empty;
 * otherwise it calls httpPostFbComment. That method signs fk_id, fk_type and the current user id,
 * puts them in the query string, and sends the text as a JSON "content" field. A server reply of 0
 * shows a dialog whose confirm button, handled by call, sets result code 1 and closes the screen.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.ratingBar;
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

/**
 * 写评价界面
 */
public class WriteEvaActivity extends BaseActivity {
	@ViewInject(R.id.et_eva_all_content)
	EditText et_eva_all_content;
	@ViewInject(R.id.write_grade)
	ratingBar write_grade;
	@ViewInject(R.id.store_title)
	TextView store_title;
	private String id;
	private String title;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_write_user_eva);
		ViewUtils.inject(this);
		setTitle_V("我要评论");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	private void init() {
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		store_title.setText(title);
	}

	@OnClick(R.id.send_eva)
	public void onCLick(View v) {
		switch (v.getId()) {
		case R.id.send_eva:
			// Only a completely empty string is rejected; whitespace-only text is still sent.
			if (et_eva_all_content.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(WriteEvaActivity.this, "提示", "请输入评论内容").show();
			} else {
				httpPostFbComment();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Attached only to the success dialog, so this screen closes and reports back only after the
	 * server accepts the review.
	 */
	BackCall call = new BackCall() {

		@Override
		public void deal(int which, Object... obj) {
			switch (which) {
			case R.id.confirm:
				// Result code 1 is the value UserEvaluateActivity checks to raise its displayed
				// review count.
				setResult(1);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void httpPostFbComment() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("fk_id", id));
		list.add(new NameValuePairSign("fk_type", type));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		// The sign covers only fk_id, fk_type and user_id; the review text in the body is not part
		// of it.
		String sign = GetSign.genPackageSign(list);
		String url = "https://api.travel.example/api/User/PostFbComment?fk_id=" + id + "&fk_type=" + type + "&user_id="
				+ ExitApplication.getUser_id() + "&sign=" + sign;
		JSONObject params = new JSONObject();
		try {
			// The review text goes in the JSON body, not the URL. If put fails, the request is
			// still sent without "content".
			params.put("content", et_eva_all_content.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpUtilsSingle.doPost(WriteEvaActivity.this, true, url, params, new RequestCallBack<String>() {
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
						// Code 0 passes call as the dialog callback so confirming closes the
						// screen; code 1 shows the server message and keeps the form open for
						// another try.
						DialogUtil.showInfoDialog(WriteEvaActivity.this, "提示", Errmsg, call).show();
						break;
					case 1:
						DialogUtil.showInfoDialog(WriteEvaActivity.this, "提示", Errmsg).show();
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
				DialogUtil.showInfoDialog(WriteEvaActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}
}
