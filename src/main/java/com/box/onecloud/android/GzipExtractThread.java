package com.box.onecloud.android;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks a gzip file from Box and writes what it holds back to Box as the file's new version.
 */
class GzipExtractThread extends Thread {
	/**
	 * Set on construction and never changed; run() reads them once on its own thread.
	 */
	final OneCloudArchiveManager manager;
	final InputStream input;
	final String name;
	final OutputStream output;
	final Handler handler;
	final OneCloudData data;

	GzipExtractThread(OneCloudArchiveManager manager, InputStream input, String name, OutputStream output, Handler handler, OneCloudData data) {
		this.manager = manager;
		this.input = input;
		this.name = name;
		this.output = output;
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			// The input is read through a gzip decoder, and the unpacked bytes go to output, the
			// Box file's new version.
			manager.copy(new GZIPInputStream(input), output);
			manager.report(handler, name + " unpacked");
		} catch (IOException e) {
			manager.report(handler, "Couldn't unpack " + name + ": " + e.getMessage());
		} finally {
			// Both streams are closed whether unpacking worked or not. A failing close is ignored
			// so it can't replace the report already sent.
			try { input.close(); } catch (IOException e) {}
			try { output.close(); } catch (IOException e) {}
		}
	}
}
