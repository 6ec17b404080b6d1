/*
 * Drives the shared title bar of BaseActivity under Robolectric. Content goes into its content
 * slot, and the title, left and right slots are filled. The test then checks what each slot shows,
 * and what happens when the right icon and the left icon are tapped.
 */
package com.daldalia.taiwango.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void titleBarSlots() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		activity.setContentView_V(R.layout.textview);
		activity.setTitle_V("最新消息");
		// setLeftShow2 with 0 and a string resource fills the text slot left2, which the
		// assertions expect to be visible and to read TaiwanGo.
		activity.setLeftShow(1, R.drawable.img21);
		activity.backLeft_V();
		activity.setLeftShow2(0, R.string.app_name);
		activity.setRightShow(1, R.drawable.img02);

		assertEquals("最新消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(1, activity.getContentView_V().getChildCount());
		RelativeLayout left2 = (RelativeLayout) activity.findViewById(R.id.left2);
		assertEquals(View.VISIBLE, left2.getVisibility());
		assertEquals("TaiwanGo", ((TextView) left2.findViewById(R.id.text)).getText().toString());
		// The right icon was set with setRightShow, yet right2 is expected INVISIBLE, because the
		// icon is reached through getRight_V.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.right2).getVisibility());

		// The right icon asks before calling; confirm dials.
		((ImageView) activity.getRight_V().findViewById(R.id.icon)).performClick();
		// Runs what the click posted on the main looper, so the confirmation dialog is up before
		// getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// getNextStartedActivity consumes the intent, so the call intent is read once here.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0123456789", call.getDataString());

		// The left icon goes back.
		activity.getLift_V().performClick();
		assertTrue(activity.isFinishing());
	}
}
