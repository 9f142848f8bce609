package com.dropbox.client2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Dropbox v1 Android SDK's UploadRequest (obfuscated name): copies the stream into
 * the local folder that serves as the cloud, telling the listener the bytes sent so far.
 */
public class p {
	private final InputStream in;
	private final long length;
	private final File target;
	private final String path;
	private final ProgressListener listener;

	p(InputStream in, long length, File target, String path, ProgressListener listener) {
		this.in = in;
		this.length = length;
		this.target = target;
		this.path = path;
		this.listener = listener;
	}

	/** Uploads; a stream shorter than the given length leaves no file and throws DropboxPartialFileException. */
	public k a() throws com.dropbox.client2.exception.DropboxException {
		long sent = 0;
		long told = System.currentTimeMillis();
		target.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					sent += n;
					if (listener != null && System.currentTimeMillis() - told >= listener.progressInterval()) {
						listener.onProgress(sent, length);
						told = System.currentTimeMillis();
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new com.dropbox.client2.exception.DropboxIOException(e.getMessage());
		}
		if (sent != length) {
			target.delete();
			throw new com.dropbox.client2.exception.DropboxPartialFileException("Got " + sent + " of " + length + " bytes for " + path);
		}
		if (listener != null)
			listener.onProgress(sent, length);
		return DropboxAPI.entry(target, path, false);
	}
}
