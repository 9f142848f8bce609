package com.dropbox.client2.a;

/** Stand-in for the Dropbox v1 Android SDK's IOException (obfuscated name), see stubs/com/dropbox/client2/DropboxAPI.java. */
public class c extends a {
	public c(String message) {
		super(message);
	}
}
