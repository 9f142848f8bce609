/*
 * Gives the overlay activity a callback that closes it on close and on load.
 */
package com.ixvozo.toolkit.ads.ocm;

class OverlayCloseCallback implements OverlayCallback {

	final OverlayActivity activity;
	
	OverlayCloseCallback(OverlayActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void onClose() {
		
		activity.closeOverlay();
	}

	/**
	 * Closes whether isLoaded is true or false, so a preload always ends the activity.
	 */
	@Override
	public void onLoaded(boolean isLoaded) {

		activity.closeOverlay();
	}
}
