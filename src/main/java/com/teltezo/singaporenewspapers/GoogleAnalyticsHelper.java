/*
 * Sends screen and click hits through the EasyTracker instance of the analytics library. Each
 * method looks up the tracker for the given context, stores the supplied name in the "&cd" field
 * and sends a hit. The open and close methods send the same app-view hit, and the click method
 * sends a UI/click event instead.
 */
package com.teltezo.singaporenewspapers;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsHelper {

	/**
	 * Shared by all three methods and reassigned on every call.
	 */
	private static Tracker tracker;

	 public static void pushCloseScreenEvent(Context context, String Activityname)
	 {
	 	tracker=EasyTracker.getInstance(context);
		tracker.set("&cd", Activityname);
		tracker.send(MapBuilder.createAppView().build());
	 }

	 public static void pushOpenScreenEvent(Context context, String Activityname)
	 {
		 tracker=EasyTracker.getInstance(context);
		tracker.set("&cd", Activityname);
		tracker.send(MapBuilder.createAppView().build());
	 }

	 public static void pushbtnClickedEvent(Context context, String Activityname)
	 {
	 	tracker=EasyTracker.getInstance(context);
		tracker.set("&cd", Activityname);
		tracker.send(MapBuilder.createEvent("UI", "click", "my btn clicked", null).build());
	 }
}
