/*
 * Shows a text toast centred horizontally with zero offsets, using the static MainView.mainView as
 * context rather than the field.
 */
package com.cydenex.ui;

import android.view.Gravity;
import android.widget.Toast;

class ToastStringRunnable implements Runnable {
	final String message; final int duration; final MainView mainView;
	ToastStringRunnable(MainView mainView, String msg, int duration) {
		this.mainView=mainView; this.message=msg; this.duration=duration;
	}
	@Override
	public void run() {
		Toast mToast = Toast.makeText(MainView.mainView, message, duration);
		mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		mToast.show();
	}
}
