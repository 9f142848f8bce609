package com.dropbox.client2;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Stand-in for the Dropbox v1 Android SDK's DropboxInputStream (obfuscated name): a file or thumbnail of the local folder. */
public class i extends FilterInputStream {
	i(InputStream in) {
		super(in);
	}
}
