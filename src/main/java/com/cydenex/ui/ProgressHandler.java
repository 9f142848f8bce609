/*
 * ProgressDialogRunnable installs this handler; each tick sets percentDone to bytesDone divided by
 * ratio and then posts itself again.
 */
package com.cydenex.ui;

import android.os.Handler;
import android.os.Message;

import com.cydenex.util.TransferStats;

/**
 * Polls TransferStats every 100 ms and updates the dialog as a percentage, until the dialog is
 * closed.
 */
class ProgressHandler extends Handler {
	final ProgressDialogRunnable parent;
	ProgressHandler(ProgressDialogRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(MainView.mProgressDialog!=null && MainView.mProgressDialog.isShowing()) {
			if(MainView.mProgressDialog!=null)
				if(TransferStats.percentDone>100) { 
					MainView.mProgressDialog.dismiss();
				}
			try {TransferStats.percentDone = (int) (TransferStats.bytesDone/TransferStats.ratio);}
			catch(ArithmeticException e) {TransferStats.percentDone=0; }
			MainView.mProgressDialog.setProgress(TransferStats.percentDone);  
			parent.mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		}

	}
}
