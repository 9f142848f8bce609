package com.cydenex.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Polls the archive task's header progress every 100 ms and dismisses the dialog at exactly 100.
 */
class ArchiveProgressHandler extends Handler {
	final ArchiveProgressRunnable parent;
	ArchiveProgressHandler(ArchiveProgressRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(MainView.mProgressDialog!=null && MainView.mProgressDialog.isShowing()) {
			if(MainView.mProgressDialog!=null && 
					parent.archiveTask.fileHeaders != null && 
					parent.archiveTask.fileHeaders.getPercentDone() == 100) {
				// Once the dialog is dismissed, the next poll does not schedule another.
				MainView.mProgressDialog.dismiss();
			}
			
			if(MainView.mProgressDialog != null && 
					parent.archiveTask.fileHeaders != null)
			MainView.mProgressDialog.setProgress(parent.archiveTask.fileHeaders.getPercentDone());  
			parent.mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		}
		
	}
}
