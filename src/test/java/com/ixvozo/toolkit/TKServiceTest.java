package com.ixvozo.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.cydenex.ui.MainView;
import com.ixvozo.toolkit.analytics.Analytics;
import com.ixvozo.toolkit.license.LicenseManager;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TKServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Accepts the EULA on the main screen as the user does.
	 */
	private void acceptEula() {
		// setup takes the activity through resume, so the main screen shows the EULA. The latest
		// dialog is taken to be it.
		Robolectric.buildActivity(MainView.class).setup();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Work that the accept posts to the main looper runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		// Alarms are told apart only by the action of the intent they would send.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()))
				return a;
		}
		// Null when no alarm with that action is scheduled.
		return null;
	}

	@Test
	public void applicationStartsServiceWhichAddsItsFeatures() {
		// The start made at application launch is still queued. peek leaves it there for the
		// runner to deliver.
		Intent start = shadowOf(app).peekNextStartedService();
		assertEquals(TKService.class.getName(), start.getComponent().getClassName());
		// The launch start carries command 1001, whose features are checked below along with the
		// core ones.
		assertEquals(1001, start.getIntExtra("__SAC2", -1));

		ServiceRunner runner = new ServiceRunner();
		runner.pump();
		// core features, then those that 1001 adds
		for (int id : new int[] { 19000, 39000, 24000, 7000, 4000, 1500, 11000, 20000, 21000, 10000, 40000 })
			assertNotNull("feature " + id, runner.service.getFeature(id));
		// nothing starts before the EULA is accepted
		assertNull(alarm("SVCDT"));
	}

	@Test
	public void eulaAcceptStartsFeaturesAndReportsStart() {
		ServiceRunner runner = new ServiceRunner();
		runner.pump();
		// Before the accept there is no licence at all.
		assertNull(LicenseManager.getLicense());

		acceptEula();
		runner.pump();

		assertNotNull(alarm("SVCDT"));
		assertNotNull(alarm("APPCONF"));
		// reportStart asked the licence server
		assertNotNull(LicenseManager.getLicense());
	}

	@Test
	public void licenceResolvesRefusedAndFeaturesHearIt() {
		ServiceRunner runner = new ServiceRunner();
		ServiceRunner.Recorder recorder = new ServiceRunner.Recorder();
		runner.service.addFeature(recorder);
		runner.pump();

		// This is the same message the EULA accept sends, here sent without the dialog.
		ITKSvc.a(app, 1000, 1002, null);
		runner.pump();

		// A refused licence is invalid yet free. The very same object must reach every feature,
		// the recorder included.
		assertFalse(LicenseManager.getLicense().isValid());
		assertTrue(LicenseManager.getLicense().isFree());
		assertSame(LicenseManager.getLicense(), recorder.license);
		// ConfigService syncs again at once after a licence change
		assertTrue(app.getSharedPreferences("tk_alarms", 0).getLong("APPCONF", 0) > 0
				|| app.getSharedPreferences("tk_alarms", 0).getBoolean("APPCONF_now", false));
	}

	@Test
	public void analyticsHitsReachTrackerOnceModuleStarts() throws Exception {
		// Analytics keeps its tracker and pending hits in static fields, which outlive a test.
		// Both are reset so that earlier tests leave no tracker and no queued hits.
		Field trackerField = Analytics.class.getDeclaredField("tracker");
		trackerField.setAccessible(true);
		trackerField.set(null, null);
		Field pendingField = Analytics.class.getDeclaredField("pendingHits");
		pendingField.setAccessible(true);
		Queue pending = (Queue) pendingField.get(null);
		pending.clear();

		shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		Analytics.trackScreenView(app, "ACTION_MAIN_SCREEN_DISPLAYED");
		Analytics.trackEvent(app, "CATEGORY", "ACTION", null, 1);
		// With no tracker yet, both hits wait in the queue.
		assertEquals(2, pending.size());

		ServiceRunner runner = new ServiceRunner();
		runner.pump();
		ITKSvc.a(app, 1000, 1002, null);
		runner.pump();

		// the tracker id comes from the bundled config (conf.properties 10000.ganalytics)
		assertEquals("UA-00000000-0", Analytics.getTracker(app).get("&tid"));
		// Starting the module with its tracker id empties the queue.
		assertEquals(0, pending.size());
		Analytics.trackEvent(app, "CATEGORY", "ACTION", null, 2);
		// Once the tracker exists, later hits go straight to it and are never queued.
		assertEquals(0, pending.size());
	}

	@Test
	public void dailyAlarmRunsRecurringTask() {
		ServiceRunner runner = new ServiceRunner();
		ServiceRunner.Recorder recorder = new ServiceRunner.Recorder();
		runner.service.addFeature(recorder);
		runner.pump();
		ITKSvc.a(app, 1000, 1002, null);
		runner.pump();

		ShadowAlarmManager.ScheduledAlarm daily = alarm("SVCDT");
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(daily);
		runner.pump();
		assertEquals(1, recorder.recurring);

		// a second delivery the same day finds the task already run
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm("SVCDT"));
		runner.pump();
		assertEquals(1, recorder.recurring);
	}

	@Test
	public void serviceStopsTheAppInTheCountriesItsMessageNames() {
		// The network country is set before the service first starts, so that start sees it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("ir");
		new ServiceRunner().pump();
		// The kill is not immediate; five seconds of main looper time lets it happen.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void bootReceiverStartsService() {
		// The launch start is cleared, so the next start read below is the boot receiver's.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(TKService.class.getName(), start.getComponent().getClassName());
		// The boot start carries both 1000 and 1001.
		assertEquals(1000, start.getIntExtra("__SAC", -1));
		assertEquals(1001, start.getIntExtra("__SAC2", -1));
	}
}
