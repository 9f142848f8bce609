package com.dropbox.client2.exception;

/** Stand-in for the Dropbox v1 Android SDK's DropboxServerException: an HTTP-like status in {@link #error}. */
public class DropboxServerException extends DropboxException {
	public final int error;

	public DropboxServerException(int status, String message) {
		super(status + " " + message);
		error = status;
	}
}
