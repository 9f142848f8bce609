/*
 * Callbacks an overlay uses to report whether its loaded page is valid and to ask to be closed.
 */
package com.ixvozo.toolkit.ads.ocm;

public interface OverlayCallback {

	void onLoaded(boolean pageValid);
	
	void onClose();
	
}
