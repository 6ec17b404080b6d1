package com.daldalia.taiwango;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;

/** Drives the app as its host does: starts screens, lets time pass, follows the screens they open. */
public final class AppRun {
	private AppRun() {
	}

	/** The launcher's intent, as the manifest declares it. */
	public static Intent launcherIntent() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity in the manifest", intent);
		return intent;
	}

	/** Creates, starts and resumes the activity the intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens MainFragmentActivity at the tab of the given index ("0" home ... "3" member centre or login). */
	public static FragmentActivity openMain(String index) {
		TestServer.get();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
		return (FragmentActivity) start(it.putExtra("index", index));
	}

	/** Types the name and password on the login tab shown in main and logs in; waits for the answer. */
	public static void logIn(FragmentActivity main, String name, String password) {
		((EditText) main.findViewById(R.id.user_input_name)).setText(name);
		((EditText) main.findViewById(R.id.user_input_password)).setText(password);
		main.findViewById(R.id.login_tv_button).performClick();
		TestServer.waitFor(() -> !ExitApplication.getUser_id().equals("") || ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		pass(Duration.ofMillis(300));
	}

	/** Logs out, opens the login tab and logs in there as name; answers the main screen (the member centre). */
	public static FragmentActivity logIn(String name, String password) {
		ExitApplication.setUser_id("");
		FragmentActivity main = openMain("3");
		logIn(main, name, password);
		return main;
	}

	/** Lets time pass on the main looper (delayed posts run), waiting for server replies meanwhile. */
	public static void pass(Duration time) {
		long end = System.currentTimeMillis() + 200;
		shadowOf(Looper.getMainLooper()).idleFor(time);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** Takes the activity through pause and stop, then back to resumed, as leaving it for another screen and returning does. */
	public static void leaveAndReturn(Activity activity) {
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(activity);
		in.callActivityOnStop(activity);
		in.callActivityOnRestart(activity);
		in.callActivityOnStart(activity);
		in.callActivityOnResume(activity);
		pass(Duration.ofMillis(300));
	}

	/** Waits (up to 10 s of replies and 10 s of app time) until the activity opens another screen, then starts it. */
	public static Activity next(Activity from) {
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(from).peekNextStartedActivity();
			if (intent != null) {
				shadowOf(from).getNextStartedActivity();
				return start(intent);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(100);
		}
		throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
	}

	/** The text of every TextView (buttons and fields too) shown on screen under the view, one per line. */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(t.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
