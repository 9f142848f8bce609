/*
 * Builds a non-cancelable horizontal progress dialog from 0 to 100, installs a new
 * CopyProgressHandler as mProgressHandler, queues its first poll 100 ms out and shows the dialog.
 */
package com.cydenex.ui;

import android.app.ProgressDialog;

import com.cydenex.util.FileManager;
import com.cydenex.util.TransferStats;

class CopyProgressRunnable implements Runnable {
	final String title;
	final MainView mainView;
	CopyProgressRunnable(MainView mainView, String title) {
		this.mainView=mainView;
		this.title=title;
	}
	@Override
	public void run() {
		// Turn on progress dialog
		mainView.mProgressHandler = new CopyProgressHandler(this);

		MainView.mProgressDialog = new ProgressDialog(mainView);
		MainView.mProgressDialog.setTitle(title);
		MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		MainView.mProgressDialog.setMax(100);
		MainView.mProgressDialog.setCancelable(false);
		// Starting at 0 keeps a stale 100 from making the handler's first tick switch to the
		// verifying title.
		TransferStats.percentDone=0;
		MainView.mProgressDialog.setProgress(TransferStats.percentDone);
		// The finishing runnable later calls fileOps, so it is created here if missing.
		if(mainView.fileOps==null) mainView.fileOps = new FileManager(mainView);
		mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		MainView.mProgressDialog.show();
	}
}
