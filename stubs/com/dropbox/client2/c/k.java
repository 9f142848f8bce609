package com.dropbox.client2.c;

/** Stand-in for the Dropbox v1 Android SDK's AccessTokenPair (obfuscated name). */
public class k extends p {
	public k(String key, String secret) {
		super(key, secret);
	}
}
