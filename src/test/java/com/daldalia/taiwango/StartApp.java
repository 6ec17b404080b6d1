package com.daldalia.taiwango;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The start (mvn -q test -Dtest=StartApp): the host's part only. Starts the replacement server, launches
 * the app's launcher from the manifest, goes through the first run's intro pages to the home tab, then
 * starts the app a second time. Prints what each screen shows and saves screenshots in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws IOException {
		TestServer.get();
		System.out.println("== First start");
		Activity screen = AppRun.start(AppRun.launcherIntent());
		show(screen, "start-1-splash");
		screen = AppRun.next(screen);
		ViewPager pages = (ViewPager) screen.findViewById(R.id.head_viewpager);
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			AppRun.pass(Duration.ofMillis(300));
			show(screen, "start-2-intro-" + (i + 1));
		}
		screen.findViewById(R.id.iv_start).performClick();
		screen = AppRun.next(screen);
		AppRun.pass(Duration.ofSeconds(1));
		show(screen, "start-3-home");

		System.out.println("== Second start");
		screen = AppRun.start(AppRun.launcherIntent());
		screen = AppRun.next(screen);
		AppRun.pass(Duration.ofSeconds(1));
		show(screen, "start-4-home-again");
	}

	private static void show(Activity screen, String name) throws IOException {
		View root = screen.getWindow().getDecorView();
		System.out.println("-- " + screen.getClass().getSimpleName() + " (target/" + name + ".png)");
		System.out.print(AppRun.text(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream(new File("target", name + ".png"));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
