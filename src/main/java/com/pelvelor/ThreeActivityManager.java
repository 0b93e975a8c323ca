package com.pelvelor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity集合管理: the live activities in the order they were created.
 */
public final class ThreeActivityManager {

	private static final List<Activity> activities = new ArrayList<>();

	private ThreeActivityManager() {
	}

	public static synchronized void add(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Removing an activity that is not held does nothing (finish and onDestroy both call this). */
	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every live activity, which closes the app. */
	public static void finishAll() {
		List<Activity> copy;
		synchronized (ThreeActivityManager.class) {
			copy = new ArrayList<>(activities);
		}
		for (Activity activity : copy) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
