package com.ixvozo.toolkit.task;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;

import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.config.AppConfigStore;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.recurringTasks.NetworkConnectionReceiver;
import com.ixvozo.toolkit.uid.UidManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The task runner (feature 4000): a request (4000, type) runs the task class that a feature
 * registered for that type on the runner's own thread. Also holds the toolkit server addresses;
 * raw additional.properties "use_test_server" with TestServer.txt points the server elsewhere.
 */
public class ServerConfig implements Feature {

	public static String defaultServerUrl = "http://toolkit.invalid/";
	public static String awsServerUrl = "http://aws.toolkit.invalid/";
	public static String defaultRequestUrl = "http://toolkit.invalid/api/";
	public static String awsRequestUrl = "http://aws.toolkit.invalid/api/";

	private Context context;
	private AppConfigStore store;
	private TaskHandler handler;
	private List tasks = new ArrayList();

	public ServerConfig(Context context, LicenseInfo license, AppConfigStore store, UidManager uidManager) {
		// Kept as given, not as the application context, because startFeatures casts it to ITKSvc.
		this.context = context;
		this.store = store;
		// All tasks run on this one thread, one message at a time, off the main thread.
		HandlerThread thread = new HandlerThread("TKTasks");
		thread.start();
		// The stored number is truncated to int, so 12.9 becomes 12.
		handler = new TaskHandler(context, license, (int) store.getDouble(4000, "appKey", 0), thread.getLooper());
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkConnectionReceiver.isNetworkAvailable(context);
	}

	@Override
	public int getId() {
		return 4000;
	}

	/**
	 * Every feature is added by now, so their task classes are collected here.
	 */
	@Override
	public void startFeatures(boolean init) {
		List classes = new ArrayList();
		((ITKSvc) context).collectTasks(classes);
		// Replaced in full on each start, so a repeated start does not duplicate classes.
		tasks = classes;
		handler.registerTasks(classes);
	}

	@Override
	public void handleRequest(Bundle request) {
		// The request's command becomes the message's what, or -1 when it has none.
		handler.sendMessage(handler.obtainMessage(request.getInt("__SAC2", -1), request));
	}

	/**
	 * Runs each regular task that has work to do.
	 */
	@Override
	public void onRecurringTask(LicenseInfo licenseInfo) {
		// Set before queuing, so the queued tasks run with the licence this call passed in.
		handler.setLicense(licenseInfo);
		for (Object cls : tasks) {
			try {
				// Each class needs a public no-argument constructor. One that fails is logged and
				// skipped, and the rest still run.
				Task task = (Task) ((Class) cls).newInstance();
				task.setConfig(store);
				if (task.getKind() == ExecutionPolicy.REGULAR && task.isAvailable(context))
					handler.sendMessage(handler.obtainMessage(task.getTaskType(), new Bundle()));
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense) {
		handler.setLicense(licenseInfo);
	}

	@Override
	public void onFeatureAlarm(Bundle alarm) {
	}

	@Override
	public void onEvents(List taskClasses) {
	}

	@Override
	public void onConfigUpdate(ConfigSource config) {
	}

	@Override
	public void onDestroy() {
		// Quitting the looper drops messages still queued, so tasks not yet run are lost.
		handler.getLooper().quit();
	}
}
