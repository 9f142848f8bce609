package com.dropbox.client2;

import android.graphics.Bitmap;

/** Stand-in for the Dropbox v1 Android SDK's ThumbFormat (obfuscated name). */
public enum n {
	PNG(Bitmap.CompressFormat.PNG);

	final Bitmap.CompressFormat format;

	n(Bitmap.CompressFormat format) {
		this.format = format;
	}
}
