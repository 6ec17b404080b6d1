/*
 * Tests booking a charter car or an airport transfer from the car rental screens. A booking form
 * is filled through its time pickers and text fields, then submitted. The result is checked in the
 * dialog text, on the My bookings screen and in TestServer's reserves collection. Screens here
 * load asynchronously, so steps use TestServer.waitFor on a condition instead of asserting at
 * once. Each test first sets the login state, then opens the booking screen, fills it and submits.
 */
package com.daldalia.taiwango.module.home.rentcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyReserveActivity;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.util.PreferenceUtils;

import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class CarBookingTest {

	/**
	 * Clears the user id and the isMainToLogin preference, then logs in from the main screen
	 * opened with "3". Tests that call this start logged in no matter what an earlier test left.
	 */
	private static void logIn() {
		ExitApplication.setUser_id("");
		PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "isMainToLogin", false);
		AppRun.logIn(AppRun.openMain("3"), "xiaoming", "123456");
	}

	/** Home → 租车服务 (charter or transfer) → the row's detail → 立即预订. */
	private static Activity bookingScreen(boolean transfer, int row) {
		Activity rental = ServeRentCarActivityTest.openCarRental();
		// Transfers come from the coach_serve tab. The wait for 4 rows makes sure row is taken
		// from the transfer list and not the charter list.
		if (transfer) {
			rental.findViewById(R.id.coach_serve).performClick();
			TestServer.waitFor(() -> ServeRentCarActivityTest.count(rental, R.id.rent_show_item) == 4);
		}
		// tap() waits for the detail's title before already_to_book is clicked.
		Activity detail = ServeRentCarActivityTest.tap(rental, R.id.rent_show_item, row);
		detail.findViewById(R.id.already_to_book).performClick();
		return AppRun.next(detail);
	}

	/** Opens the field's time picker and submits it, a year later when later is set. */
	private static void pickTime(Activity screen, int fieldId, boolean later) {
		screen.findViewById(fieldId).performClick();
		// The picker is read from the latest PopupWindow, so this must run right after the field's
		// click.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		NumberPicker year = (NumberPicker) picker.findViewById(R.id.year);
		// With later set, the year value Y becomes Y+1. The end fields get a year after the start
		// fields.
		year.setValue(year.getValue() + (later ? 1 : 0));
		picker.findViewById(R.id.btnSubmit).performClick();
	}

	private static void type(Activity screen, int fieldId, String text) {
		((EditText) screen.findViewById(fieldId)).setText(text);
	}

	/** The charter form filled in, all but the QQ field. */
	private static void fillCharter(Activity book) {
		pickTime(book, R.id.start_time, false);
		pickTime(book, R.id.end_start, true);
		type(book, R.id.rent_car_ride_number, "3");
		type(book, R.id.rent_car_package_number, "2");
		type(book, R.id.rent_car_ride_address, "九份老街");
		type(book, R.id.rent_car_desbus, "台北车站");
		type(book, R.id.rent_car_fare_number, "1");
		type(book, R.id.rent_car_people_name, "王小明");
		type(book, R.id.rent_car_people_contact, "0912345678");
		// The driver choice appears in the stored reserve as is_driver "有".
		book.findViewById(R.id.have_driver).performClick();
	}

	/** The message of the latest dialog ("" for none, or the loading one). */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No dialog, or a dialog without a content view such as the loading one, gives "". That
		// lets waitFor keep polling until the result dialog appears.
		TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.content);
		return content == null ? "" : content.getText().toString();
	}

	/** Books, confirms "预定成功！" and answers My bookings (cars) once it lists the booking. */
	private static Activity confirmBooked(Activity book, int buttonId, String title) {
		book.findViewById(buttonId).performClick();
		TestServer.waitFor(() -> "预定成功！".equals(dialogText()));
		// Pressing confirm on the success dialog starts MemberCenterMyReserveActivity and finishes
		// the booking screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Activity reserves = AppRun.next(book);
		assertTrue(reserves instanceof MemberCenterMyReserveActivity);
		assertTrue(book.isFinishing());
		// The bookings list loads separately, so the wait is for the booked item's title to appear
		// in the screen's text.
		TestServer.waitFor(() -> AppRun.text(reserves.getWindow().getDecorView()).contains(title));
		return reserves;
	}

	@Test
	public void bookCharterCarListedInMyBookings() {
		logIn();
		Activity book = bookingScreen(false, 2);
		fillCharter(book);
		type(book, R.id.rent_car_extra_qq, "10001");
		confirmBooked(book, R.id.already_to_rent, "日月潭环湖包车");
		// The new booking is taken as the last record in reserves. A charter booking is stored
		// with type "2".
		JsonObject reserve = (JsonObject) TestServer.get().collection("reserves")
				.get(TestServer.get().collection("reserves").size() - 1);
		assertEquals("九份老街", reserve.get("begin_place").getAsString());
		assertEquals("有", reserve.get("is_driver").getAsString());
		assertEquals("2", reserve.get("type").getAsString());
	}

	@Test
	public void missingFieldRefusedOnDeviceAndLoggedOutLeadsToLogin() {
		ExitApplication.setUser_id("");
		Activity book = bookingScreen(false, 0);
		fillCharter(book);
		int reserves = TestServer.get().collection("reserves").size();
		book.findViewById(R.id.already_to_rent).performClick();
		// The empty-QQ message is checked right after the click with no wait. This check comes
		// before the login redirect that a logged-out user gets at 603.
		assertEquals("QQ不能为空！", dialogText());

		type(book, R.id.rent_car_extra_qq, "10001");
		book.findViewById(R.id.already_to_rent).performClick();
		FragmentActivity login = (FragmentActivity) AppRun.next(book);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
		// The reserves count is unchanged, so a logged-out submit adds no booking.
		assertEquals(reserves, TestServer.get().collection("reserves").size());
	}

	@Test
	public void bookingAnUnknownCarShowsTheServersMessage() {
		logIn();
		// main_id "999" matches no car, so the server's refusal 该服务不存在 is the expected result.
		Activity book = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AlreadToBookRentActivity.class)
				.putExtra("main_id", "999").putExtra("title", "已下架的包车"));
		fillCharter(book);
		type(book, R.id.rent_car_extra_qq, "10001");
		book.findViewById(R.id.already_to_rent).performClick();
		TestServer.waitFor(() -> "该服务不存在".equals(dialogText()));
	}

	@Test
	public void bookTransferListedInMyBookings() {
		logIn();
		Activity book = bookingScreen(true, 2);
		type(book, R.id.planeprot_name, "高雄小港机场");
		pickTime(book, R.id.begin_date, false);
		pickTime(book, R.id.end_date, true);
		type(book, R.id.planeprot_address, "小港机场");
		type(book, R.id.planeprot_address_xia, "驳二艺术特区");
		type(book, R.id.planeprot_people_number, "2");
		type(book, R.id.planeprot_baggage_number, "2");
		type(book, R.id.planeprot_people_name, "王小明");
		type(book, R.id.planeprot_people_phone, "0912345678");
		type(book, R.id.planeprot_people_email, "xiaoming@example.com");
		// Transfer bookings are submitted with already_add_book, not already_to_rent.
		confirmBooked(book, R.id.already_add_book, "高雄小港机场接送");
	}
}
