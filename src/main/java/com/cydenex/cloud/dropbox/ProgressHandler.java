/*
 * Polls download progress on the main thread. It reads byte counters from DropboxCloud.downloader,
 * writes the percentage into the head of CloudListView.pendingViews and redraws the list,
 * rescheduling itself until that queue is empty.
 */
package com.cydenex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydenex.cloud.CloudListView;

class ProgressHandler extends Handler {
	final DropboxCloud dropbox;
	final CloudListView listView;
	ProgressHandler(DropboxCloud dropboxCloud, Looper mainLooper,
			CloudListView listView2) {
		super(mainLooper);
		dropbox = dropboxCloud;
		listView = listView2;
	}

	@Override
	public void handleMessage(Message msg) {
		// Binding is asynchronous, so this retries in 100 ms until the service is connected.
		if(dropbox.downloader == null) {
			sendMessageDelayed(new Message(), 100);
			return;
		}
		int p = 0;
		try {
			// For example, 512 of 2048 bytes gives 25.
			p = (int) ((double) dropbox.downloader.downloadedBytes / (double) dropbox.downloader.totalBytes * 100);
		}
		catch(ArithmeticException ex) {}
		if(CloudListView.pendingViews.size() > 0)
			CloudListView.pendingViews.peek().progress = p;
		// && binds tighter than ||, so the head view also completes whenever fewer items than
		// views are pending.
		if(p == 100 && CloudListView.pendingViews.size() > 0 || CloudListView.pendingItems.size() < CloudListView.pendingViews.size()) {
			CloudListView.pendingViews.peek().progress = -1;
			CloudListView.pendingViews.peek().done = true;
			CloudListView.pendingViews.poll();
		}
		if(CloudListView.pendingViews.size() > 0)
			sendMessageDelayed(new Message(), 150);
		listView.adapter.notifyDataSetChanged();
	}
}
