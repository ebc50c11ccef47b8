/*
 * Stand-in for Google Analytics' EasyTracker: one tracker that records and sends nothing; it only
 * logs each screen's start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	/**
	 * The context is ignored here, while the real EasyTracker reads its configuration through it.
	 */
	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		Log.d("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "activityStop " + activity.getClass().getName());
	}
}
