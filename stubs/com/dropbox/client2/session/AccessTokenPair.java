package com.dropbox.client2.session;

/** Stand-in for the Dropbox v1 Android SDK's AccessTokenPair. */
public class AccessTokenPair extends TokenPair {
	public AccessTokenPair(String key, String secret) {
		super(key, secret);
	}
}
