package com.ixvozo.appwall.util;

import android.content.Context;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.toolkit.analytics.Analytics;

/**
 * App wall hits, sent through the toolkit's Analytics with the manager's context.
 */
public class AppWallAnalytics {

	public static void trackEvent(String event, String action, String label, Long value) {
		// The manager's context must be set before any hit is sent.
		Analytics.trackEvent(AppWallManager.getContext(), event, action, label, value);
	}

	public static void trackScreen(String screen) {
		Analytics.trackScreenView(AppWallManager.getContext(), screen);
	}

	public static void trackView(String view) {
		Analytics.trackScreenView(AppWallManager.getContext(), view);
	}

	public static void trackStart(Context context, String screenType, String theme) {
		// This uses the passed context rather than the manager's.
		Analytics.trackEvent(context, "appwall_start", screenType, theme, null);
	}
}
