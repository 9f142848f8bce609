package com.ixvozo.toolkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ixvozo.toolkit.license.LicenseManager;
import com.ixvozo.toolkit.marketing.ReferrerUtils;
import com.ixvozo.toolkit.task.ServerConfig;
import com.ixvozo.toolkit.uid.UidManager;

import java.util.List;
import java.util.Map;

/**
 * Base of the toolkit service: every request arrives as an Intent whose extras name the target
 * ("__SAC", 1000 for the service itself) and the command ("__SAC2"); the extras go as a Message
 * to the service's handler thread, which hands them to the feature with that id.
 */
public abstract class ITKSvc extends Service implements Feature, ModuleRegistry, MessageDispatcher {

	/**
	 * The service the static sends start; ToolkitSetup points it at the app's own subclass.
	 */
	public static Class serviceClass = TKService.class;

	/**
	 * Keyed by each feature's getId. Adding a second feature with the same id replaces the first.
	 */
	protected SparseArray<Feature> features = new SparseArray<Feature>();
	protected UidManager mUidManager;
	protected ServerConfig mServerConfig;
	protected LicenseManager mConfManager;
	protected boolean mSuppressed_started = false;
	protected ServiceHandler handler;
	protected Looper mServiceLooper;
	protected Map mMarketingInfo;

	private final FeatureDispatcher dispatcher = new FeatureDispatcher(this);

	protected abstract UidManager createUidManager();

	protected abstract IBinder createBinder();

	protected abstract void initCoreFeatures();

	protected abstract void initFeatures();

	public static Intent buildIntent(Context context, int target, int command, Bundle data) {
		Intent intent = new Intent(context, serviceClass);
		if (data != null)
			intent.putExtras(data);
		intent.putExtra("__SAC", target);
		intent.putExtra("__SAC2", command);
		return intent;
	}

	/**
	 * Starts the service and asks it to create its features.
	 */
	public static void start(Context context) {
		// 1000 is this service's own id, as returned by getId.
		sendMessage(context, 1000, 1001, null);
	}

	public static void sendMessage(Context context, int target, int command, Bundle data) {
		context.startService(buildIntent(context, target, command, data));
	}

	public static void a(Context context, int target, int command, Bundle data) {
		sendMessage(context, target, command, data);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMarketingInfo = ReferrerUtils.parseReferrerParams(this);
		initCoreFeatures();
	}

	/**
	 * A "__SADM" extra delays the message by that many milliseconds.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			Bundle b = intent.getExtras();
			Message msg = handler.obtainMessage(0, b);
			// When __SADM is missing the delay is 0, so the message is handled at once.
			handler.sendMessageDelayed(msg, b.getLong("__SADM", 0));
		}
		// With START_STICKY the system may restart the service with a null intent, which the check
		// above skips.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return createBinder();
	}

	public void addFeature(Feature feature) {
		features.put(feature.getId(), feature);
	}

	@Override
	public Feature getFeature(int id) {
		return features.get(id);
	}

	/**
	 * Collects the task classes of every feature, for the task runner.
	 */
	public void collectTasks(List out) {
		for (int i = 0; i < features.size(); i++) {
			features.valueAt(i).onEvents(out);
		}
	}

	@Override
	public void dispatchToFeature(int id, Bundle msg) {
		dispatcher.dispatchToFeature(id, msg);
	}

	/**
	 * Hook for subclasses, called once every feature is added.
	 */
	protected void onFeaturesCreated() {
	}

	@Override
	public int getId() {
		return 1000;
	}

	@Override
	public void onDestroy() {
		for (int i = 0; i < features.size(); i++) {
			// Features are destroyed before the handler's looper is quit.
			features.valueAt(i).onDestroy();
		}
		// The looper may be null if it was never set.
		if (mServiceLooper != null)
			mServiceLooper.quit();
		super.onDestroy();
	}
}
