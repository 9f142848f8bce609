package com.cydenex.ui;

import android.os.Handler;
import android.os.Message;

import net.lingala.zip4j.progress.ProgressMonitor;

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
			// The worker clears the progress monitor when it ends, so it is read once.
			ProgressMonitor progressMonitor = parent.archiveTask.progressMonitor;
			if(MainView.mProgressDialog!=null && 
					progressMonitor != null && 
					progressMonitor.getPercentDone() == 100) {
				// Once the dialog is dismissed, the next poll does not schedule another.
				MainView.mProgressDialog.dismiss();
			}
			
			if(MainView.mProgressDialog != null && 
					progressMonitor != null)
			MainView.mProgressDialog.setProgress(progressMonitor.getPercentDone());  
			parent.mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		}
		
	}
}
