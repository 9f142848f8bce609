package com.dropbox.client2;

/** Stand-in for the Dropbox v1 Android SDK's ProgressListener: told the bytes sent so far while a file is uploaded. */
public abstract class ProgressListener {
	public long progressInterval() {
		return 500;
	}

	public abstract void onProgress(long bytes, long total);
}
