package com.ixvozo.toolkit.ads.ocm;

/**
 * Kinds of OCM events: preloading or showing a campaign, a notification, and two alarms.
 */
public enum OcmEventType {		
		
		/**
		 * Indicates that the campaign should be downloaded and stored but not shown to the user 
		 */
		PRE_LOAD, 
		
		/**
		 * Indicates that the campaign should be shown to the user
		 */
		SHOW,
		
		/**
		 * Indicates that DDE notification bar notification should be shown to the user
		 */
		SHOW_DDE_NOTIFICATION,
		
		/**
		 * Alarm that checks if the buy process was stopped
		 */
		BUY_PROCESS_STOPPED_ALARM,
		
		/**
		 * Alarm for detecting that a bad apk is installed on the device
		 */
		BAD_APK_DETECTED_ALARM
		
		;
}
