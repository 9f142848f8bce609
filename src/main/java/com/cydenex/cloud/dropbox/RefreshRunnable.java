/*
 * Reloads the cloud list's current folder; UploadTask posts it to the main view's handler when
 * uploading ends.
 */
package com.cydenex.cloud.dropbox;

class RefreshRunnable implements Runnable {
	final UploadTask task;
	RefreshRunnable(UploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.service.mainView.cloudListView.loadPath(task.service.mainView.cloudListView.currentFolder.path, false, true);
	}
}
