package com.dropbox.client2.a;

/** Stand-in for the Dropbox v1 Android SDK's FileSizeException (obfuscated name), see stubs/com/dropbox/client2/DropboxAPI.java. */
public class b extends a {
	public b(String message) {
		super(message);
	}
}
