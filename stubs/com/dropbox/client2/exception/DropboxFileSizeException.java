package com.dropbox.client2.exception;

/** Stand-in for the Dropbox v1 Android SDK's DropboxFileSizeException, see stubs/com/dropbox/client2/DropboxAPI.java. */
public class DropboxFileSizeException extends DropboxException {
	public DropboxFileSizeException(String message) {
		super(message);
	}
}
