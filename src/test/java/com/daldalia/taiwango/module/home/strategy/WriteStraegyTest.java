/*
 * Tests the strategy editor WriteStraegy, reached through the G-coin task list while logged in:
 * sections, photos, the captcha check, publishing, and saving drafts. Photos are fed in through
 * Robolectric's activity-result shadow instead of a real picker, as solid-colour bitmaps whose
 * stored bytes can be compared later. The expected captcha is read from Code.getInstance(), so a
 * right and a wrong code can each be tried on purpose. Each test then finds its post in the
 * server's strategies collection by a unique title and checks the stored fields and the HTML
 * content.
 */
package com.daldalia.taiwango.module.home.strategy;

import static com.daldalia.taiwango.module.home.HomebKit.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.HomebKit;
import com.daldalia.taiwango.module.home.strategy.activity.WriteStraegy;
import com.daldalia.taiwango.util.Code;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class WriteStraegyTest {

	/** Home → G-coin store → G-coin tasks → 去发布攻略 (row 2), logged in as xiaoming. */
	private static Activity writeStrategy() {
		AppRun.logIn("xiaoming", "123456");
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.go_to_gcoinstore).performClick();
		Activity store = AppRun.next(main);
		store.findViewById(R.id.gcoin_task).performClick();
		Activity tasks = AppRun.next(store);
		ListView lv = (ListView) tasks.findViewById(R.id.mlv_gcoin_task);
		// Waiting for exactly three task rows makes sure row 2 exists before it is read.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 3);
		TextView go = (TextView) row(lv, 2).findViewById(R.id.bt_task_to_complete);
		// Checking the label confirms that row 2 is the publish-strategy task before it is
		// clicked.
		assertEquals("去发布攻略", go.getText().toString());
		go.performClick();
		Activity w = AppRun.next(tasks);
		assertTrue(w instanceof WriteStraegy);
		return w;
	}

	/** Taps the picture view and hands back the picked photo as the picker does (the bitmap in "data"). */
	private static void photo(Activity w, android.view.View picture, int color) {
		picture.performClick();
		// The click must have started an activity for result; the shadow hands back that request
		// so a reply can be sent to it.
		ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// Every pixel of the bitmap is filled with the same colour, so two photos of the same
		// colour are meant to store equal bytes, which the first test relies on.
		Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The reply goes back to the same intent as RESULT_OK, carrying the bitmap under "data".
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	private static void section(Activity w, int color, String text) {
		// A colour of 0 means the section is added with text only.
		if (color != 0) {
			photo(w, w.findViewById(R.id.iv_strategy_write), color);
		}
		((EditText) w.findViewById(R.id.ev_introduce_home)).setText(text);
		// This appends the editor's text, and any photo picked, as a new section row.
		w.findViewById(R.id.add_list_item).performClick();
	}

	private static JsonObject posted(String title) {
		JsonObject s = Lists.find(TestServer.get().collection("strategies"), "title", title);
		// Every post checked here must be stored under user_id 1.
		assertEquals("1", Lists.text(s, "user_id"));
		return s;
	}

	private static byte[] picture(String url) throws IOException {
		// The stored URL names the published host; it is rewritten to the local TestServer port so
		// the image bytes are read from the test server.
		try (InputStream in = new URL(url.replace("http://api.shop.example", "http://127.0.0.1:" + TestServer.get().getPort())).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void sectionsWithPhotosArePublishedAfterTheCaptcha() throws IOException {
		Activity w = writeStrategy();
		String title = "澎湖跳岛三日 " + System.nanoTime();
		((EditText) w.findViewById(R.id.et_strate_eva_title)).setText(title);
		w.findViewById(R.id.area).performClick();
		HomebKit.pick("台中市");
		section(w, Color.RED, "第一天：马公老街");
		section(w, Color.BLUE, "第二天：七美双心石沪");
		// This third section exists only to be deleted, and its text must not appear in the
		// published content.
		section(w, 0, "这一段删掉");
		ListView sections = (ListView) w.findViewById(R.id.add_strategy);
		assertEquals(3, sections.getAdapter().getCount());
		row(sections, 2).findViewById(R.id.tv_delete_item).performClick();
		assertEquals(2, sections.getAdapter().getCount());
		// The first section's red photo is replaced with a blue one, so both remaining sections
		// end up with blue pictures.
		photo(w, row(sections, 0).findViewById(R.id.iv_strategy), Color.BLUE);

		((EditText) w.findViewById(R.id.strategy_yzm)).setText("wrong");
		w.findViewById(R.id.send_strategy).performClick();
		assertEquals("您输入的验证码有误!", HomebKit.message());
		HomebKit.confirm();
		// A rejected captcha must store nothing under the title.
		assertEquals(null, Lists.find(TestServer.get().collection("strategies"), "title", title));

		((EditText) w.findViewById(R.id.strategy_yzm)).setText(Code.getInstance().getCode());
		w.findViewById(R.id.send_strategy).performClick();
		assertEquals("发布成功，等待审核", HomebKit.message());
		HomebKit.confirm();
		assertTrue(w.isFinishing());
		JsonObject s = posted(title);
		assertEquals("台中市", Lists.text(s, "city"));
		// Picking 台中市 must store area_id "3" and the city name.
		assertEquals("3", Lists.text(s, "area_id"));
		assertEquals("1", Lists.text(s, "is_open"));
		String content = Lists.text(s, "content");
		// The order of the sections in the content must match the order in which they were added.
		assertTrue(content.indexOf("第一天：马公老街") < content.indexOf("第二天：七美双心石沪"));
		assertFalse(content.contains("这一段删掉"));
		List<String> urls = new ArrayList<String>();
		// Each src attribute in the content HTML is collected, one per stored picture.
		for (Matcher m = Pattern.compile("src=\"([^\"]+)\"").matcher(content); m.find();) {
			urls.add(m.group(1));
		}
		// Two sections, the first with its replaced (blue) photo, as the second's.
		assertEquals(2, urls.size());
		// Equal bytes show that the first section kept the replacement photo and not the red one.
		assertArrayEquals(picture(urls.get(1)), picture(urls.get(0)));
	}

	@Test
	public void savedAsDraftStaysHidden() {
		Activity w = writeStrategy();
		String title = "绿岛浮潜草稿 " + System.nanoTime();
		((EditText) w.findViewById(R.id.et_strate_eva_title)).setText(title);
		((EditText) w.findViewById(R.id.ev_introduce_home)).setText("柴口浮潜区看珊瑚。");
		// A wrong captcha, on publish and on save, adds no section: the text is stored once.
		w.findViewById(R.id.area).performClick();
		HomebKit.pick("台中市");
		((EditText) w.findViewById(R.id.strategy_yzm)).setText("wrong");
		// Both the publish button and the save button must reject a wrong captcha with the same
		// message.
		for (int button : new int[] { R.id.send_strategy, R.id.save_strategy }) {
			w.findViewById(button).performClick();
			assertEquals("您输入的验证码有误!", HomebKit.message());
			HomebKit.confirm();
		}
		((EditText) w.findViewById(R.id.strategy_yzm)).setText(Code.getInstance().getCode());
		w.findViewById(R.id.save_strategy).performClick();
		assertEquals("已保存为草稿", HomebKit.message());
		JsonObject s = posted(title);
		// split with limit -1 keeps trailing empty parts, so length - 1 counts occurrences even at
		// the end of the string: "xA".split("A", -1) gives ["x", ""], which counts one, while
		// limit 0 would give ["x"] and count none.
		assertEquals(1, Lists.text(s, "content").split("柴口浮潜区看珊瑚。", -1).length - 1);
		assertEquals("1", Lists.text(s, "is_draft"));
		assertEquals("0", Lists.text(s, "is_open"));
		assertEquals("草稿", Lists.text(s, "status_audit"));
	}

	@Test
	public void draftOfSectionsAfterARefusedAndAFailedSend() {
		Activity w = writeStrategy();
		String title = "兰屿环岛草稿 " + System.nanoTime();
		((EditText) w.findViewById(R.id.et_strate_eva_title)).setText(title);
		w.findViewById(R.id.area).performClick();
		HomebKit.pick("台中市");
		// The picker comes back without a picture: nothing changes.
		w.findViewById(R.id.iv_strategy_write).performClick();
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("crop", "true"));
		section(w, 0, "第一段：椰油村");
		ListView sections = (ListView) w.findViewById(R.id.add_strategy);
		assertEquals(1, sections.getAdapter().getCount());

		// An empty editor saves the sections added (here the network fails).
		((EditText) w.findViewById(R.id.strategy_yzm)).setText(Code.getInstance().getCode());
		TestServer.networkDown(true);
		w.findViewById(R.id.save_strategy).performClick();
		// The failing request must finish while the network is still down, otherwise it could
		// succeed after the network is turned back on.
		HomeRun.settle();
		TestServer.networkDown(false);
		assertEquals("获取数据失败,请检查网络", HomebKit.message());
		HomebKit.confirm();

		((EditText) w.findViewById(R.id.ev_introduce_home)).setText("第二段：东清湾日出");
		((EditText) w.findViewById(R.id.strategy_yzm)).setText("wrong");
		w.findViewById(R.id.save_strategy).performClick();
		assertEquals("您输入的验证码有误!", HomebKit.message());
		HomebKit.confirm();
		((EditText) w.findViewById(R.id.strategy_yzm)).setText(Code.getInstance().getCode());
		TestServer.networkDown(true);
		w.findViewById(R.id.send_strategy).performClick();
		HomeRun.settle();
		TestServer.networkDown(false);
		assertEquals("获取数据失败,请检查网络", HomebKit.message());
		HomebKit.confirm();
		// A failed send must not move the editor's text into a new section row.
		assertEquals(1, sections.getAdapter().getCount());

		w.findViewById(R.id.save_strategy).performClick();
		assertEquals("已保存为草稿", HomebKit.message());
		String content = Lists.text(posted(title), "content");
		// Each text must appear once, so the failed and refused attempts stored no copies; the
		// first comes from its section and the second from the editor.
		assertEquals(1, content.split("第一段：椰油村", -1).length - 1);
		assertEquals(1, content.split("第二段：东清湾日出", -1).length - 1);
	}
}
