/*
 * Forwards the Dropbox client's upload progress to the owning UploadTask's service.
 */
package com.cydenex.cloud.dropbox;

import com.dropbox.client2.ProgressListener;

class UploadProgressListener extends ProgressListener
{
	final UploadTask uploadTask;
	UploadProgressListener(UploadTask uploadTask) {
		this.uploadTask = uploadTask;	
	}

	@Override
	public long progressInterval() {
		// Progress callbacks arrive at most every 500 ms.
		return 500;
	}

	@Override
	public void onProgress(long progress, long total) {
		uploadTask.service.updateProgress(progress, total);
	}
}
