/*
 * Robolectric tests of the Taiwan gift shop opened from the "more" popup, covering its home grids
 * of hot goods, new goods and categories, a category's goods grid paged by pull-up, the goods
 * detail with its call and book buttons, and the booking form. grid() unwraps a pull-to-refresh
 * wrapper when needed and waits for items, so the tests can use one helper for every grid. Each
 * test clears the user id first, so it starts as a guest; the booking test logs in partway and
 * then checks the stored reserve and the member centre list.
 */
package com.daldalia.taiwango.module.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.module.member_center.model.MyReserveListModel;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class GiftKitsActivityTest {

	/**
	 * The id may name a plain GridView or a pull-to-refresh wrapper; the wrapped grid is
	 * unwrapped, then the wait needs an adapter holding at least items entries.
	 */
	private static GridView grid(Activity screen, int id, int items) {
		View view = screen.findViewById(id);
		GridView grid = (GridView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
		TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= items);
		return grid;
	}

	@Test
	public void giftsShowCategoriesAndGoodsPagedToADetailThatCallsAndBooks() {
		// An empty user id makes the screens act as for a guest.
		ExitApplication.setUser_id("");
		Activity gifts = MoreRun.more(AppRun.openMain("0"), R.id.tv_pop_home_taiwan_gift);
		// Hot goods, best sellers first.
		MoreRun.shows(MoreRun.row(gifts, grid(gifts, R.id.hot_goods, 3), 0), "微热山丘 凤梨酥礼盒(10入)");

		// 地方特产 has 21 goods, 20 a page: pulling up the grid appends the last one.
		Activity list = MoreRun.row(gifts, grid(gifts, R.id.gv_goods_type, 4), 3);
		MoreRun.shows(list, "地方特产");
		GridView goods = grid(list, R.id.gv_gift_kits, 20);
		// The wait only guarantees at least 20; the exact count proves the first page stops at 20.
		assertEquals(20, goods.getAdapter().getCount());
		MoreRun.pullUp((PullToRefreshBase<?>) list.findViewById(R.id.gv_gift_kits));
		grid(list, R.id.gv_gift_kits, 21);
		// Position 20 is the 21st good, the one the pull appended.
		Activity detail = MoreRun.row(list, goods, 20);
		MoreRun.shows(detail, "金门贡糖(原味)");
		MoreRun.shows(detail, "已售380件");

		detail.findViewById(R.id.goods_phone).performClick();
		assertTrue(MoreRun.confirm().contains("是否拨打0800-000-123?"));
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number in the dialog reaches the call intent as a tel: URI.
		assertEquals("tel:0800-000-123", call.getDataString());
		detail.findViewById(R.id.already_to_book).performClick();
		Activity book = AppRun.next(detail);
		assertTrue(book instanceof AlreadyBookGoodsActivity);
		// The booking screen receives the good's id as a string extra.
		assertEquals("7", book.getIntent().getStringExtra("id"));
	}

	@Test
	public void goodsStopAFailedPullAndAnEmptyQuantityCountsFromNothing() {
		ExitApplication.setUser_id("");
		TestServer.get();
		Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), GiftKitsListActivity.class)
				.putExtra("id", "4").putExtra("title", "地方特产"));
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) list.findViewById(R.id.gv_gift_kits);
		grid(list, R.id.gv_gift_kits, 20);
		// The network is down only during the first pull and back up before the dialog is
		// answered, so the second pull can succeed.
		TestServer.networkDown(true);
		MoreRun.pullUp(ptr);
		TestServer.networkDown(false);
		assertTrue(MoreRun.confirm().contains("获取数据失败,请检查网络"));
		// A scroll offset of 0 means the pulled footer has sprung back and its spinner has
		// stopped.
		assertEquals(0, ptr.getScrollY());
		MoreRun.pullUp(ptr);
		grid(list, R.id.gv_gift_kits, 21);

		Activity book = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AlreadyBookGoodsActivity.class).putExtra("id", "7"));
		EditText quantity = (EditText) book.findViewById(R.id.quantity);
		quantity.setText("");
		book.findViewById(R.id.delete).performClick();
		// With the field emptied, delete still leaves 1, not 0 or a negative count.
		assertEquals("1", quantity.getText().toString());
		quantity.setText("");
		book.findViewById(R.id.add).performClick();
		// With the field emptied, add starts from nothing and gives 1.
		assertEquals("1", quantity.getText().toString());
		quantity.setText("");
		book.findViewById(R.id.book_goods).performClick();
		// An empty quantity with no contact stops at the missing-contact message.
		assertTrue(MoreRun.confirm().contains("请输入联系人"));
	}

	@Test
	public void bookingGoodsAsksForLoginThenListsTheBooking() {
		ExitApplication.setUser_id("");
		Activity gifts = MoreRun.more(AppRun.openMain("0"), R.id.tv_pop_home_taiwan_gift);
		Activity detail = MoreRun.row(gifts, grid(gifts, R.id.new_goods, 3), 0);
		MoreRun.shows(detail, "花莲麻糬(综合12入)");
		detail.findViewById(R.id.already_to_book).performClick();
		Activity book = AppRun.next(detail);
		EditText quantity = (EditText) book.findViewById(R.id.quantity);
		book.findViewById(R.id.delete).performClick();
		// Delete at 1 leaves 1; then 1 + 1 + 1 - 1 gives the 2 checked below.
		assertEquals("1", quantity.getText().toString());
		book.findViewById(R.id.add).performClick();
		book.findViewById(R.id.add).performClick();
		book.findViewById(R.id.delete).performClick();
		assertEquals("2", quantity.getText().toString());
		((EditText) book.findViewById(R.id.linkman)).setText("王小明");
		((EditText) book.findViewById(R.id.mobile)).setText("12345");
		book.findViewById(R.id.book_goods).performClick();
		// A five-digit mobile number is refused before any login is asked for.
		assertTrue(MoreRun.confirm().contains("手机号格式不正确"));
		((EditText) book.findViewById(R.id.mobile)).setText("0912345678");

		// Logged out, booking leads to the login tab, which returns here once logged in.
		book.findViewById(R.id.book_goods).performClick();
		FragmentActivity login = (FragmentActivity) AppRun.next(book);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
		AppRun.logIn(login, "xiaoming", "123456");
		// Logging in finishes the login screen, returning to the booking form with its fields
		// still filled.
		assertTrue(login.isFinishing());

		JsonArray reserves = TestServer.get().collection("reserves");
		// The size before booking is the index where the new reserve will be appended.
		int before = reserves.size();
		book.findViewById(R.id.book_goods).performClick();
		assertTrue(MoreRun.confirm().contains("预订成功"));
		assertTrue(book.isFinishing());
		JsonObject reserve = reserves.get(before).getAsJsonObject();
		assertEquals("1", Lists.text(reserve, "user_id"));
		assertEquals("1", Lists.text(reserve, "type"));
		assertEquals("花莲麻糬(综合12入)", Lists.text(reserve, "title"));
		assertEquals("2", Lists.text(reserve, "quantity"));
		assertEquals("0912345678", Lists.text(reserve, "mobile"));
		// A QQ field left blank is stored as "无".
		assertEquals("无", Lists.text(reserve, "qq"));
		// My bookings (goods) lists it first.
		FragmentActivity centre = AppRun.openMain("3");
		centre.findViewById(R.id.member_center_myReserve).performClick();
		Activity mine = AppRun.next(centre);
		ListView rows = MoreRun.list(mine, 1);
		MoreRun.shows(mine, "花莲麻糬(综合12入)");
		// The first row's model carries the new reserve's id, so the newest booking is listed
		// first.
		assertEquals(Lists.text(reserve, "id"), ((MyReserveListModel) rows.getAdapter().getItem(0)).getId());
	}
}
