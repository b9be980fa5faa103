// Stand-in for Google Analytics v2's EasyTracker: each call is written to the log under the tag "EasyTracker".
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static EasyTracker getTracker() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}

	/**
	 * This only logs; the library's tracker sends the event to Google Analytics.
	 */
	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "sendEvent " + category + " " + action + " " + label + " " + value);
	}
}
