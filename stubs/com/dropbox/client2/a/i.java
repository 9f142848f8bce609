package com.dropbox.client2.a;

/** Stand-in for the Dropbox v1 Android SDK's UnlinkedException (obfuscated name), see stubs/com/dropbox/client2/DropboxAPI.java. */
public class i extends a {
	public i(String message) {
		super(message);
	}
}
