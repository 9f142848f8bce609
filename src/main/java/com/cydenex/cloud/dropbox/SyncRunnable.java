/*
 * Runs one sync tick on the handler's thread, starting a SyncFolderTask for the folder
 * DropboxCloud loaded last.
 */
package com.cydenex.cloud.dropbox;

import com.cydenex.cloud.dropbox.tasks.SyncFolderTask;

class SyncRunnable implements Runnable {
	final SyncTimerTask task;

	SyncRunnable(SyncTimerTask task) {
		this.task = task;
	}

	@Override
	public void run()
	{
		try {
			// Once synced is set, schedulePolling starts no further timers.
			task.dropboxCloud.synced = true;
			new SyncFolderTask(
					task.dropboxCloud, DropboxCloud.api, task.listView, task.dropboxCloud.lastLoadedPath).execute();
		}
		catch(Exception ex) {
			
		}
	}
}
