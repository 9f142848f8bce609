/*
 * Posted by ExtractTask to the UI handler. On phones it makes the title progress bar visible when
 * one exists.
 */
package com.cydenex.ui;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final ExtractTask parent;

	ShowProgressRunnable(ExtractTask extracttask) {
		parent = extracttask;
	}

	public void run() {
		if (MainView.IS_PHONE && parent.parent.view.titleProgressBar != null) {
			parent.parent.view.titleProgressBar.setVisibility(View.VISIBLE);
		}
	}
}
