package com.cydenex.util;

import android.content.Context;
import android.os.PowerManager;

import com.cydenex.ui.MainView;

/**
 * Settings read once by the main screen, the theme keys (the values of the "theme_setting"
 * preference) and the wake lock held while a file or archive job runs.
 */
public class AppSettings {

	public static final String lightThemeKey = "light_theme";
	public static final String themeKey = "theme";
	public static final String holoLightTheme = "holo_light";
	public static final String holoDarkTheme = "holo_dark";

	/** The current theme, one of the keys above. */
	public static String currentTheme = themeKey;
	/** Show thumbnails. */
	public static boolean showThumbnails;
	/** The main screen was opened by an intent of another app. */
	public static boolean openedFromIntent;

	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquireWakeLock() {
		// The lock is made once, and only when the main screen exists; before that, acquire does
		// nothing.
		if (wakeLock == null && MainView.mainView != null) {
			PowerManager pm = (PowerManager) MainView.mainView.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "androzip:job");
		}
		// Wake locks count acquisitions by default, so the isHeld check keeps repeated calls to
		// one count that one release frees.
		if (wakeLock != null && !wakeLock.isHeld())
			wakeLock.acquire();
	}

	public static synchronized void releaseWakeLock() {
		// Releasing a lock that is not held throws, hence the check.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}
}
