/*
 * Holds one process-wide Google Analytics tracker, built lazily from a tracker id saved in the
 * "tkgaprefs" preferences, and sends screen views, referrer hits and events through it. Each
 * public track method builds a parameter map first. If getTracker returns null, the map is wrapped
 * in a HitData and queued in pendingHits; otherwise it is sent at once. sendPendingHits later
 * drains that queue and routes each hit by its HitType. initialize and getTracker are synchronized
 * on the class, so only one tracker is built even when both race.
 */
package com.ixvozo.toolkit.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.ixvozo.toolkit.logging.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class Analytics {

	/**
	 * Volatile so the unsynchronized null checks in setAdvertisingIdCollection and sendPendingHits
	 * see a tracker that was assigned under the class lock.
	 */
	private static volatile Tracker tracker = null;
	/**
	 * Holds HitData built while no tracker existed; every read and write is synchronized on the
	 * queue object itself.
	 */
	private static Queue pendingHits = new LinkedList();
	
	/**
	 * Acts only while no tracker exists: once one is built, later calls change neither the tracker
	 * nor the stored settings, even with a different id.
	 */
	static synchronized void initialize(
			Context context, 
			String trackerId,
			boolean useDemographicData) {
		if(tracker == null) {
			tracker = GoogleAnalytics.getInstance(context).newTracker(trackerId);
			// Saving the id lets getTracker rebuild the tracker in a later process without calling
			// initialize again.
			saveTrackerSettings(context, trackerId, useDemographicData);
			SharedPreferences prefs = context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
			Analytics.configureTracker(context, prefs);
		}
	}
	
	/**
	 * Stores the flag under the same key saveTrackerSettings writes, with a synchronous commit(),
	 * and applies it at once only when a tracker already exists.
	 */
	static void setAdvertisingIdCollection(Context context, boolean allow) {
		SharedPreferences prefs = context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("is_use_advertisment_collection", allow).commit();
		if(tracker != null) {
			tracker.enableAdvertisingIdCollection(allow);
		}
	}
	
	private static void saveTrackerSettings(Context context, String trackerId,
			boolean useDemographicData) {
		SharedPreferences prefs = context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
		prefs.edit().putString("tracker_id", trackerId)
		.putBoolean("is_use_advertisment_collection", useDemographicData)
		.commit();
	}

	/**
	 * Requires a non-null tracker. The app name is "android_" plus the package name, and the
	 * version joins versionName and versionCode with a dot, so "1.2" and 7 give "1.2.7". The
	 * sample rate defaults to 100 when nothing is stored. Any exception is logged and leaves the
	 * later settings unapplied.
	 */
	private static void configureTracker(Context context, SharedPreferences prefs)
	{
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			tracker.setAppName("android_" + context.getPackageName());
			tracker.setAppVersion(packageInfo.versionName + "." + packageInfo.versionCode);
			double sampleRate = prefs.getFloat("sampleRate", 100);
			tracker.setSampleRate(sampleRate);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	/**
	 * Copies and clears the queue under its lock, then sends outside it, so hits queued during the
	 * sends wait for the next call. With no tracker the queue is left untouched.
	 */
	static void sendPendingHits(Context context) {
		Queue hits = new LinkedList();
		if(tracker != null) {
			synchronized (Analytics.pendingHits) {
				hits.addAll(Analytics.pendingHits);
				Analytics.pendingHits.clear();
			}
			for(Iterator i = hits.iterator(); i.hasNext();) {
				HitData hit = (HitData)i.next();
				Analytics.dispatchHit(context, hit);
			}
		}
	}

	/**
	 * Page views and generic hits read the screen name from extras. The generic path accepts a
	 * null name and then leaves the tracker's screen name unset.
	 */
	private static void dispatchHit(Context context, HitData hit) {
		switch(hit.type) {
		case ANALYTICS_PAGE_VIEW:
			Analytics.sendScreenView((String)hit.extras.get("__screen_name__"), hit.params);
			break;
		case ANALYTICS_REFERRER:
			Analytics.sendReferrerHit(hit.params);
			break;
		case ANALYTICS_EVENT:
			Analytics.sendEventHit(hit.params);
			break;
		case ANALYTICS_USER_TIMINGS:
			Analytics.sendTimingHit(hit.params);
			break;
		case ANALYTICS_GENERIC_HITBUILDER:
			Analytics.sendScreenHit((String)hit.extras.get("__screen_name__"), hit.params);
		}
	}

	/**
	 * Reports missing when no tracker id is stored, which is the case in any process where
	 * initialize has never saved one.
	 */
	public static boolean isTrackerMissing(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("can't have a null context");
		}
		SharedPreferences prefs = context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
		return prefs.getString("tracker_id", null) == null; 
	}
	
	/**
	 * Returns null when the context is null or no id is stored, and that null is what makes the
	 * track methods queue their hits instead of sending.
	 */
	public static synchronized Tracker getTracker(Context context) {
		if(tracker == null) {
			if(context != null) {
				SharedPreferences prefs = context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
				if(prefs.contains("tracker_id") && prefs.getString("tracker_id", null) != null) {
					tracker = GoogleAnalytics.getInstance(context).newTracker(prefs.getString("tracker_id", null));
					Analytics.configureTracker(context, prefs);
				}				
			} else {
				Logger.logMessage("context was null when trying to get main tracker");
			}
		}
		return tracker;
	}
		
	private static void sendScreenHit(String screenName, Map params) {
		try
		{			
			// A null screen name is logged under the label "Generic HitBuilder".
			Analytics.logHitParams(screenName == null ? "Generic HitBuilder" : screenName, params);
			if(screenName != null)
			{
				tracker.setScreenName(screenName);
			}
			try
			{
				tracker.send(params);
			}
			catch (ConcurrentModificationException cme)
			{
				// A concurrent modification during send is only logged
				Logger.logException(cme);
			}
			// The screen name is reset after each send so later hits on the shared tracker do not
			// carry it.
			tracker.setScreenName(null);
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	public static void trackScreenView(Context context, String screenName) {
		// The AppViewBuilder map has no screen name; it travels in extras and is set on the
		// tracker only at send time.
		Map params = new HitBuilders.AppViewBuilder().build();		
		if(Analytics.getTracker(context) == null) {
			HitData hit = new HitData();
			hit.type = HitType.ANALYTICS_PAGE_VIEW;
			hit.params = params;
			hit.extras.put("__screen_name__", screenName);
			synchronized (Analytics.pendingHits) {
				Analytics.pendingHits.add(hit);
			}
		} else {
			Analytics.sendScreenView(screenName, params);
		}
		
	}

	// Builds a description of the hit; the result is not used
	private static void logHitParams(String screenName, Map params) {
		StringBuilder builder = new StringBuilder();
		builder.append(screenName).append(" - ");
		for(Iterator i = params.keySet().iterator(); i.hasNext();)
		{
			String key = (String)i.next();
			builder.append(key).append(" : ").append((String)params.get(key));
			builder.append(";, ");
		}
		// Cuts the last two characters of the final separator, so a single pair "&t"/"event" under
		// "Event" ends as "Event - &t : event;".
		builder.setLength(builder.length() - 2);
	}

	private static void sendScreenView(String screenName, Map params) {
		try
		{			
			// The screen name has to be set before send so that this hit carries it.
			tracker.setScreenName(screenName);
			Analytics.logHitParams(screenName, params);
			try
			{
				tracker.send(params);
			}
			catch (ConcurrentModificationException cme)
			{
				// A concurrent modification during send is only logged
				Logger.logException(cme);
			}
			tracker.setScreenName(null);
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}		
	}

	public static void trackReferrer(Context context, String referrerUri) {
		
		// The whole referrer URI becomes the label, and campaign parameters are parsed from the
		// same URI.
		Map params = new HitBuilders.EventBuilder()
	    .setCategory("referrer")
	    .setAction("sent")
	    .setLabel(referrerUri)
	    .setCampaignParamsFromUrl(referrerUri)
	    .build();
		if(Analytics.getTracker(context) == null) {
			HitData hit = new HitData();
			hit.type = HitType.ANALYTICS_REFERRER;
			hit.params = params;
			synchronized (Analytics.pendingHits) {
				Analytics.pendingHits.add(hit);
			}
		} else {
			Analytics.sendReferrerHit(params);
		}
	}

	private static void sendReferrerHit(Map params) {
		Analytics.logHitParams("referrer", params);
	    try {
			tracker.send(params);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	public static void trackEvent (Context context, String category, String action, String label, Long value)
    {
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
	    .setCategory(category)
	    .setAction(action);
		// A null label or value is simply left off the hit rather than sent as empty.
		if(label != null) {
			builder.setLabel(label);
		}
		if(value != null) {
			builder.setValue(value);
		}
	    Map params =  builder.build();
		
		if(Analytics.getTracker(context) == null) {
			HitData hit = new HitData();
			hit.type = HitType.ANALYTICS_EVENT;
			hit.params = params;
			synchronized (Analytics.pendingHits) {
				Analytics.pendingHits.add(hit);
			}
		} else {
			Analytics.sendEventHit(params);
		}
    }

	private static void sendEventHit(Map params) {
		Analytics.logHitParams("Event", params);
	    try {
			tracker.send(params);	    	
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public static void trackEvent(Context context, String category, String action, String label, int value)
    {
        // The int is widened to a Long, so this overload always sends a value.
        trackEvent(context, category, action, label, Long.valueOf(value));
    }

	private static void sendTimingHit(Map params) {
		// Sends a map that was queued earlier as a timing hit, with the same log-and-swallow
		// handling as events.
		logHitParams("Timings", params);
	    try {
			tracker.send(params);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
