/*
 * Builds a cancelable horizontal progress dialog from 0 to 100, installs a ProgressHandler as
 * mProgressHandler, queues its first poll 100 ms out and shows the dialog.
 */
package com.cydenex.ui;

import android.app.ProgressDialog;

import com.cydenex.util.FileManager;
import com.cydenex.util.TransferStats;

class ProgressDialogRunnable implements Runnable {
	final String title;
	final MainView mainView;
	ProgressDialogRunnable(MainView mainView, String title) {
		this.mainView=mainView;
		this.title=title;
	}
	@Override
	public void run() {
		// Turn on progress dialog
		mainView.mProgressHandler = new ProgressHandler(this);

		MainView.mProgressDialog = new ProgressDialog(mainView);
		MainView.mProgressDialog.setTitle(title);
		MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		MainView.mProgressDialog.setMax(100);
		MainView.mProgressDialog.setCancelable(true);
		// Starting at 0 keeps a stale value above 100 from making the first tick dismiss the new
		// dialog.
		TransferStats.percentDone=0;
		MainView.mProgressDialog.setProgress(TransferStats.percentDone);
		if(mainView.fileOps==null) mainView.fileOps = new FileManager(mainView);
		mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		MainView.mProgressDialog.show();
	}
}
