package com.dropbox.client2.c;

/** Stand-in for the Dropbox v1 Android SDK's Session.AccessType (obfuscated name). */
public enum n {
	DROPBOX
}
