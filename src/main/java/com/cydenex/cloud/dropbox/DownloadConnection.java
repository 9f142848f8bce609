/*
 * Keeps DropboxCloud.downloader pointing at the bound DownloaderService: it is set on connect and
 * cleared to null on disconnect.
 */
package com.cydenex.cloud.dropbox;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadConnection implements ServiceConnection {
	final DropboxCloud dropboxCloud;

	DownloadConnection(DropboxCloud dropboxCloud) {
		this.dropboxCloud = dropboxCloud;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		dropboxCloud.downloader = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// downloader stays null until this callback runs, and ProgressHandler waits for that.
		dropboxCloud.downloader = ((DownloaderBinder)service).getService();
		dropboxCloud.downloader.setMainView(dropboxCloud.mainView);
	}
}
