package com.dropbox.client2.c;

/** Stand-in for the Dropbox v1 Android SDK's AppKeyPair (obfuscated name). */
public class l extends p {
	public l(String key, String secret) {
		super(key, secret);
	}
}
