/*
 * Keeps DropboxCloud.uploader pointing at the bound UploadService: it is set on connect and
 * cleared to null on disconnect.
 */
package com.cydenex.cloud.dropbox;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UploadConnection implements ServiceConnection {
	final DropboxCloud dropboxCloud;

	UploadConnection(DropboxCloud dropboxCloud) {
		this.dropboxCloud = dropboxCloud;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		dropboxCloud.uploader = null;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// uploader stays null until this runs, which follows bindService in uploadFiles.
		dropboxCloud.uploader = ((UploadBinder)service).getService();		
		dropboxCloud.uploader.setMainView(dropboxCloud.mainView);
	}
}
