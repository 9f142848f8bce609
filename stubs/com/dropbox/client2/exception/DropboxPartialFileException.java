package com.dropbox.client2.exception;

/** Stand-in for the Dropbox v1 Android SDK's DropboxPartialFileException, see stubs/com/dropbox/client2/DropboxAPI.java. */
public class DropboxPartialFileException extends DropboxException {
	public DropboxPartialFileException(String message) {
		super(message);
	}
}
