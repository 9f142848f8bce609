/*
 * Runnable that sizes the owner activity's web view to the main layout's current width and height,
 * then shows and redraws it; any exception, such as a missing view, is swallowed so the posting
 * thread keeps running.
 */
package com.ixvozo.toolkit.ads.ocm;

import android.view.View;

class OverlayLayoutTask implements Runnable {
	
	final OverlayShowCallback owner;
		
	OverlayLayoutTask(OverlayShowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			int width = owner.activity.mainLayout.getWidth();
			int height = owner.activity.mainLayout.getHeight();
			owner.activity.sizeWebView(owner.activity.webView.getLayoutParams(), width, height);
			owner.activity.webView.setVisibility(View.VISIBLE);
			owner.activity.webView.invalidate();
		} catch (Exception ignored) {}
	}
	
}
