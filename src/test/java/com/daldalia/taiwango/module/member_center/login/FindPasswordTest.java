/*
 * Walks the forgotten-password screens from the login tab. By phone, the code the server stored
 * under mobile_codes is typed back, which leads to the new-password step and a later login with
 * the new password. By email, the request is recorded on the user, and step 3 links back to the
 * main screen's tab "3". Member helpers type, open screens and answer dialogs; each phone test
 * waits for the send-code button's countdown text before it reads the code, and then stops the
 * countdown.
 */
package com.daldalia.taiwango.module.member_center.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.member_center.Member;
import com.daldalia.taiwango.module.member_center.login.activity.FindPassword1Activity;
import com.daldalia.taiwango.module.member_center.login.activity.FindPassword2Activity;
import com.daldalia.taiwango.module.member_center.login.activity.FindPassword3Activity;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	private static Activity find(FragmentActivity main) {
		// Every password-recovery test starts from the forgot-password link, and this check pins
		// the first step.
		Activity find = Member.open(main, R.id.login_forget_password);
		assertTrue(find instanceof FindPassword1Activity);
		return find;
	}

	@Test
	public void byPhoneCodeThenNewPasswordLogsIn() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("3");
		Activity find = find(main);
		Member.type(find, R.id.account, "0933444555");
		find.findViewById(R.id.tv_get_auth_code).performClick();
		TextView countdown = (TextView) find.findViewById(R.id.tv_get_auth_code);
		// The button text ending in s后重新发送 marks a send that went through, so the code is read
		// from mobile_codes only after the send.
		TestServer.waitFor(() -> countdown.getText().toString().endsWith("s后重新发送"));
		Member.stopCountdown(find);
		Member.type(find, R.id.tv_input_auth_code, Lists.text(TestServer.get().setting("mobile_codes"), "0933444555"));
		Activity reset = Member.open(find, R.id.find_password_next_button);
		assertTrue(reset instanceof FindPassword2Activity);
		Member.type(reset, R.id.new_password, "orchid88");
		Member.type(reset, R.id.new_password_repeat, "orchid88");
		reset.findViewById(R.id.find_password2_affirm_button).performClick();
		Member.confirm(null, "密码修改成功");
		// Time is advanced by 100 ms before both steps are checked to be finishing.
		AppRun.pass(Duration.ofMillis(100));
		assertTrue(find.isFinishing());
		assertTrue(reset.isFinishing());

		// The account whose mobile received the code now logs in with the new password, and its id
		// is "5".
		AppRun.logIn(main, "xiaolan", "orchid88");
		assertEquals("5", ExitApplication.getUser_id());
	}

	/** The server checks the code against the number looked up, so a code sent to another number is refused. */
	@Test
	public void aCodeSentToAnotherNumberIsRefused() {
		HomeRun.addRecord("users", "user_id", "50", "user_name", "find50", "password", "find5050", "mobile", "0966500052");
		HomeRun.addRecord("users", "user_id", "51", "user_name", "find51", "password", "find5151", "mobile", "0966500053");
		ExitApplication.setUser_id("");
		Activity find = find(AppRun.openMain("3"));
		Member.type(find, R.id.account, "0966500052");
		find.findViewById(R.id.tv_get_auth_code).performClick();
		TextView countdown = (TextView) find.findViewById(R.id.tv_get_auth_code);
		TestServer.waitFor(() -> countdown.getText().toString().endsWith("s后重新发送"));
		Member.stopCountdown(find);
		// Retyping the account after the code went to the first number leaves the code and the
		// number out of step.
		Member.type(find, R.id.account, "0966500053");
		Member.type(find, R.id.tv_input_auth_code, Lists.text(TestServer.get().setting("mobile_codes"), "0966500052"));
		find.findViewById(R.id.find_password_next_button).performClick();
		Member.confirm(null, "验证码不正确");
		// No next activity is started, so the user stays on step 1.
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void byEmailRecordsTheRequestAndCloses() {
		ExitApplication.setUser_id("");
		Activity find = find(AppRun.openMain("3"));
		find.findViewById(R.id.email_find).performClick();
		Member.type(find, R.id.account, "xiaolan@mail.example");
		find.findViewById(R.id.find_password_next_button).performClick();
		TestServer.waitFor(find::isFinishing);
		assertEquals("已发送至您的邮箱，请注意查收！", ShadowToast.getTextOfLatestToast());
		// A non-empty password_mail_time on user "5" shows the server recorded the email request.
		assertFalse(Lists.text(Lists.find(TestServer.get().collection("users"), "user_id", "5"), "password_mail_time").isEmpty());
	}

	@Test
	public void step3GoesToTheLoginTab() {
		// Step 3 is started directly by an intent, since its button needs none of the earlier
		// steps.
		Activity done = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), FindPassword3Activity.class));
		done.findViewById(R.id.find_password3_login_button).performClick();
		Intent it = shadowOf(done).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), it.getComponent().getClassName());
		// The index extra "3" is the same tab that openMain("3") opens for the login screen.
		assertEquals("3", it.getStringExtra("index"));
	}
}
