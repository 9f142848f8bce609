/*
 * Polls TransferStats every 100 ms while the dialog is showing, in two passes. The first pass
 * drives secondary progress; once percentDone reaches 100, the title switches to the verifying
 * string, and primary progress is shown only after percentDone next reads 0.
 */
package com.cydenex.ui;

import android.os.Handler;
import android.os.Message;

import com.cydenex.R;
import com.cydenex.util.TransferStats;

class CopyProgressHandler extends Handler {
	boolean titleSwitched; //set once the first pass has reached 100 percent
	boolean finished; //set once progress restarted at zero after the switch
	final CopyProgressRunnable parent;
	CopyProgressHandler(CopyProgressRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(MainView.mProgressDialog!=null && MainView.mProgressDialog.isShowing()) {
			// This tests the previous tick's value, before the recomputation below replaces it.
			if(TransferStats.percentDone>=100) {
				if(!titleSwitched) {
					MainView.mProgressDialog.setSecondaryProgress(100);
					titleSwitched = true;
					MainView.mProgressDialog.setTitle(MainView.mainView.getResources().getString(R.string.verifying_integrity_2));
				}
			}
			// With ratio 50 and bytesDone 2500 this gives 50; an ArithmeticException sets 0
			// instead.
			try {TransferStats.percentDone = (int) (TransferStats.bytesDone/TransferStats.ratio);}
			catch(ArithmeticException e) {TransferStats.percentDone=0; }
			if(!titleSwitched)
				MainView.mProgressDialog.setSecondaryProgress(TransferStats.percentDone);
			else {
				if(titleSwitched && finished)
					MainView.mProgressDialog.setProgress(TransferStats.percentDone);
				else {
					//wait for progress to restart at zero before showing it
					if(titleSwitched && !finished && TransferStats.percentDone==0)
						finished=true;
				}
			}
			parent.mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		}

	}
}
