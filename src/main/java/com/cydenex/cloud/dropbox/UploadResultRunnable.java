/*
 * Sets the final upload notification on the main thread from UploadTask's result code.
 */
package com.cydenex.cloud.dropbox;

import com.cydenex.R;

class UploadResultRunnable implements Runnable {
	final UploadTask uploadTask;
	final int resultCode;
	
	UploadResultRunnable(UploadTask uploadTask, int resultCode) {
		this.uploadTask = uploadTask;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		// Only 0 means success; codes 1 to 6 all show the same failure text.
		if (resultCode == 0) {
			uploadTask.service.updateNotificationText(R.string.upload_complete, R.string.upload_success);
		} else {
			uploadTask.service.updateNotificationText(R.string.upload_failed_title, R.string.error_occurred);
		}	
	}
}
