package com.daldalia.taiwango.module.home;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;

/** What the strategy, theme, guide and search tests do alike: read list rows, pick from a popup, read a dialog. */
public final class HomebKit {
	private HomebKit() {
	}

	/** Taps the entry on the screen, checks the screen it opens and waits for that screen's list rows. */
	public static Activity openList(Activity from, int entry, Class<? extends Activity> type) {
		from.findViewById(entry).performClick();
		Activity a = AppRun.next(from);
		org.junit.Assert.assertTrue(type.isInstance(a));
		TestServer.waitFor(() -> list(a).getAdapter().getCount() > 0);
		return a;
	}

	/** The screen's result list (scrollview_listview). */
	public static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.scrollview_listview);
	}

	/** The text of view id in each row of the list, as the rows show it. */
	public static List<String> column(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Row i of the list as its adapter draws it. */
	public static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The numbers of a column ("点赞 12" -> 12). */
	public static List<Integer> numbers(ListView lv, int id) {
		List<Integer> out = new ArrayList<Integer>();
		for (String s : column(lv, id)) {
			out.add(Integer.valueOf(s.replaceAll("\\D", "")));
		}
		return out;
	}

	/** Whether the numbers go down (or up) from row to row. */
	public static boolean ordered(List<Integer> values, boolean descending) {
		for (int i = 1; i < values.size(); i++) {
			if (descending ? values.get(i) > values.get(i - 1) : values.get(i) < values.get(i - 1)) {
				return false;
			}
		}
		return values.size() > 1;
	}

	/** Taps a view, waits for the replies it asked for, then until the list's rows satisfy the condition. */
	public static void tapUntil(Activity a, int id, java.util.function.BooleanSupplier done) {
		a.findViewById(id).performClick();
		HomeRun.settle();
		TestServer.waitFor(done);
	}

	/** Waits for the popup the screen opens and taps its row whose text is title. */
	public static void pick(String title) {
		TestServer.waitFor(() -> popup() != null && popup().isShowing());
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.lv_select);
		int i = column(lv, R.id.select_option).indexOf(title);
		lv.performItemClick(row(lv, i), i, i);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for a message dialog (not the loading one) and answers its text. */
	public static String message() {
		TestServer.waitFor(() -> messageDialog() != null);
		return ((TextView) messageDialog().findViewById(R.id.content)).getText().toString();
	}

	/** Waits for the message dialog and taps its OK button. */
	public static void confirm() {
		message();
		messageDialog().findViewById(R.id.confirm).performClick();
		AppRun.pass(Duration.ofMillis(100));
	}

	private static Dialog messageDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.content) != null ? d : null;
	}
}
