package com.dropbox.client2.session;

/** Stand-in for the Dropbox v1 Android SDK's AppKeyPair. */
public class AppKeyPair extends TokenPair {
	public AppKeyPair(String key, String secret) {
		super(key, secret);
	}
}
