package com.dropbox.client2.a;

/** Stand-in for the Dropbox v1 Android SDK's DropboxException (obfuscated name), see stubs/com/dropbox/client2/DropboxAPI.java. */
public class a extends Exception {
	public a(String message) {
		super(message);
	}
}
