/*
 * Runs the toolkit's background service: builds the core features, then the rest, and routes
 * message bundles to itself or to a registered feature. Messages arrive on a dedicated
 * HandlerThread through ServiceHandler; "__SAC" picks the target, with 1000 meaning the service
 * itself, and "__SAC2" the command. Until mSuppressed_started is set, by a resolved license or by
 * startFeatures, only whitelisted targets and alarms pass. initFeatures reads fields set by
 * initCoreFeatures, and runRecurringTask needs the recurringTask that startFeatures creates.
 */
package com.ixvozo.toolkit;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixvozo.toolkit.ads.AdmaPlugin;
import com.ixvozo.toolkit.analytics.AnalyticsModule;
import com.ixvozo.toolkit.config.AppConfigStore;
import com.ixvozo.toolkit.config.ConfigService;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.core.CoreFeature;
import com.ixvozo.toolkit.gcm.GcmFeature;
import com.ixvozo.toolkit.geo.GeoBlock;
import com.ixvozo.toolkit.informer.FeatureAnalyticsInformer;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.license.LicenseManager;
import com.ixvozo.toolkit.logging.FileLogger;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.marketing.MarketingFeature;
import com.ixvozo.toolkit.recurringTasks.AlarmConfig;
import com.ixvozo.toolkit.task.ServerConfig;
import com.ixvozo.toolkit.uid.UidManager;

import java.util.List;

@SuppressLint("Registered")
public class TKService extends ITKSvc{

	/**
	 * Daily alarm for the service's own task; null until startFeatures runs, and runRecurringTask
	 * dereferences it.
	 */
	protected AlarmConfig recurringTask;
	
	protected ConfigService mConfigService;
	
	protected AppConfigStore mServiceData;
	
	protected boolean mFeaturesInitialized = false;
	
	
	/**
	 * 
	 * @param msg - check if the message has the correct info and not null
	 */
	private boolean isValidMessage(Message msg){
		
		// A bundle fails when obj is null, not a Bundle (the cast throws and is logged), or lacks
		// either key; an explicit -1 also fails.
		try {
			if(msg != null) {
				Bundle b = (Bundle) msg.obj;
				
				if(b == null)
					return false;
				
				int target = b.getInt("__SAC",-1);
				int command = b.getInt("__SAC2",-1);
				
				if(target==-1 || command==-1){
					Logger.trace();
					return false;
				}
			}
		} catch(Exception e) {
			Logger.logException(e);
			return false;
		}
		
		return true;
	}
	
	protected void dispatchMessage(Message msg) {
		
		// Example: target 1000 with command 1002 before start passes the whitelist and starts
		// features; target 5 is dropped unless a subclass allows it in isAllowedAction.
		if(isValidMessage(msg)) {
			int alarm_code;
			Bundle b;
			
			b = (Bundle) msg.obj;		
			alarm_code = b.getInt("__SAC",-1);
			
			if(mSuppressed_started || isKnownAlarmCode(alarm_code)){
				
				// 1000 is a request to the service itself
				if(alarm_code == 1000)
					handleRequest(b);
				else
					dispatchToFeature(alarm_code, b);
			}
		}
	}
	
	private boolean isKnownAlarmCode(int alarmCode){
		
		switch (alarmCode){
		
		case -1:
		case 1000:
		case 7000:
		case 19000:
			return true;
		default:
			return isAllowedAction(alarmCode);
			
		}
	}
	
	/**
	 * Subclasses override this to let more feature ids through dispatchMessage before start; the
	 * default allows none beyond the switch above.
	 */
	protected boolean isAllowedAction(int alarmCode) {
		return false;
	}
	
	protected boolean isAllowedAlarm(int alarmCode) {
		return false;
	}
	@Override
	protected UidManager createUidManager(){
		return new UidManager(this);
	}
	
	@Override
	protected IBinder createBinder() {
		// The binder constructor throws on a null store, so this must run after initCoreFeatures
		// has set mServiceData.
		return new DefaultTKServiceBinder(this, mServiceData);
	}
	
	protected void createServerConfig(AppConfigStore asc) {
		LicenseInfo lf = LicenseManager.getLicenseInfo();
		mServerConfig = new ServerConfig(this, lf, asc, mUidManager);
		addFeature(mServerConfig);
	}
		
	@Override
	protected void initCoreFeatures() {
		mUidManager = createUidManager();
		mUidManager.initialize();
		addFeature(mUidManager);
				
		mServiceData = new AppConfigStore(this);
		
		mConfigService = new ConfigService(this, mServiceData,this);
		addFeature(mConfigService);

		GcmFeature gf = new GcmFeature(this.getApplicationContext());
		addFeature(gf);
		
		mConfManager = new LicenseManager(this,mServiceData,gf,mUidManager);
		addFeature(mConfManager);
		mConfManager.loadLicense();
		// If the loaded license is already resolved, features start at the end of initFeatures
		// without reporting a start.
		mSuppressed_started = mConfManager.isLicenseResolved();
				
		createServerConfig(mServiceData);
		addFeature(new CoreFeature());
		
		handler = createHandler();
	}
	
	/**
	 * Each call starts a new HandlerThread, so all messages for the returned handler run one at a
	 * time on that thread.
	 */
	protected ServiceHandler createHandler() {
		HandlerThread workingThread = new HandlerThread("ITKSvc");
		workingThread.start();
		// Get the HandlerThread's Looper and use it for our Handler
		mServiceLooper = workingThread.getLooper();
		return new ServiceHandler(this, mServiceLooper);
	}
	
