/*
 * A lazily created singleton that holds the screens in the order they registered; removal is by
 * object, so each screen adds itself once and drops itself with the same instance.
 */
package com.zenrevo.ydcoo.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens: each screen adds itself in onCreate and drops itself in onDestroy;
 * finishAllActivity closes them all when the app quits.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Finishes and drops the current screen. Callers call this from their own onDestroy, and a
	 * screen that started another before finishing is no longer on top then, so the current one
	 * is the last added that is finishing, else the last added.
	 */
	public void finishActivity() {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				finishActivity(activityStack.get(i));
				return;
			}
		}
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	public void finishActivity(Activity activity) {
		// Stack.remove(Object) drops the first equal entry; the activity is finished even when it
		// was not on the stack.
		activityStack.remove(activity);
		activity.finish();
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		// Emptied only after every screen has been asked to finish, so the loop never changes the
		// list it walks.
		activityStack.clear();
	}
}
