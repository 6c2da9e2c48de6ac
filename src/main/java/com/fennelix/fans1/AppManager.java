package com.fennelix.fans1;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open screens: each screen adds itself in onCreate and is taken off in
 * onDestroy.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Takes the screen off the stack and finishes it if it is not finishing yet (nor only being
	 * recreated for a configuration change).
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null)
			return;
		activityStack.remove(activity);
		if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
			activity.finish();
		}
	}

	/** Whether this screen is the only one of the app still open. */
	public synchronized boolean isLastActivity(Activity activity) {
		for (Activity a : activityStack) {
			if (a != activity && !a.isFinishing())
				return false;
		}
		return true;
	}
}
