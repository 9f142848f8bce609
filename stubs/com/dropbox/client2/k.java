package com.dropbox.client2;

import java.util.List;

/**
 * Stand-in for the Dropbox v1 Android SDK's DropboxAPI.Entry (obfuscated name): the metadata of a
 * file or folder of the local folder that serves as the cloud (see DropboxAPI).
 */
public class k {
	/** Size in bytes. */
	public long a;
	/** Whether this is a folder. */
	public boolean d;
	/** Path from the root, starting with "/". */
	public String g;
	/** Folder contents; null unless the folder was listed. */
	public List n;

	/** The file name, "" for the root. */
	public String a() {
		return g.substring(g.lastIndexOf('/') + 1);
	}

	/** The parent folder's path, ending with "/"; "" for the root. */
	public String b() {
		return g.equals("/") ? "" : g.substring(0, g.lastIndexOf('/') + 1);
	}
}
