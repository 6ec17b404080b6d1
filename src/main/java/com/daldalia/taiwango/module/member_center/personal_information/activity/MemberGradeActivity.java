/*
 * Lets the user apply for one of two member grades, chosen with two radio buttons and tracked in
 * tag as "1" or "2". setTag restyles the buttons, shows the matching form section, draws a new
 * verification image through Code and keeps its text in code. On submit, the visible section's
 * links must be non-empty and its code field must equal code. httpDarenApply then posts the links
 * and grade name as JSON to a URL carrying user_id and a signature, and a success reply clears
 * every input field.
 */
package com.daldalia.taiwango.module.member_center.personal_information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.util.Code;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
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

public class MemberGradeActivity extends BaseActivity {

	@ViewInject(R.id.member_grade_expert)
	private RadioButton member_grade_expert;// 达人会员

	@ViewInject(R.id.member_grade_author)
	private RadioButton member_grade_author;// 驻站作家

	@ViewInject(R.id.amember_grade_code_image1)

	private ImageView amember_grade_code_image1;// 验证码1

	@ViewInject(R.id.amember_grade_code_image2)
	private ImageView amember_grade_code_image2;// 验证码2

	@ViewInject(R.id.change1)
	private TextView change1;// 换验证码

	@ViewInject(R.id.change2)
	private TextView change2;// 换验证码

	@ViewInject(R.id.member_grade_tijiao)
	private Button member_grade_tijiao;// 提交

	@ViewInject(R.id.member_grade_lj1)
	private TextView member_grade_lj1;// 达人会员链接

	@ViewInject(R.id.member_grade_lj2)
	private TextView member_grade_lj2;// 驻站作家链接一

	@ViewInject(R.id.member_grade_lj3)
	private TextView member_grade_lj3;// 驻站作家链接二

	@ViewInject(R.id.member_grade_yzm1)
	private EditText member_grade_yzm1;// 达人验证码

	@ViewInject(R.id.member_grade_yzm2)
	private EditText member_grade_yzm2;// 驻站作家验证码

	@ViewInject(R.id.member_grade_darenhuiyuan)
	private LinearLayout member_grade_darenhuiyuan;// 达人会员

	@ViewInject(R.id.member_grade_zhuzhanzuojia)
	private LinearLayout member_grade_zhuzhanzuojia;// 驻站作家

	// 验证码
	private String code;
	// 传过来的LinearLayout标记
	private String tag;

