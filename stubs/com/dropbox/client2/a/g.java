package com.dropbox.client2.a;

/** Stand-in for the Dropbox v1 Android SDK's DropboxServerException (obfuscated name): an HTTP-like status in {@link #b}. */
public class g extends a {
	public final int b;

	public g(int status, String message) {
		super(status + " " + message);
		b = status;
	}
}
