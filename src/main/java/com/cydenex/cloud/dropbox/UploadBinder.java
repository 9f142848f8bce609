/*
 * Binder that gives bound clients, such as UploadConnection, the UploadService instance itself.
 */
package com.cydenex.cloud.dropbox;

import android.os.Binder;

public class UploadBinder extends Binder {
	final UploadService service;
	public UploadBinder(UploadService aService) {
		service = aService;
	}
	UploadService getService() {
		return service;
	}
}
