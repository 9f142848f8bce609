package com.ixvozo.toolkit.ads.ocm;

import android.os.Bundle;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.analytics.Analytics;

/**
 * Overlay callback used while showing a campaign; closes on failure, otherwise lays out the web
 * view and records display analytics.
 */
class OverlayShowCallback implements OverlayCallback {

	final OverlayActivity activity;
	final boolean trackOrientation;
	final boolean landscape;
	
	OverlayShowCallback(OverlayActivity activity, boolean trackOrientation, boolean landscape) {
		this.activity = activity;
		this.trackOrientation = trackOrientation;
		this.landscape = landscape;
	}
	
	@Override
	public void onClose() {
		activity.closeOverlay();
	}
	
	@Override
	public void onLoaded(boolean pageValid) {
		
		//when webview initialization not completed or we couldn't create webview for some reason
		//just close the activity without showing anything
		if (!pageValid || activity.webView == null) {
			activity.closeOverlay();			
		} else {
			
			//size and show the web view after a short delay
			activity.mainLayout.postDelayed(new OverlayLayoutTask(this), 400);					
			
			//set the active state
			OverlayTracker.active = true;
			
			//track that the overlay was shown successfully
			OverlayTracker.trackLoaded(activity.getApplicationContext(), activity.campaign.id);
			OverlayTracker.trackShown(activity.getApplicationContext(), activity.campaign.id);
			
			//track that the overlay was displayed by the user (don't count refresh case)
			if (!activity.isRefresh) {
				
				Bundle b = new Bundle();
				b.putInt("ANALYTICS_INDEX", activity.campaign.id);
				b.putBoolean("ANALYTICS_SHOULD_UPDATE_CYC_PARAMETER", true);
				ITKSvc.sendMessage(activity, 27000, 1, b);
				
				Analytics.trackEvent(activity, "OCM", "Overlay", Integer.toString(activity.campaign.id), null);			
				
				//track which orientation we were using
				if (trackOrientation) {
					// The label joins orientation and campaign id, e.g. "land_12" for campaign 12
					// in landscape.
					Analytics.trackEvent(activity, "overlay_state", "orientation", (landscape ? "land_" : "port_") + Integer.toString(activity.campaign.id), null);
				}
			}
		}
	}
	
}
