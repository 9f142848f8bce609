package com.dropbox.client2.c;

/** Stand-in for the Dropbox v1 Android SDK's TokenPair (obfuscated name): a key and its secret. */
public abstract class p {
	public final String a;
	public final String b;

	protected p(String key, String secret) {
		a = key;
		b = secret;
	}
}
