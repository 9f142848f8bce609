package com.ixvozo.toolkit;

import android.os.Bundle;

import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.util.List;

public interface Feature{
	/**
	 * called when the service starts its features
	 * @param init
	 */
	public void startFeatures(boolean init);
		
	/**
	 * called when an alarm with this feature's id goes off
	 * @param alarm
	 */
	public void onFeatureAlarm(Bundle alarm);
	
	/**
	 * handles a message dispatched to this feature
	 * @param request
	 */
	public void handleRequest(Bundle request);
	
	/**
	 * @param taskClasses
	 */
	public void onEvents(List taskClasses);
	
	/**
	 * gets a signal from svc about new configuration params
	 * @param config
	 */
	public void onConfigUpdate(ConfigSource config);

	/**
	 * called after the service got a successful result
	 * 
	 * @param licenseInfo
	 * @param isAltLicense
	 */
	public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense);

	/**
	 * called when the service's recurring task runs
	 * 
	 * @param licenseInfo
	 */
	public void onRecurringTask(LicenseInfo licenseInfo);
	
	/**
	 * Key under which the service stores the feature and routes alarms and requests.
	 */
	public int getId();
	
	public void onDestroy();

}
