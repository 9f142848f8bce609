package com.ixvozo.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs TKService as the system would: the intents the app and the toolkit send to it are
 * delivered to it, and its threads run until nothing is left to do.
 */
public class ServiceRunner {

	/**
	 * One service instance is created once, and every intent is delivered to it rather than to a
	 * fresh instance per start.
	 */
	public final TKService service = Robolectric.buildService(TKService.class).create().get();

	/**
	 * Points the toolkit at a server through the test-server override.
	 */
	public static void useServer(String url) throws Exception {
		// TestServer.txt goes at the root of external storage, which must report mounted for the
		// file to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "TestServer.txt"));
		out.write(url + "\n");
		out.close();
	}

	/**
	 * Starts the features as the EULA's accept does, once the service has made them.
	 */
	public void startFeatures() {
		// The first pump delivers the queued start intents, so the features exist before the
		// accept message reaches them.
		pump();
		ITKSvc.a(RuntimeEnvironment.getApplication(), 1000, 1002, null);
		pump();
	}

	public void pump() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// At most 200 rounds, so a service that keeps starting itself cannot hang a test.
		for (int i = 0; i < 200; i++) {
			idleAll();
			Intent next = app.getNextStartedService();
			if (next == null) {
				// A second idle catches starts that were queued by work the first idle ran. Only
				// when that also leaves nothing is the service done.
				idleAll();
				next = app.getNextStartedService();
				if (next == null)
					return;
			}
			// Starts aimed at other services are taken off the queue and dropped. The loop index
			// serves as the start id.
			if (next.getComponent() != null && TKService.class.getName().equals(next.getComponent().getClassName()))
				service.onStartCommand(next, 0, i);
		}
	}

	private static void idleAll() {
		// Loopers of threads that earlier tests ended would never answer.
		for (Looper l : ShadowLooper.getAllLoopers())
			if (l.getThread().isAlive())
				shadowOf(l).idle();
	}

	/**
	 * A feature that records what the service tells it.
	 */
	public static class Recorder implements Feature {
		public LicenseInfo license;
		public int recurring;

		public int getId() {
			return 99000;
		}

		public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense) {
			license = licenseInfo;
		}

		public void onRecurringTask(LicenseInfo licenseInfo) {
			// Counts runs, so a test can tell that a repeated alarm did not run the task twice.
			recurring++;
		}

		public void startFeatures(boolean favorSpeed) {
		}

		public void onFeatureAlarm(Bundle dbuf) {
		}

		public void handleRequest(Bundle dbuf) {
		}

		public void onEvents(List dbuf) {
		}

		public void onConfigUpdate(ConfigSource g) {
		}

		public void onDestroy() {
		}
	}
}
