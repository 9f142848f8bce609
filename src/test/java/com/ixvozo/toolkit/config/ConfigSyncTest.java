package com.ixvozo.toolkit.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixvozo.toolkit.ServiceRunner;
import com.ixvozo.toolkitserver.ToolkitServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ToolkitServer server = new ToolkitServer();
	private ServiceRunner runner;

	@Before
	public void setUp() throws Exception {
		// The server runs before its URL is written to the override. The runner is made afterward,
		// so the service it starts uses that server.
		server.start();
		ServiceRunner.useServer(server.getUrl());
		runner = new ServiceRunner();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SharedPreferences alarms() {
		return app.getSharedPreferences("tk_alarms", Context.MODE_PRIVATE);
	}

	/**
	 * The daily config alarm, a day after the last sync.
	 */
	private void nextDay() {
		// This moves the stored last-sync time a day back, so the fired alarm finds a day has
		// passed. For example, a sync at T is stored as T − 86,400,000 ms.
		alarms().edit().putLong("APPCONF", alarms().getLong("APPCONF", 0) - AlarmManager.INTERVAL_DAY).commit();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if ("APPCONF".equals(shadowOf(a.operation).getSavedIntent().getAction()))
				shadowOf(am).fireAlarm(a);
		}
		runner.pump();
	}

	@Test
	public void syncStoresServerConfigAndTellsFeatures() throws Exception {
		// The config is put on the server before the features start, because the first sync
		// happens at once.
		server.putConfig(10000, new JSONObject().put("isUseDemographicData", true));
		// the licence answer at start makes the config sync at once
		runner.startFeatures();

		AppConfigStore store = new AppConfigStore(app);
		assertTrue(store.getBoolean(10000, "isUseDemographicData", false));
		assertEquals("UA-00000000-0", store.getString(10000, "ganalytics", null));
		// the analytics module heard of its new config
		assertTrue(app.getSharedPreferences("tkgaprefs", 0).getBoolean("is_use_advertisment_collection", false));
		JSONObject first = server.getRequests().get(0);
		// The first request names id 22 and sends no cver, since the app holds no config versions
		// yet.
		assertEquals(22, first.getJSONArray("ids").getInt(0));
		assertEquals(app.getPackageName(), first.getJSONObject("status").getString("package"));
		assertFalse(first.getJSONObject("extra").getJSONObject("22").has("cver"));
		assertFalse(alarms().getBoolean("APPCONF_now", true));

		// the next sync sends the versions it has and gets only what is newer
		server.putConfig(40000, new JSONObject().put("sending_logs_to_gae", true));
		server.putConfig(10000, new JSONObject().put("isUseDemographicData", false));
		nextDay();
		JSONObject second = server.getRequests().get(1);
		// Each putConfig makes a new version. 10000 was at 1 after the first sync; the second put
		// raises it to 2, which is what gets stored.
		assertEquals(1, second.getJSONObject("extra").getJSONObject("22").getJSONObject("cver").getLong("10000"));
		assertTrue(store.getBoolean(40000, "sending_logs_to_gae", false));
		assertFalse(store.getBoolean(10000, "isUseDemographicData", true));
		assertEquals(2L, app.getSharedPreferences("app_config_cvers", 0).getLong("10000", 0));
	}

	@Test
	public void noDataFromServerEndsTheDaysSync() {
		runner.startFeatures();
		// An empty answer still ends the day's sync: one request, nothing pending, a stored time,
		// and no lreq kept.
		assertEquals(1, server.getRequests().size());
		assertFalse(alarms().getBoolean("APPCONF_now", true));
		assertTrue(alarms().getLong("APPCONF", 0) > 0);
		assertNull(app.getSharedPreferences("app_config_ft", 0).getString("lreq", null));
	}

	@Test
	public void serverErrorLeavesSyncPending() throws Exception {
		server.putConfig(10000, new JSONObject().put("isUseDemographicData", true));
		// In maintenance the server answers with an error. The store keeps its default, and the
		// sync stays pending.
		server.setMaintenance(true);
		runner.startFeatures();
		assertEquals(1, server.getRequests().size());
		assertFalse(new AppConfigStore(app).getBoolean(10000, "isUseDemographicData", false));
		assertTrue(alarms().getBoolean("APPCONF_now", false));

		// nor does an unreachable server change anything
		server.stop();
		nextDay();
		assertFalse(new AppConfigStore(app).getBoolean(10000, "isUseDemographicData", false));
		assertTrue(alarms().getBoolean("APPCONF_now", false));
		// The server is restarted so that tearDown stops a running server.
		server.start();
	}
}
