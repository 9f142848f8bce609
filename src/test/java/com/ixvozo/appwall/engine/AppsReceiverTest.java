package com.ixvozo.appwall.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.database.DatabaseHelper;
import com.ixvozo.appwall.database.InstalledAppsStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsReceiverTest {

	final Application app = RuntimeEnvironment.getApplication();

	void store(String table, String packageName) {
		// Rows go in through the content resolver, so the provider the app reads sees them. The
		// title only repeats the package name.
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.PACKAGE_NAME, packageName);
		values.put("title", packageName);
		app.getContentResolver().insert(DatabaseHelper.uri(app, table), values);
	}

	/** Hands the package broadcast to the receiver that the manifest declares for it. */
	void broadcast(String action, String packageName) throws Exception {
		broadcast(new Intent(action, Uri.parse("package:" + packageName)));
	}

	void broadcast(Intent intent) throws Exception {
		// The receiver is found through the manifest, as the system would find it. Then a new
		// instance is made and onReceive is called on it directly.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one receiver must match, so a manifest that declares none or two fails here
		// rather than testing the wrong receiver.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
		// Work that the receiver posts to the main looper runs before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installAndRemoveOfRecommendedPackagesUpdateTheInstalledList() throws Exception {
		store(DatabaseHelper.TABLE_ADS, "com.example.puzzle");
		store(DatabaseHelper.TABLE_ADS, "com.example.flash");
		store(DatabaseHelper.TABLE_ARTICLES, "com.example.cleanup");
		// The ads are loaded into memory before any install, so the test can see an install drop
		// one from the list.
		AppWallManager.setContext(app);
		AppWallManager.loadFromDatabase();
		// Only the two ads rows count; the articles row is tracked on install but is never offered
		// as an ad.
		assertEquals(2, AppWallManager.getAds().size());

		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.puzzle");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.cleanup");
		// A package in neither table must stay untracked.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.other.app");
		assertTrue(InstalledAppsStore.isInstalledTracked(app, "com.example.puzzle"));
		assertTrue(InstalledAppsStore.isInstalledTracked(app, "com.example.cleanup"));
		assertFalse(InstalledAppsStore.isInstalledTracked(app, "com.other.app"));
		// The wall no longer offers what the user installed.
		assertEquals(1, AppWallManager.getAds().size());
		assertEquals("com.example.flash", ((AdObj) AppWallManager.getAds().get(0)).packageName);

		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.puzzle");
		assertFalse(InstalledAppsStore.isInstalledTracked(app, "com.example.puzzle"));
		assertTrue(InstalledAppsStore.isInstalledTracked(app, "com.example.cleanup"));
	}

	@Test
	public void updateOfATrackedPackageKeepsItTrackedOnce() throws Exception {
		store(DatabaseHelper.TABLE_ADS, "com.example.puzzle");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.puzzle");

		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.puzzle"));
		// A removal marked as replacing is the first half of an update and must leave the package
		// tracked.
		broadcast(removed.putExtra(Intent.EXTRA_REPLACING, true));
		assertTrue(InstalledAppsStore.isInstalledTracked(app, "com.example.puzzle"));
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle"));
		broadcast(added.putExtra(Intent.EXTRA_REPLACING, true));
		// The added half of the same update must not insert a second row.
		Cursor c = app.getContentResolver().query(DatabaseHelper.uri(app, DatabaseHelper.TABLE_INSTALLED), null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}
}
