/*
 * Timer callback: each tick fires on the Timer's own thread and is posted to the Handler as a
 * SyncRunnable, so the sync starts on the thread that created that Handler.
 */
package com.cydenex.cloud.dropbox;

import android.os.Handler;

import com.cydenex.cloud.CloudListView;

import java.util.TimerTask;

class SyncTimerTask extends TimerTask {
	final DropboxCloud dropboxCloud;
	final Handler handler;
	final CloudListView listView;
	SyncTimerTask(DropboxCloud dropboxCloud, Handler handler, CloudListView listView) {
		this.dropboxCloud = dropboxCloud;
		this.handler = handler;
		this.listView = listView;
	}

	@Override
	public void run() {
		handler.post(new SyncRunnable(this));
	}
}
