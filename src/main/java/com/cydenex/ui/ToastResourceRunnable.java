/*
 * Shows a string-resource toast centred horizontally with zero offsets, using the static
 * MainView.mainView as context rather than the field.
 */
package com.cydenex.ui;

import android.view.Gravity;
import android.widget.Toast;

class ToastResourceRunnable implements Runnable {
	final int id; final int duration; final MainView mainView;
	ToastResourceRunnable(MainView mainView, int id, int duration) {
		this.mainView=mainView; this.id=id; this.duration=duration;
	}
	@Override
	public void run() {
		Toast mToast = Toast.makeText(MainView.mainView, id, duration);
		mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);			            	
		mToast.show();
	}
}
