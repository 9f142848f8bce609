package com.cydenex.cloud.dropbox;

class UploadResultRunnable implements Runnable {
	final UploadTask uploadTask;
	final int resultCode;
	
	UploadResultRunnable(UploadTask uploadTask, int resultCode) {
		this.uploadTask = uploadTask;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		// Only result code 0 counts as success; every error code shares one failure message.
		if (resultCode == 0) {
			uploadTask.service.updateNotificationText(2131165240, 2131165533);
		} else {
			uploadTask.service.updateNotificationText(2131165356, 2131165463);
		}	
	}
}
