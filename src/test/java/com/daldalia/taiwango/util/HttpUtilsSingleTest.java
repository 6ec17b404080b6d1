/*
 * Checks that HttpUtilsSingle.doGet sends a GET and hands its outcome to a RequestCallBack on the
 * main looper thread. One test expects a JSON reply from a request to an *.example host, and the
 * other expects the failure callback when api.base points at a port with no listener. Both
 * callbacks store the calling thread and a reply string in shared atomic fields, which the tests
 * poll and then assert on.
 */
package com.daldalia.taiwango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

import com.daldalia.taiwango.TestServer;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsSingleTest {
	/**
	 * Set by whichever callback runs: the response body on success, or "failure " plus the message
	 * on failure; it stays null until then.
	 */
	private final AtomicReference<String> reply = new AtomicReference<String>();
	/**
	 * Stores the thread the callback ran on, so a test can compare it with the main looper's
	 * thread.
	 */
	private final AtomicReference<Thread> thread = new AtomicReference<Thread>();

	private RequestCallBack<String> callBack() {
		return new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				thread.set(Thread.currentThread());
				reply.set(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				thread.set(Thread.currentThread());
				reply.set("failure " + msg);
			}
		};
	}

	@Test
	public void placeholderHostReachesServerThroughApiBase() throws Exception {
		// The TestServer must be running before the request is made.
		TestServer.get();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpUtilsSingle.doGet(activity, true, "http://api.travelapp.example//api/Base/GetAdsIndex?", callBack());
		// Waits until a callback has stored its reply.
		TestServer.waitFor(() -> reply.get() != null);
		JSONObject json = new JSONObject(reply.get());
		assertEquals("0", json.getString("ErrCode"));
		assertTrue(json.getJSONArray("Response").length() > 0);
		// The callback must run on the main looper thread, not on the thread that made the
		// request.
		assertEquals(Looper.getMainLooper().getThread(), thread.get());
	}

	@Test
	public void unreachableServerReachesOnFailure() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String saved = System.getProperty("api.base");
		// Nothing normally listens on port 1, so the request should end in onFailure.
		System.setProperty("api.base", "http://127.0.0.1:1");
		try {
			HttpUtilsSingle.doGet(activity, false, "http://api.shop.example/api/Base/GetVersion", callBack());
			TestServer.waitFor(() -> reply.get() != null);
		} finally {
			// Restores the previous api.base, or clears it if there was none, so later tests see
			// it unchanged.
			if (saved == null) {
				System.clearProperty("api.base");
			} else {
				System.setProperty("api.base", saved);
			}
		}
		// The reply itself is the assertion message, so a failure shows what came back.
		assertTrue(reply.get(), reply.get().startsWith("failure"));
	}
}