	@Override
	protected void initFeatures() {
		LicenseInfo linfo = LicenseManager.getLicenseInfo();
		
		FeatureAnalyticsInformer analytics = new FeatureAnalyticsInformer(this, linfo, mServiceData, mServerConfig, mUidManager);
		addFeature(analytics);
		
		AdmaPlugin adma = new AdmaPlugin(this);
		addFeature(adma);
				
		MarketingFeature mf = new MarketingFeature(this,linfo,mMarketingInfo);
		addFeature(mf);
		
		AnalyticsModule am = new AnalyticsModule(this,linfo,mServiceData);
		addFeature(am);
				
		FileLogger flf = new FileLogger(this,mServiceData);
		addFeature(flf);
        
		// Subclass features are added after the built-in ones but before the config refresh and
		// start.
		addPostLicenseFeatures(linfo,mServiceData);
		
		mConfigService.refresh();
		
		GeoBlock.scheduleCountryCheck(this);
		
		onFeaturesCreated();
		
		// Passing false skips reportStart; only command 1002 starts with true.
		if(mSuppressed_started)
			startFeatures(false);
		
		mFeaturesInitialized = true;
	}
	
	/**
	 * hook for subclasses to add features once the license info is available.
	 * see {@link Feature}
	 */
	protected void addPostLicenseFeatures(LicenseInfo li, AppConfigStore asi) {
		
		//override if need to add features
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFeatureAlarm(Bundle msg) {
				
		// The code comes from alarm_code, not __SAC; a missing key gives 0.
		int alarm_code = msg.getInt("alarm_code");
		
		if(mSuppressed_started || isAllowedAlarm(alarm_code)){
		
			if(alarm_code == 1000){
				
				runRecurringTask(msg);
			}
			else {
				
				// Other codes go to the feature with that id; an unknown id is logged, not thrown.
				Feature f = features.get(alarm_code);
				
				if(f != null)
					f.onFeatureAlarm(msg);
				else
					Logger.error("alarm was called with non existing feature id: "+alarm_code);
			}
		}
	}
		
	/** 
	 * runs the daily service task when it is due
	 */ 
	public void runRecurringTask(Bundle msg) {
		
		// The license is reloaded before the loop so every feature's onRecurringTask gets current
		// info.
		if(recurringTask.handlesAlarm(getApplicationContext(), msg)){
			mConfManager.loadLicense();
			LicenseInfo linfo = LicenseManager.getLicenseInfo();
			for (int i = 0; i < features.size(); i++) { //allow all features a shot at using a recurring task
				features.valueAt(i).onRecurringTask(linfo);
			}

			recurringTask.markDone(this);
		}	
	}

	@Override
	public void handleRequest(Bundle msg) {
		
	    // Commands: 1001 builds features once, 1002 starts them if not yet started, 1003 handles
	    // an alarm, 1004 delivers a license result; others only trace.
	    switch(msg.getInt("__SAC2", -1)){
	        case 1001:
	        	if(mFeaturesInitialized == false)
	        		initFeatures();
	            break;
	        case 1002:
	        	if(mSuppressed_started == false)
	        		startFeatures(true);
	        	break;
	        case 1003:
	        	onFeatureAlarm(msg);
	        	break;
	        case 1004:
	        	handleResult(msg);
	        	break;
	        default:
	        	Logger.trace();
	    }
	}

	@Override
	public void startFeatures(boolean init) {
		mSuppressed_started = true;
		
		if(init){
			mConfManager.reportStart();
		}
		
		for (int i = 0; i < features.size(); i++) {
			features.valueAt(i).startFeatures(init);
		}
		
		// Every call replaces the alarm; its code 1000 matches the branch in onFeatureAlarm that
		// runs the daily task.
		recurringTask = new AlarmConfig(this.getApplicationContext(), "SVCDT" , AlarmManager.INTERVAL_DAY, true, false, 1000, false);
	}
	
	private void handleResult(Bundle b){
		
		Object rs = b.get("result");
		// The result must be a Boolean; a missing or other-typed value makes the unboxing throw
		// before anything is sent.
		boolean bres = (Boolean) rs;
		boolean isLicAlt = b.getBoolean("is_secondary_license", false);
		
		// pass the result to the caller's messenger, if one was given
		if (b.containsKey("__SAH")) {
			// The caller's messenger gets a Message whose obj is the boolean result; send failures
			// are logged, not rethrown.
			try{
				Messenger callback = (Messenger) b
						.get("__SAH");

				if (callback != null) {
					Message msg = Message.obtain();
					msg.obj = bres;
					callback.send(msg);
				}
			}
			catch(RemoteException e){
				Logger.error("RemoteException: "+e.getLocalizedMessage());
			} catch(Exception e) {
				Logger.logException(e);
			}
		}

		// Only a successful result tells every feature about the license, with the
		// secondary-license flag.
		if(bres){
			
			LicenseInfo licenseInfo = LicenseManager.getLicenseInfo();
			
			for(int i = 0; i<features.size(); i++){
				Feature f = features.valueAt(i);
				
				f.onLicenseChanged(licenseInfo, isLicAlt);

			}
		}
	}

	@Override
	public void onRecurringTask(LicenseInfo licenseInfo) {
	}

	@Override
	public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense) {
	}

	@Override
	public void onEvents(List events) {
	}

	@Override
	public void onConfigUpdate(ConfigSource config) {
	}
}
