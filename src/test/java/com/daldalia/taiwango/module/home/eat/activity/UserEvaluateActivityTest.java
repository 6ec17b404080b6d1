/*
 * Tests a restaurant's comment screen. It covers paging through comments, writing one while logged
 * in, being sent to login while logged out, and reloading after a failed pull, on return and on an
 * empty list. comments(pos) reaches the screen through EatListActivityTest's helpers. The write
 * test hands the write screen's result back to the comment screen with receiveResult, pulls down,
 * and then looks for the new comment in the member center's own list.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.row;
import static com.daldalia.taiwango.module.home.HomeRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

@RunWith(RobolectricTestRunner.class)
public class UserEvaluateActivityTest {

	/** Home → 台湾吃喝 → the restaurant at row pos → 用户点评. */
	private static Activity comments(int pos) {
		Activity eat = EatListActivityTest.restaurants();
		return open(open(eat, EatListActivityTest.list(eat), pos), R.id.ll_user_eva);
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.scrollview_listview);
	}

	@Test
	public void commentsOfTheItemPaged() {
		Activity eva = comments(0);
		// The header counts all 23 comments while the list shows the first 20. One pull-up brings
		// the list to 23, with the last at index 22.
		assertEquals("评论(23)", EatListActivityTest.text(eva, R.id.eva_number));
		ListView list = list(eva);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("小明爱旅行", row(list, 0, R.id.user_eva_name));
		assertEquals("小笼包皮薄馅多，排队也值得，服务很周到。", row(list, 0, R.id.user_eva_content));
		pull((PullToRefreshScrollView) eva.findViewById(R.id.user_eva), false);
		List<String> texts = column(list, R.id.user_eva_content);
		assertEquals(23, texts.size());
		assertEquals("小笼包真的是18褶，汤汁很多，排了40分钟值得。", texts.get(22));
	}

	@Test
	public void writeACommentWhenLoggedIn() {
		FragmentActivity main = AppRun.logIn("xiaoming", "123456");
		// The restaurant at row 2 starts with no comments. After one is written, the header reads
		// 评论(1) and the new comment is row 0.
		Activity eva = comments(2);
		assertEquals(0, list(eva).getAdapter().getCount());
		eva.findViewById(R.id.write_eva).performClick();
		// The intent is only peeked, leaving it for AppRun.next. It is kept so it can be paired
		// with the write screen's result at 367.
		Intent asked = shadowOf(eva).peekNextStartedActivity();
		Activity write = AppRun.next(eva);
		assertEquals("永康牛肉面", EatListActivityTest.text(write, R.id.store_title));
		write.findViewById(R.id.send_eva).performClick();
		// An empty comment gives 请输入评论内容 with no settle() beforehand.
		assertEquals("请输入评论内容", confirm());

		((EditText) write.findViewById(R.id.et_eva_all_content)).setText("牛肉软嫩，汤头浓郁，小菜也好吃。");
		write.findViewById(R.id.send_eva).performClick();
		settle();
		assertEquals("评论成功", confirm());
		// The write screen finishes itself after success. Robolectric does not deliver its result
		// to the caller on its own, so 367 passes it back.
		assertTrue(write.isFinishing());
		shadowOf(eva).receiveResult(asked, shadowOf(write).getResultCode(), null);
		// The header is checked straight after the result arrives, and the new row only after the
		// pull-down at 369.
		assertEquals("评论(1)", EatListActivityTest.text(eva, R.id.eva_number));
		pull((PullToRefreshScrollView) eva.findViewById(R.id.user_eva), true);
		assertEquals("小明爱旅行", row(list(eva), 0, R.id.user_eva_name));
		assertEquals("牛肉软嫩，汤头浓郁，小菜也好吃。", row(list(eva), 0, R.id.user_eva_content));

		// main is the activity returned by logIn, and its member_center_myEvaluate entry opens the
		// user's own comments.
		Activity mine = open(main, R.id.member_center_myEvaluate);
		assertTrue(column(list(mine), R.id.tv_eva_content).contains("牛肉软嫩，汤头浓郁，小菜也好吃。"));
	}

	@Test
	public void writingLoggedOutLeadsToTheLoginTab() {
		// An empty user id means logged out here.
		ExitApplication.setUser_id("");
		Activity eva = comments(0);
		eva.findViewById(R.id.write_eva).performClick();
		FragmentActivity login = (FragmentActivity) AppRun.next(eva);
		// The login screen is recognised by a LoginFragment in R.id.content.
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
	}

	@Test
	public void returningFailedPullAndEmptyReload() {
		Activity eva = comments(0);
		ListView list = list(eva);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) eva.findViewById(R.id.user_eva);
		pullUpFailsThenAgain(ptr);
		// After the failed pull-up and the retry, all 23 comments are shown.
		assertEquals(23, list.getAdapter().getCount());
		// Back from writing a comment: page 1 anew.
		AppRun.leaveAndReturn(eva);
		assertEquals(20, list.getAdapter().getCount());

		// The restaurant at row 3 has no comments. Pulling down on that empty list must leave
		// scrollY at 0.
		Activity none = comments(3);
		assertEquals(0, list(none).getAdapter().getCount());
		PullToRefreshScrollView empty = (PullToRefreshScrollView) none.findViewById(R.id.user_eva);
		pull(empty, true);
		assertEquals(0, empty.getScrollY());
	}
}
