package com.dropbox.client2.exception;

/** Stand-in for the Dropbox v1 Android SDK's DropboxIOException, see stubs/com/dropbox/client2/DropboxAPI.java. */
public class DropboxIOException extends DropboxException {
	public DropboxIOException(String message) {
		super(message);
	}
}
