package com.dropbox.client2.a;

/** Stand-in for the Dropbox v1 Android SDK's PartialFileException (obfuscated name), see stubs/com/dropbox/client2/DropboxAPI.java. */
public class e extends a {
	public e(String message) {
		super(message);
	}
}
