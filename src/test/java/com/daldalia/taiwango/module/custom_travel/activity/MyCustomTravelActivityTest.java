/*
 * Robolectric tests that drive the custom-trip planner the way a user does and check both what the
 * screen shows and what the test server's "trips" collection then holds. The private helpers sit
 * on top of each other. planner() opens the screen and waits for its candidate list. add() and
 * option() push a candidate into a day, or run a day or stop action, through a sheet activity the
 * planner starts. day() reads the day model behind the left list. Candidate rows and days are
 * 0-based everywhere, so "day 1" is the second day.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.custom_travel.Trips;
import com.daldalia.taiwango.module.custom_travel.adapter.CustomTravelLeftAdpter;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayNoteModel;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.HomebKit;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyDistanceActivity;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MyCustomTravelActivityTest {

	/** Home → 我要定制游: the planner, its candidates loaded. */
	private static Activity planner() {
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.Custom_Travel_layout).performClick();
		Activity planner = AppRun.next(main);
		// Candidates arrive from the server after the screen opens. Without this wait, the first
		// rowText or tapRow would meet an empty adapter.
		TestServer.waitFor(() -> candidates(planner).getAdapter().getCount() > 0);
		return planner;
	}

	private static ListView candidates(Activity planner) {
		return (ListView) planner.findViewById(R.id.show_the_example);
	}

	private static ListView days(Activity planner) {
		return (ListView) planner.findViewById(R.id.lv_route_left);
	}

	private static TravelDayNoteModel day(Activity planner, int index) {
		// Reads the adapter's model rather than the drawn rows, so tests can check stop fields
		// such as type that are not shown on screen.
		return ((CustomTravelLeftAdpter) days(planner).getAdapter()).getDate().getTravel_daylist().get(index);
	}

	/** Waits until the candidates are these. */
	private static void shows(Activity planner, List<String> titles) {
		// Checks the count and the first title only. An empty expected list matches only an empty
		// adapter. The title check keeps a different page of the same size from passing.
		TestServer.waitFor(() -> candidates(planner).getAdapter().getCount() == titles.size()
				&& (titles.isEmpty() || Trips.rowText(candidates(planner), 0, R.id.tv_show).equals(titles.get(0))));
	}

	/** Adds the candidate at row to the day (0-based) through the day sheet. */
	private static void add(Activity planner, int row, int day) {
		Trips.tapRow(candidates(planner), row, R.id.add_travel_route);
		Activity sheet = AppRun.next(planner);
		// The day sheet is its own activity started by the planner, so the row is tapped in the
		// sheet's list, not the planner's.
		Trips.tapRow((ListView) sheet.findViewById(R.id.lv_select_day), day, R.id.day_number_item);
		Trips.result(planner, sheet);
	}

	/** Taps a button of the option sheet opened from the planner. */
	private static void option(Activity planner, int button) {
		// Callers must first tap an ll_operation or ll_option_area row; that tap is what makes the
		// planner start the sheet read here.
		Activity sheet = AppRun.next(planner);
		sheet.findViewById(button).performClick();
		Trips.result(planner, sheet);
	}

	@Test
	public void planDateCityCandidatesDaysAndStops() {
		Activity planner = planner();
		// The planner opens on 台北, and the expected hotel titles below are built from that city.
		assertEquals("台北", Trips.text(planner, R.id.travel_city));
		planner.findViewById(R.id.select_time).performClick();
		Trips.pick(2026, 8, 15, 0, 0);
		// The picker is given month 8 and the label shows "08", so the label is zero-padded.
		assertEquals("2026-08-15", Trips.text(planner, R.id.select_time));

		// Hotels of the city; the page after the last is empty, and back gives page 1 again.
		List<String> hotels = Trips.titles("hotels", "台北");
		planner.findViewById(R.id.fl_grogshop).performClick();
		shows(planner, hotels);
		// The next page is empty, so all of the city's hotels fit on page 1; old_page must then
		// bring back the same titles.
		planner.findViewById(R.id.next_page).performClick();
		shows(planner, new ArrayList<String>());
		planner.findViewById(R.id.old_page).performClick();
		shows(planner, hotels);
		// Another city from the city list: its hotels.
		planner.findViewById(R.id.travel_city).performClick();
		// The city list is a popup that shows up asynchronously; the wait ends once its lv_select
		// exists.
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select) != null);
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		assertEquals(10, cities.getAdapter().getCount());
		// Row 1 is 新北市. Row 0, tapped below through the same list reference, restores 台北 and its
		// hotels.
		cities.performItemClick(null, 1, 1);
		assertEquals("新北市", Trips.text(planner, R.id.travel_city));
		List<String> others = Trips.titles("hotels", "新北市");
		shows(planner, others);
		planner.findViewById(R.id.travel_city).performClick();
		cities.performItemClick(null, 0, 0);
		shows(planner, hotels);
		candidates(planner).performItemClick(null, 1, 1);
		Activity hotel = AppRun.next(planner);
		assertTrue(hotel instanceof HomeStayComparisonDetailActivity);
		// Tapping candidate row 1 opens the stay detail with id "2", so the extra carries that
		// row's own id.
		assertEquals("2", hotel.getIntent().getStringExtra("id"));

		// A hotel added to day 2 keeps its type; a day added, one inserted after day 1, one deleted.
		add(planner, 1, 1);
		assertEquals(hotels.get(1), day(planner, 1).getDayplan_list().get(0).getTitle());
		assertEquals("2", day(planner, 1).getDayplan_list().get(0).getType());
		planner.findViewById(R.id.add_route).performClick();
		// Four days after one add means the planner starts with three.
		assertEquals(4, days(planner).getAdapter().getCount());
		Trips.tapRow(days(planner), 0, R.id.ll_operation);
		// Inserting after day 0 pushes the hotel's day from index 1 to 2. Deleting index 1, the
		// new empty day, moves it back to index 1 with four days.
		option(planner, R.id.btn_inserte);
		assertEquals(5, days(planner).getAdapter().getCount());
		assertEquals(hotels.get(1), day(planner, 2).getDayplan_list().get(0).getTitle());
		Trips.tapRow(days(planner), 1, R.id.ll_operation);
		option(planner, R.id.btn_delete);
		assertEquals(4, days(planner).getAdapter().getCount());

		// The stop removed from its day.
		ListView stops = (ListView) days(planner).getAdapter().getView(1, null, days(planner)).findViewById(R.id.travel_detail);
		Trips.tapRow(stops, 0, R.id.ll_option_area);
		option(planner, R.id.btn_delete);
		assertEquals(0, day(planner, 1).getDayplan_list().size());
	}

	@Test
	public void previewWithCoverThenSaveDraftThenPublish() {
		// A logged-in user is needed; without one, save and publish lead to login, as the
		// logged-out test shows.
		AppRun.logIn("xiaoming", "123456");
		Activity planner = planner();
		((TextView) planner.findViewById(R.id.travel_costom_title)).setText("草稿：台北一日");
		// The default candidates are 台北 sights, so row 0 is the first title of
		// Trips.titles("sights", "台北"), the one the preview's address line must name.
		add(planner, 0, 0);

		planner.findViewById(R.id.preview).performClick();
		Activity preview = AppRun.next(planner);
		// The preview is started with type "3", which the trip list test contrasts with the type
		// "2" it uses for published trips.
		assertEquals("3", preview.getIntent().getStringExtra("type"));
		assertTrue(AppRun.text(preview.getWindow().getDecorView()).contains("草稿：台北一日\n"));
		assertEquals("游玩景点：" + Trips.titles("sights", "台北").get(0), Trips.text(preview, R.id.tv_custom_travel_address));
		// A cover picked in the preview is the one the trip is saved with.
		preview.findViewById(R.id.change_travel_pic).performClick();
		Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
		// The picker is only recorded by Robolectric, so its result is delivered by hand: an 80×80
		// bitmap in the "data" extra.
		shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
		preview.finish();

		planner.findViewById(R.id.save).performClick();
		Trips.confirm("已保存到草稿");
		Activity mine = AppRun.next(planner);
		assertTrue(mine instanceof MemberCenterMyDistanceActivity);
		ListView trips = (ListView) mine.findViewById(R.id.scrollview_listview);
		TestServer.waitFor(() -> trips.getAdapter().getCount() > 0);
		assertEquals("草稿：台北一日", Trips.rowText(trips, 0, R.id.mydistance_item_title));
		JsonObject saved = Lists.find(TestServer.get().collection("trips"), "title", "草稿：台北一日");
		// A draft is stored with is_open "0". The img_url under "/Upload/user/" shows the cover
		// picked in the preview was uploaded and saved with it.
		assertEquals("0", Lists.text(saved, "is_open"));
		assertTrue(Lists.text(saved, "img_url").contains("/Upload/user/"));

		Activity second = planner();
		((TextView) second.findViewById(R.id.travel_costom_title)).setText("公开：新北美食");
		// fl_store switches the candidates from sights to shops, still for 台北 until the city is
		// changed.
		second.findViewById(R.id.fl_store).performClick();
		shows(second, Trips.titles("shops", "台北"));
		second.findViewById(R.id.travel_city).performClick();
		HomebKit.pick("新北市");
		shows(second, Trips.titles("shops", "新北市"));
		// First 新北市 shop to day index 2, the third day.
		add(second, 0, 2);
		second.findViewById(R.id.sure).performClick();
		Trips.confirm("发布成功");
		Activity list = AppRun.next(second);
		assertTrue(list instanceof TravelListActivity);
		ListView rows = (ListView) list.findViewById(R.id.scrollview_listview);
		TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
		assertEquals("公开：新北美食", Trips.rowText(rows, 0, R.id.travel_title));
		// Saved with the city picked, not the 台北 the planner opened with.
		assertEquals("新北市", Lists.text(Lists.find(TestServer.get().collection("trips"), "title", "公开：新北美食"), "area"));
	}

	@Test
	public void loggedOutSaveAndPublishLeadToLogin() {
		// An empty user id stands for no logged-in user.
		ExitApplication.setUser_id("");
		Activity planner = planner();
		((TextView) planner.findViewById(R.id.travel_costom_title)).setText("未登录的行程");
		add(planner, 0, 0);
		planner.findViewById(R.id.save).performClick();
		FragmentActivity login = (FragmentActivity) AppRun.next(planner);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
		// The planner stays open under the login screen, so publish can be tried from it too; it
		// must also lead to login.
		planner.findViewById(R.id.sure).performClick();
		login = (FragmentActivity) AppRun.next(planner);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
		// Neither attempt may reach the server: no record has the title.
		assertEquals(null, Lists.find(TestServer.get().collection("trips"), "title", "未登录的行程"));
	}

	@Test
	public void editKeptOnReturnAndSavedWhenTheFirstStopHasNoPicture() {
		// A user of the test's own, so the draft below belongs to someone other than the shared
		// test accounts.
		HomeRun.addRecord("users", "user_id", "61", "user_name", "lvke61", "password", "trip6161", "nick_name", "旅客六一");
		AppRun.logIn("lvke61", "trip6161");
		LoginInfo.getInstance().setFile("");
		JsonObject draft = Trips.add("61", "改之前的标题", "0");
		// Blanks the first day's first stop picture, the case the test name describes.
		draft.getAsJsonArray("travel_daylist").get(0).getAsJsonObject().getAsJsonArray("dayplan_list").get(0)
				.getAsJsonObject().addProperty("img_url", "");
		// Opened straight from an intent with the draft's id, so the planner loads that trip
		// instead of a new one.
		Activity planner = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MyCustomTravelActivity.class)
				.putExtra("id", Lists.text(draft, "id")));
		TestServer.waitFor(() -> Trips.text(planner, R.id.travel_costom_title).equals("改之前的标题"));

		// The title edited, a look at another screen and back: the edit stays, and is what is saved.
		((TextView) planner.findViewById(R.id.travel_costom_title)).setText("改过的标题");
		// Going away and back must not reload the draft over the unsaved title.
		AppRun.leaveAndReturn(planner);
		// Waits for every loading dialog to close, so a reload would have finished before the
		// title is read.
		HomeRun.settle();
		assertEquals("改过的标题", Trips.text(planner, R.id.travel_costom_title));
		planner.findViewById(R.id.save).performClick();
		Trips.confirm("已保存到草稿");
		// The saved record is read back by id; saving must not stop on the stop that has no
		// picture.
		assertEquals("改过的标题", Lists.text(Trips.get(Lists.text(draft, "id")), "title"));
	}
}
