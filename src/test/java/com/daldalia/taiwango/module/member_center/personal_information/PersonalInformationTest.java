/*
 * Covers the profile screen and the screens it opens: avatar upload, nickname change, password
 * change, the member grade application with its on-device captcha, and email binding, including
 * after the profile failed to load. profile opens 个人资料 from the member centre and waits until the
 * nickname label is filled, so later reads see loaded data. user reads a record from the server's
 * users collection by id, which lets each test check what an action stored. Most tests log in
 * first and answer dialogs through Member.confirm with the text they expect.
 */
package com.daldalia.taiwango.module.member_center.personal_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.Member;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.module.member_center.personal_information.activity.BindingActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.MemberGradeActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.PersonalInformationActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.UpdateNicknameActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.UpdatePasswordActivity;
import com.daldalia.taiwango.util.Code;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

	private static JsonObject user(String id) {
		return Lists.find(TestServer.get().collection("users"), "user_id", id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The member centre's 个人资料, once it shows the user's data. */
	private static Activity profile(FragmentActivity main) {
		Activity profile = Member.open(main, R.id.member_center_personal_information);
		assertTrue(profile instanceof PersonalInformationActivity);
		// The profile loads asynchronously, and an empty nickname label means no data has arrived
		// yet.
		TestServer.waitFor(() -> text(profile, R.id.tv_nick_name).length() > 0);
		return profile;
	}

	@Test
	public void showsTheUserChangesTheAvatarAndLogsOut() {
		Activity profile = profile(AppRun.logIn("dawei", "kenting6"));
		assertEquals("昵称:大伟去垦丁", text(profile, R.id.tv_nick_name));
		assertEquals("普通会员", text(profile, R.id.persen_grade));
		assertEquals("0955666777", text(profile, R.id.person_phone));
		assertEquals("(已绑定)", text(profile, R.id.is_bind_phone));
		assertEquals("(未绑定)", text(profile, R.id.is_bind_email));

		profile.findViewById(R.id.update_avatar).performClick();
		// Tapping the avatar must start a picker for a result with ACTION_GET_CONTENT.
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap picked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The picker's result is faked as RESULT_OK with a 200×200 bitmap in the "data" extra.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		Member.confirm(null, "修改成功");
		// The stored avatar must become an upload URL whose file name is a number ending in .jpg.
		assertTrue(Lists.text(user("6"), "avatar").matches("http://api\\.shop\\.example/Upload/user/\\d+\\.jpg"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_person_show)).getDrawable()).getBitmap();
		assertTrue(shown.getWidth() < picked.getWidth()); // scaled down to about 50 KB before the upload
		// The upload must leave the nickname as it was.
		assertEquals("大伟去垦丁", Lists.text(user("6"), "nick_name"));

		// Tapping exit clears the user id, finishes the profile and opens the main screen on the
		// login fragment.
		FragmentActivity login = (FragmentActivity) Member.open(profile, R.id.exit);
		assertEquals("", ExitApplication.getUser_id());
		assertTrue(profile.isFinishing());
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
	}

	@Test
	public void nicknameChangeShowsInTheProfileAndKeepsTheAvatar() {
		FragmentActivity main = AppRun.logIn("ajie", "tainan77");
		// The avatar is read before the rename so it can be shown unchanged afterwards.
		String avatar = Lists.text(user("7"), "avatar");
		Activity nickname = Member.open(profile(main), R.id.personal_information_update_nickname);
		assertTrue(nickname instanceof UpdateNicknameActivity);
		Member.type(nickname, R.id.name, "阿杰去台南");
		nickname.findViewById(R.id.update_name).performClick();
		TestServer.waitFor(nickname::isFinishing);
		// A newly opened profile must show the new name with the 昵称: prefix.
		assertEquals("昵称:阿杰去台南", text(profile(main), R.id.tv_nick_name));
		assertEquals(avatar, Lists.text(user("7"), "avatar"));
	}

	/**
	 * Logs in, opens the password screen, types old as the current password and taroko22 as the
	 * new one twice, and submits; the caller answers the dialog.
	 */
	private static Activity changePassword(String name, String password, String old) {
		Activity update = Member.open(profile(AppRun.logIn(name, password)), R.id.personal_information_update_password);
		assertTrue(update instanceof UpdatePasswordActivity);
		Member.type(update, R.id.old_password, old);
		Member.type(update, R.id.new_password, "taroko22");
		Member.type(update, R.id.repeat_new_password, "taroko22");
		update.findViewById(R.id.change_password).performClick();
		return update;
	}

	@Test
	public void passwordChangeLogsOutAndOnlyTheNewOneLogsIn() {
		Activity update = changePassword("ahua", "hualien1", "hualien1");
		Member.confirm(null, "密码修改成功");
		assertEquals("", ExitApplication.getUser_id());
		// After a successful change the next screen is the login screen, where the old password
		// must fail and only the new one works.
		FragmentActivity login = (FragmentActivity) AppRun.next(update);
		AppRun.logIn(login, "ahua", "hualien1");
		Member.confirm(null, "用户名或密码错误");
		AppRun.logIn(login, "ahua", "taroko22");
		assertEquals("4", ExitApplication.getUser_id());
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		changePassword("dawei", "kenting6", "nothisone");
		Member.confirm(null, "原密码错误");
		assertEquals("6", ExitApplication.getUser_id());
		// The refusal leaves both the session and the stored password unchanged.
		assertEquals("kenting6", Lists.text(user("6"), "password"));
	}

	@Test
	public void gradeApplicationChecksTheCaptchaOnTheDevice() {
		Activity grade = Member.open(profile(AppRun.logIn("xiaoming", "123456")), R.id.personal_information_member_grade);
		// daren_apply is read first, so the record can be shown unchanged after the wrong captcha.
		JsonElement before = user("1").get("daren_apply");
		assertTrue(grade instanceof MemberGradeActivity);
		assertEquals(View.VISIBLE, grade.findViewById(R.id.member_grade_darenhuiyuan).getVisibility());
		grade.findViewById(R.id.member_grade_author).performClick();
		// Choosing the author option hides the other member section.
		assertEquals(View.GONE, grade.findViewById(R.id.member_grade_darenhuiyuan).getVisibility());
		Member.type(grade, R.id.member_grade_lj2, "http://blog.example/ming/1");
		Member.type(grade, R.id.member_grade_lj3, "http://blog.example/ming/2");
		Member.type(grade, R.id.member_grade_yzm2, "wrong");
		grade.findViewById(R.id.member_grade_tijiao).performClick();
		Member.confirm(null, "亲，验证码输入有误，请重新输入！");
		assertEquals(before, user("1").get("daren_apply"));

		// The captcha is generated on the device, so typing Code's current code is what lets the
		// submission pass.
		Member.type(grade, R.id.member_grade_yzm2, Code.getInstance().getCode());
		grade.findViewById(R.id.member_grade_tijiao).performClick();
		Member.confirm(null, "申请已提交，请等待审核");
		JsonObject apply = user("1").getAsJsonObject("daren_apply");
		assertEquals("驻站作家", Lists.text(apply, "typeName"));
		assertEquals("http://blog.example/ming/2", Lists.text(apply, "link_url2"));
		// After a successful submission the link field is cleared.
		assertEquals("", text(grade, R.id.member_grade_lj2));
	}

	@Test
	public void emailBindingOpensWhenTheProfileFailedToLoad() {
		FragmentActivity main = AppRun.logIn("xiaoming", "123456");
		// The network is down only while the profile opens, so its load fails but later requests
		// work.
		TestServer.networkDown(true);
		Activity profile = Member.open(main, R.id.member_center_personal_information);
		TestServer.networkDown(false);
		Member.confirm(null, "获取数据失败,请检查网络");
		// The email binding screen still opens after the profile failed to load.
		assertTrue(Member.open(profile, R.id.personal_information_email) instanceof BindingActivity);
	}

	@Test
	public void bindEmailRefusesAnInvalidAddressThenShowsTheServersMessage() {
		Activity binding = Member.open(profile(AppRun.logIn("xiaoming", "123456")), R.id.personal_information_email);
		assertTrue(binding instanceof BindingActivity);
		Member.type(binding, R.id.input, "ming@");
		binding.findViewById(R.id.binding_btn).performClick();
		// An address with nothing after @ is refused with the format message.
		Member.confirm(null, "你输入的邮箱格式不正确");
		Member.type(binding, R.id.input, "ming2@mail.example");
		binding.findViewById(R.id.binding_btn).performClick();
		// The server records the address asynchronously, so the test waits for email_bind before
		// checking the toast.
		TestServer.waitFor(() -> "ming2@mail.example".equals(Lists.text(user("1"), "email_bind")));
		// 100 ms passes before the latest toast is read.
		AppRun.pass(java.time.Duration.ofMillis(100));
		assertEquals("验证邮件已发送至ming2@mail.example，请查收", ShadowToast.getTextOfLatestToast());
	}
}
