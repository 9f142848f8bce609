/*
 * Runs on the main thread once a download batch ends. It refreshes the bound main view if one is
 * set, then replaces the ongoing notification's text with a completed or failed message.
 */
package com.cydenex.cloud.dropbox;

import com.cydenex.R;

class DownloadResultNotifier implements Runnable {
	final DownloadTask task;
	final boolean success;
	DownloadResultNotifier(DownloadTask task, boolean success){
		this.task = task;
		this.success = success;
	}
	
	public void run(){
		if(task.service.mainView != null)
			task.service.mainView.refreshList();
		
		if(success)
			task.service.updateNotificationText(R.string.downloadCompleteLabel,R.string.downloadSuccessLabel);
		else
			task.service.updateNotificationText(R.string.downloadErrorLabel,R.string.downloadFailedLabel);
	}
}
