/*
 * Shows one toast for a string resource, centred horizontally, with the list's SearchListUI as its
 * context; showToast posts it to the main thread.
 */
package com.cydenex.search.list;

import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final SearchListView view;
	final int resId;
	final int duration;

	ToastRunnable(SearchListView v, int resId, int duration) {
		view = v;
		this.resId = resId;
		this.duration = duration;
	}

	public void run() {
		Toast t = Toast.makeText(view.listUI, resId, duration );
		t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		t.show();
	}
}
