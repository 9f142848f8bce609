/*
 * Handles package install and removal broadcasts, first initializing AppWallManager with the
 * application context if no context is set yet. A fresh install of a package that
 * InstalledAppsStore knows as an ad or an article package is recorded as installed, sent to
 * analytics and announced through InstallNotifier. A fresh removal of a package the store tracks
 * as installed is removed from the store and sent to analytics. Broadcasts carrying
 * EXTRA_REPLACING are ignored in both paths.
 */
package com.ixvozo.appwall.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.database.InstalledAppsStore;
import com.ixvozo.appwall.util.AppWallAnalytics;

public class AppsReceiver extends BroadcastReceiver {

	public static String TAG = "AppsReceiver";
	public static boolean debug = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The receiver can run in a process where the app UI never started, so the manager's
		// static context may still be null.
		if (AppWallManager.getContext() == null) {
			AppWallManager.setContext(context.getApplicationContext());
			AppWallManager.initialize();
		}

		String action = intent.getAction();

		// For a data URI such as "package:com.example" the scheme-specific part is "com.example";
		// with no data the result is null.
		String packageName = getPackageFromIntent(intent);

		// An update sends both broadcasts with EXTRA_REPLACING set: it is neither an install nor
		// a removal.
		if (action.equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

			// The ad check runs first and the article branch does the same work, so a package
			// matching both is recorded and reported once.
			if (InstalledAppsStore.isAdPackage(context, packageName)) {

				InstalledAppsStore.addInstalled(context, packageName);

				AppWallAnalytics.trackEvent(AppWallConstants.EVENT_APP_INSTALLED, packageName, "0",
						null);

				InstallNotifier.notifyInstalled(context.getApplicationContext());
			} else if (InstalledAppsStore.isArticlePackage(context, packageName)) {

				InstalledAppsStore.addInstalled(context, packageName);

				AppWallAnalytics.trackEvent(AppWallConstants.EVENT_APP_INSTALLED, packageName, "0",
						null);

				InstallNotifier.notifyInstalled(context.getApplicationContext());
			}

		}

		if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			// Only packages recorded by an earlier install are removed and reported; other
			// removals are ignored.
			if (InstalledAppsStore.isInstalledTracked(context, packageName)) {
				InstalledAppsStore.removeInstalled(context, packageName);

				AppWallAnalytics.trackEvent(AppWallConstants.EVENT_APP_REMOVED, packageName, "0",
						null);
			}

		}
	}

	private String getPackageFromIntent(Intent intent) {
		Uri data = intent.getData();

		if (data != null) {
			return data.getSchemeSpecificPart();
		}

		return null;
	}

}
