package com.dropbox.client2;

/** Stand-in for the Dropbox v1 Android SDK's ThumbSize (obfuscated name): the largest side in pixels. */
public enum o {
	ICON_128x128(128);

	final int size;

	o(int size) {
		this.size = size;
	}
}
