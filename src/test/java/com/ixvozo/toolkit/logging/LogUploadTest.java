package com.ixvozo.toolkit.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.ServiceRunner;
import com.ixvozo.toolkit.uid.DeviceIdProvider;
import com.ixvozo.toolkitserver.ToolkitServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ToolkitServer server = new ToolkitServer();
	private ServiceRunner runner;
	private File log;

	@Before
	public void setUp() throws Exception {
		server.start();
		ServiceRunner.useServer(server.getUrl());
		// Both configs are on the server before the features start, so the first sync turns
		// logging on and keeps feature 10000's lines.
		server.putConfig(40000, new JSONObject().put("sending_logs_to_gae", true));
		server.putConfig(10000, new JSONObject().put("save_gae_logs", true));
		runner = new ServiceRunner();
		runner.startFeatures();
		log = new File(app.getFilesDir(), "gael.log");

		// a feature whose config keeps server logs sends a line; the logger flushes it within a minute
		Bundle line = new Bundle();
		line.putString("server_log", "hit sent");
		line.putInt("sending_feature_id", 10000);
		ITKSvc.sendMessage(app, 40000, 40001, line);
		// The line must reach the service before the clock moves; the pump after the idle delivers
		// what the flush started.
		runner.pump();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		runner.pump();
		// Only the line and its newline are written: "hit sent\n" is 9 bytes.
		assertEquals("hit sent\n".length(), log.length());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void runDailyTask() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if ("SVCDT".equals(shadowOf(a.operation).getSavedIntent().getAction()))
				shadowOf(am).fireAlarm(a);
		}
		runner.pump();
	}

	@Test
	public void dailyTaskUploadsLogToServerTarget() {
		runDailyTask();
		// Uploads are kept per device id, and the whole log goes up in one piece.
		assertEquals(Arrays.asList("hit sent\n"), server.getUploads(DeviceIdProvider.getDeviceId(app)));
		// uploaded lines are gone from the log
		assertEquals(0, log.length());
	}

	@Test
	public void refusedUploadKeepsLog() throws Exception {
		// In maintenance the server refuses uploads both with and without a given target.
		server.setMaintenance(true);
		// no target given
		runDailyTask();
		// a target the server does not know
		Bundle target = new Bundle();
		target.putString("uploadURL", server.getUrl() + "upload/0");
		target.putString("HTTPMethod", "PUT");
		ITKSvc.sendMessage(app, 40000, 40002, target);
		runner.pump();

		assertEquals(Collections.emptyList(), server.getUploads(DeviceIdProvider.getDeviceId(app)));
		// After both refusals, the log still holds its 9 bytes.
		assertEquals("hit sent\n".length(), log.length());
		// logging goes on after the refusal
		Bundle line = new Bundle();
		line.putString("server_log", "next");
		line.putInt("sending_feature_id", 10000);
		ITKSvc.sendMessage(app, 40000, 40001, line);
		runner.pump();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		runner.pump();
		// A new line is appended after the kept one, so the log grows past 9 bytes.
		assertTrue(log.length() > "hit sent\n".length());
	}
}
