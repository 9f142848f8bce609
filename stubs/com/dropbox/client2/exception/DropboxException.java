package com.dropbox.client2.exception;

/** Stand-in for the Dropbox v1 Android SDK's DropboxException, see stubs/com/dropbox/client2/DropboxAPI.java. */
public class DropboxException extends Exception {
	public DropboxException(String message) {
		super(message);
	}
}
