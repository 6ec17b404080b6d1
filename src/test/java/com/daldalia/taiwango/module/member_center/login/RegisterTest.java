/*
 * Drives the three registration steps from the login tab and checks the server's answer. toStep3
 * types a nickname, an email built from it and a phone number, waits for the SMS countdown, types
 * the code stored under mobile_codes, enters the same password twice and submits. Each test then
 * answers the resulting dialog and checks the steps and the users collection: a new account logs
 * in, while a taken name or a mismatched code leaves step 3 open and adds no user.
 */
package com.daldalia.taiwango.module.member_center.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.Member;
import com.daldalia.taiwango.module.member_center.login.activity.Regist1Activity;
import com.daldalia.taiwango.module.member_center.login.activity.Regist2Activity;
import com.daldalia.taiwango.module.member_center.login.activity.Regist3Activity;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Login tab → 注册 → steps 1 and 2 (SMS code as the phone receives it) → step 3 with the password typed. */
	private static Activity[] toStep3(FragmentActivity main, String name, String mobile) {
		// The code is sent to the same number that is submitted, which is the normal case.
		return toStep3(main, name, mobile, mobile);
	}

	/** As above, the phone number changed to typed after the code was sent to mobile. */
	private static Activity[] toStep3(FragmentActivity main, String name, String mobile, String typed) {
		Activity step1 = Member.open(main, R.id.login_regist);
		assertTrue(step1 instanceof Regist1Activity);
		Member.type(step1, R.id.nick_name, name);
		Activity step2 = Member.open(step1, R.id.regist1_next_button);
		assertTrue(step2 instanceof Regist2Activity);
		Member.type(step2, R.id.regist_email, name + "@mail.example");
		Member.type(step2, R.id.regist_phone, mobile);
		step2.findViewById(R.id.regist2_code).performClick();
		TextView countdown = (TextView) step2.findViewById(R.id.regist2_code);
		TestServer.waitFor(() -> countdown.getText().toString().endsWith("s后重新发送"));
		Member.stopCountdown(step2);
		// With typed equal to mobile this retyping changes nothing; otherwise the code goes to one
		// number and another is submitted.
		Member.type(step2, R.id.regist_phone, typed);
		// The code is looked up by mobile, the number it was sent to, not by the number typed.
		Member.type(step2, R.id.regist_code, Lists.text(TestServer.get().setting("mobile_codes"), mobile));
		Activity step3 = Member.open(step2, R.id.regist2_next_button);
		assertTrue(step3 instanceof Regist3Activity);
		Member.type(step3, R.id.input_password, "pass1234");
		Member.type(step3, R.id.repeat_password, "pass1234");
		// Only the submit happens here, and the caller answers the dialog that follows.
		step3.findViewById(R.id.regist3_affirm_button).performClick();
		return new Activity[] { step1, step2, step3 };
	}

	@Test
	public void registerInThreeStepsThenLogIn() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("3");
		Activity[] steps = toStep3(main, "newbie", "0966123456");
		Member.confirm(null, "注册成功");
		// 100 ms of time passes before all three steps are checked to be finishing.
		AppRun.pass(Duration.ofMillis(100));
		for (Activity step : steps) {
			assertTrue(step.isFinishing());
		}
		AppRun.logIn(main, "newbie", "pass1234");
		// The logged-in id must equal the user_id the server gave the new record.
		assertEquals(Lists.text(Lists.find(TestServer.get().collection("users"), "user_name", "newbie"), "user_id"),
				ExitApplication.getUser_id());
	}

	@Test
	public void takenUserNameShowsTheServersMessage() {
		ExitApplication.setUser_id("");
		// The user count taken before the attempt lets the refusal be shown to add no record.
		int users = TestServer.get().collection("users").size();
		Activity[] steps = toStep3(AppRun.openMain("3"), "xiaoming", "0966765432");
		Member.confirm(null, "该用户名已被注册");
		// Step 3 stays open after the refusal, so the form can be sent again.
		assertTrue(!steps[2].isFinishing());
		assertEquals(users, TestServer.get().collection("users").size());
	}

	/** The server checks the code against the number registered, so a code sent to another number is refused. */
	@Test
	public void aCodeSentToAnotherNumberIsRefused() {
		ExitApplication.setUser_id("");
		int users = TestServer.get().collection("users").size();
		// The code goes to 0966500050 while 0966500051 is submitted.
		Activity[] steps = toStep3(AppRun.openMain("3"), "newbie50", "0966500050", "0966500051");
		Member.confirm(null, "验证码不正确");
		assertTrue(!steps[2].isFinishing());
		assertEquals(users, TestServer.get().collection("users").size());
	}
}
