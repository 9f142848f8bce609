/*
 * Feature module with id 39000 that owns the application configuration. Construction loads the
 * bundled conf.properties, seeds AppConfigStore on first run and, when versionCode has grown since
 * the last recorded one, merges newly bundled attributes and marks a reload. startFeatures has to
 * run before any alarm, request or license callback, because it creates the daily recurring task
 * those handlers use. On the alarm it sends the stored client versions and the last request id to
 * the sync task; handleRequest then stores a returned config and notifies the changed features
 * (39001) or just marks the task done (39002).
 */
package com.ixvozo.toolkit.config;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvozo.resids.RawRes;
import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.ModuleRegistry;
import com.ixvozo.toolkit.RawResourceCallables;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.recurringTasks.AlarmConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigService implements Feature {

	private AlarmConfig recurringTask;
	private AppConfigStore store;
	private Context context;
	private ModuleRegistry moduleRegistry;
	private boolean reloadPending = false;
	
	public ConfigService(Context context, AppConfigStore store, ModuleRegistry moduleRegistry) {
		this.store = store;
		this.context = context;
		this.moduleRegistry = moduleRegistry;
		Properties props = loadProperties(context);
		try {
			store.initIfFirstRun(props);
		} catch (JSONException e) {
			Logger.logException(e);
			throw new IllegalStateException("could not initialize app conf", e);
		}
		
		try {
			int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			SharedPreferences prefs =  context.getSharedPreferences("app_config_ft", Context.MODE_PRIVATE);
			int lastrev = prefs.getInt("lrev", 0);
			// Merges only on an upgrade, when both versions are known and the stored one is older;
			// a fresh install (lastrev 0) or a downgrade only records the new version, since
			// first-run init already wrote everything.
			if (version > 0 && lastrev > 0 && lastrev < version) {
				store.mergeProperties(props);
				// The reload waits for startFeatures, where the recurring task that runs it
				// exists.
				reloadPending = true;
				SharedPreferences.Editor e = context.getSharedPreferences("app_config_ft", Context.MODE_PRIVATE).edit();
				e.putInt("lrev", version);
				e.commit();
			} else if (version != lastrev) {
				prefs.edit().putInt("lrev", version).commit();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	/**
	 * Notifies every feature that has a stored config, not only changed ones.
	 */
	public void refresh() {
		notifyModules(store.getConfigIds());
	}
	
	/**
	 * Prefers the asset-path opener and falls back to the raw resource when that lookup throws
	 * NotFoundException or returns null.
	 */
	@Deprecated
	private static Callable getPropertiesOpener(Context context, int resId, String assetPath) {
		//try asset first
		Callable caller = null;
		
		try {
			caller = RawResourceCallables.rawResourceFromAsset(assetPath);
		} catch (Resources.NotFoundException e) {}
		
		return caller == null ? RawResourceCallables.rawResource(context, resId) : caller;
	}
	
	/**
	 * Any failure, a null stream included, is rethrown as an Error, so the service cannot be built
	 * without the bundled properties; the stream is closed in every case.
	 */
	private static Properties loadProperties(Context context) {
		
		Callable caller = getPropertiesOpener(context, RawRes.conf, "res/raw/conf.properties");
		InputStream in = null;
        Properties props = new Properties();
        
        try {
        	in = (InputStream) caller.call();
        	if (in == null) {
        		throw new IllegalStateException("propertiesOpener returned null InputStream!");
        	}
        	props.load(in);
        } catch (Exception e) {
        	throw new Error(e);
        } finally {
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {}
        	}
        }
		
		return props;
	}
		
	@Override
	public int getId() {
		return 39000;
	}

	@Override
	public void startFeatures(boolean init) {
		recurringTask = new AlarmConfig(context, "APPCONF", AlarmManager.INTERVAL_DAY, true, true, 39000, false);
		if (reloadPending) {
			recurringTask.runNow(context);
			reloadPending = false;
		}
	}

	@Override
	public void handleRequest(Bundle b) {
		// "__SAC2" holds the request code; when it is absent, -1 matches neither case.
		switch (b.getInt("__SAC2", -1)) {
			case 39001:
				String reqId = b.getString("lreq");
				String confJson = b.getString("conf");
				List updatedIds;
				
				// On a JSON parse error the break skips saving the request id and marking the task
				// done.
				if (!TextUtils.isEmpty(reqId) && !TextUtils.isEmpty(confJson)) {
					
					try {
						updatedIds = store.storeServerConfig(new JSONObject(confJson));
					} catch (JSONException e) {
						Logger.logException(e);
						break;
					}
					SharedPreferences.Editor eds = context.getSharedPreferences("app_config_ft", Context.MODE_PRIVATE).edit();
					eds.putString("lreq", reqId);
					// lpvr 2 marks the saved lreq as coming from a stored server reply;
					// ConfigSyncModule sends client versions only when it sees lpvr 2 and an
					// unchanged request hash.
					eds.putInt("lpvr", 2);
					eds.putLong("time", System.currentTimeMillis());
					eds.commit();
					recurringTask.markDone(context);
					notifyModules(updatedIds);
				} else {
					Logger.logError("bad parameters for new configuration");
				}
				
				break;
				
			case 39002:
				recurringTask.markDone(context);
				break;
		}
	}

	/**
	 * Each id is parsed as a feature id; a non-numeric id or a throwing feature is logged and
	 * skipped, so the remaining features are still notified.
	 */
	private void notifyModules(List updatedIds) {
		for (Object id : updatedIds) {
			try {
				int intId = Integer.parseInt((String)id);
				Feature ft = moduleRegistry.getFeature(intId);
				if (ft != null) {
					ft.onConfigUpdate(store);
				}
			} catch (Exception e) {
				Logger.logError("failed to notify ft " + id);
				Logger.logException(e);
			}
		}
	}

	@Override
	public void onFeatureAlarm(Bundle b) {
		
		if (recurringTask.handlesAlarm(context, b)) {
			HashMap clientVersions = store.getClientVersions();
			SharedPreferences prefs = context.getSharedPreferences("app_config_ft", Context.MODE_PRIVATE);
			Bundle b1 = new Bundle();
			b1.putSerializable("__SAD", clientVersions);
			b1.putString("lreq", prefs.getString("lreq", ""));
			// lpvr defaults to 1 until a server config has been stored, so ConfigSyncModule leaves
			// out client versions on that request.
			b1.putInt("lpvr", prefs.getInt("lpvr", 1));
			ITKSvc.sendMessage(context, 4000, 39000, b1);
		}
	}

	@Override
	public void onRecurringTask(LicenseInfo license) {
	}

	@Override
	public void onLicenseChanged(LicenseInfo license, boolean isAltLicense) {
		// A license change starts a config sync at once instead of waiting for the daily alarm.
		recurringTask.runNow(context);
	}

	@Override
	public void onDestroy() {
		if (recurringTask != null) {
			recurringTask.cancel(context);
		}
	}

	@Override
	public void onEvents(List out) {
		out.add(ConfigSyncModule.class);		
	}

	@Override
	public void onConfigUpdate(ConfigSource src) {
	}

}
