package com.ixvozo.toolkit.ads.ocm;

import android.content.Context;

import com.ixvozo.toolkit.analytics.Analytics;
import com.ixvozo.toolkit.license.OcmCampaign;

/**
 * Overlay state shared by the overlay screens, and its analytics events.
 */
public class OverlayTracker {

	/**
	 * True while an overlay is on screen.
	 */
	public static boolean isDisplayed = false;

	/**
	 * True once an overlay has been shown in this process.
	 */
	public static boolean active = false;

	/**
	 * An overlay that a display rule kept off the screen.
	 */
	public static void track(Context context, OcmCampaign campaign, OcmStage stage, OverlayErrorCode code) {
		// The campaign id goes with the stage and code names, so rule hits can be counted per
		// campaign. campaign must not be null.
		Analytics.trackEvent(context, "OCM", stage.name(), code.name(), campaign.id);
	}

	/**
	 * An overlay page that failed to load or was not a valid overlay page.
	 */
	public static void trackError(Context context, OcmCampaign campaign, OcmStage stage, OverlayErrorCode code) {
		// Same shape as track, but under its own category, so load failures never mix with rule
		// hits.
		Analytics.trackEvent(context, "OCM_error", stage.name(), code.name(), campaign.id);
	}

	public static void trackLoaded(Context context, int campaignId) {
		Analytics.trackEvent(context, "OCM", "loaded", null, campaignId);
	}

	public static void trackShown(Context context, int campaignId) {
		// Set before the event is sent; nothing in this class clears it again.
		isDisplayed = true;
		Analytics.trackEvent(context, "OCM", "shown", null, campaignId);
	}
}