	/**
	 * The intent must carry a "tag" extra, because setTag calls equals on it. A value of "1" opens
	 * the expert section, and any other value opens the writer section.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_grade);
		// 绑定初始化
		ViewUtils.inject(this);
		// 初始化标题
		setTitle_V("会员等级");
		// 初始化左侧布局
		setLeftShow(1, R.drawable.img21);
		// 右侧布局
		setRightShow(1, R.drawable.img02);
		// 左侧监听
		backLeft_V();
		// 传过来的LinearLayout标记
		tag = getIntent().getStringExtra("tag");
		// setTag also fills code, so code is non-null before the first submit can compare against
		// it.
		setTag(tag);
	}

	// 监听
	@Override
	@OnClick(value = { R.id.member_grade_expert, R.id.member_grade_author,
			R.id.change1, R.id.change2, R.id.member_grade_tijiao })
	public void onClick(View v) {
		switch (v.getId()) {
		// 达人会员
		case R.id.member_grade_expert:
			// The field is updated before setTag, because the submit branch reads the field, not
			// the argument.
			tag = "1";
			setTag(tag);
			break;
		// 驻站作家
		case R.id.member_grade_author:
			tag = "2";
			setTag(tag);
			break;
		// 换验证码
		case R.id.change1:
			amember_grade_code_image1.setImageBitmap(Code.getInstance()
					.getBitmap());// 用自己写的工具类，随机生成验证码
			// One code field serves both images, so refreshing either image replaces the expected
			// answer for both forms.
			code = Code.getInstance().getCode();
			break;
		case R.id.change2:
			amember_grade_code_image2.setImageBitmap(Code.getInstance()
					.getBitmap());// 用自己写的工具类，随机生成验证码
			code = Code.getInstance().getCode();
			break;
		case R.id.member_grade_tijiao:
			// Submit handles only tag "1" and "2". Any other tag shows the writer section through
			// setTag, but clicking submit then does nothing.
			if (tag.equals("1")) {// 达人会员
				// This rejects an empty link. Text made only of spaces is not empty and passes.
				if (member_grade_lj1.getText().toString() == null
						|| "".equals(member_grade_lj1.getText().toString())) {
					DialogUtil.showInfoDialog(MemberGradeActivity.this, "提示",
							"亲，链接不能为空！").show();
				} else {
					// The comparison is exact and case-sensitive against the code for the most
					// recently drawn image.
					if (!code.equals(member_grade_yzm1.getText().toString())) {
						DialogUtil.showInfoDialog(MemberGradeActivity.this,
								"提示", "亲，验证码输入有误，请重新输入！").show();
					} else {
						// link2 is null here. org.json's put removes the key for a null value, so
						// this body has no link_url2 entry.
						httpDarenApply(member_grade_lj1.getText()
								.toString(), null, "达人会员");
					}
				}
			} else if (tag.equals("2")) {// 驻站作家
				String link2 = member_grade_lj2.getText().toString();
				String link3 = member_grade_lj3.getText().toString();
				// The writer grade needs both links, and either one empty stops the request.
				if (member_grade_lj2.getText().toString() == null
						|| "".equals(member_grade_lj2.getText().toString())
						|| member_grade_lj3.getText().toString() == null
						|| "".equals(member_grade_lj3.getText().toString())) {
					DialogUtil.showInfoDialog(MemberGradeActivity.this, "提示",
							"亲，驻站作家需要2个链接！").show();
				} else {
					// The same shared code is checked here, against the second code field.
					if (!code.equals(member_grade_yzm2.getText().toString())) {
						DialogUtil.showInfoDialog(MemberGradeActivity.this,
								"提示", "亲，验证码输入有误，请重新输入！").show();
					} else {
						httpDarenApply(member_grade_lj2.getText()
								.toString(), member_grade_lj3.getText()
								.toString(), "驻站作家");
					}
				}
			}
			break;
		}
	}

	// 提交信息
	private void httpDarenApply(String link1, String link2,
			String type) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		// Only user_id goes into the signature. The links and grade name travel in the JSON body
		// and are not part of it.
		String sign = GetSign.genPackageSign(list);// 签名
		// The sign is appended to the query string as is, with no URL encoding.
		String url = "https://api.sample-host.example/api/User/PostDarenApply"
				+ "?" + "user_id=" + ExitApplication.getUser_id() + "&sign="
				+ sign;
		JSONObject js = new JSONObject();
		try {
			js.put("link_url1", link1);
			js.put("link_url2", link2);
			js.put("typeName", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The JSON object is sent as the POST body, and user_id and sign stay in the URL.
		HttpUtilsSingle.doPost(MemberGradeActivity.this, true, url, js,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString = response.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							json.getString("Response");
							switch (Integer.valueOf(Errcode)) {
							case 0:
								DialogUtil.showInfoDialog(
										MemberGradeActivity.this, "提示", Errmsg)
										.show();
								// All five fields of both sections are cleared on success,
								// whichever grade was submitted. code is not regenerated, so the
								// image shown still matches it.
								member_grade_lj1.setText("");
								member_grade_lj2.setText("");
								member_grade_lj3.setText("");
								member_grade_yzm1.setText("");
								member_grade_yzm2.setText("");
								break;
							// Code 1 shows the server message and keeps the typed input so the
							// user can correct it. Other codes show nothing.
							case 1:
								DialogUtil.showInfoDialog(
										MemberGradeActivity.this, "提示", Errmsg)
										.show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure, the input is left untouched so the user can
						// resubmit.
						DialogUtil.showInfoDialog(MemberGradeActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	// 根据标记改变颜色值
	private void setTag(String tag) {
		// 恢复成 未选中状态
		member_grade_expert.setBackgroundColor(getResources().getColor(
				R.color.line_background3));
		member_grade_expert.setTextColor(getResources().getColor(
				R.color.gray_textcolor6));
		member_grade_author.setBackgroundColor(getResources().getColor(
				R.color.line_background3));
		member_grade_author.setTextColor(getResources().getColor(
				R.color.gray_textcolor6));
		// 选中当前radio
		if (tag.equals("1")) {
			// Both buttons were reset to the unselected colours above, so after this only the
			// chosen one shows yellow with white text.
			member_grade_expert.setBackgroundColor(getResources().getColor(
					R.color.member_grade_yellow));
			member_grade_expert.setTextColor(getResources().getColor(
					R.color.white));
			amember_grade_code_image1.setImageBitmap(Code.getInstance()
					.getBitmap());// 用自己写的工具类，随机生成验证码
			// Switching grades draws a fresh image and replaces code, so a code typed for the
			// other section no longer matches.
			code = Code.getInstance().getCode();
			member_grade_zhuzhanzuojia.setVisibility(View.GONE);
			member_grade_darenhuiyuan.setVisibility(View.VISIBLE);

		} else {
			// This branch covers every tag other than "1", not only "2".
			member_grade_author.setBackgroundColor(getResources().getColor(
					R.color.member_grade_yellow));
			member_grade_author.setTextColor(getResources().getColor(
					R.color.white));
			amember_grade_code_image2.setImageBitmap(Code.getInstance()
					.getBitmap());// 用自己写的工具类，随机生成验证码
			code = Code.getInstance().getCode();
			member_grade_darenhuiyuan.setVisibility(View.GONE);
			// Only one section is visible at a time, matching the branch that submit will run for
			// the current tag.
			member_grade_zhuzhanzuojia.setVisibility(View.VISIBLE);
		}
	}
}
