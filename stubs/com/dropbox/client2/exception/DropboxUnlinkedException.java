package com.dropbox.client2.exception;

/** Stand-in for the Dropbox v1 Android SDK's DropboxUnlinkedException, see stubs/com/dropbox/client2/DropboxAPI.java. */
public class DropboxUnlinkedException extends DropboxException {
	public DropboxUnlinkedException(String message) {
		super(message);
	}
}
