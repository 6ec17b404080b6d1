package com.daldalia.taiwango.base;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the logged-in user's id ("" when logged out) and the open activities,
 * so that the app can close them all on exit. Initialises Universal Image Loader.
 */
public class ExitApplication extends Application {
	private static ExitApplication instance;
	private static String user_id = "";
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public static String getUser_id() {
		return user_id;
	}

	public static void setUser_id(String id) {
		user_id = id == null ? "" : id;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Finishes every activity added, then the one asking. */
	public void AppExit(Context context) {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
