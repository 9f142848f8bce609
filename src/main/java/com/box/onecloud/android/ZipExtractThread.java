package com.box.onecloud.android;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip from Box into the manager's folder.
 */
class ZipExtractThread extends Thread {
	final OneCloudArchiveManager manager;
	final InputStream input;
	final OneCloudData data;

	ZipExtractThread(OneCloudArchiveManager manager, InputStream input, OneCloudData data) {
		this.manager = manager;
		this.input = input;
		this.data = data;
	}

	@Override
	public void run() {
		// The handler is bound to the main looper, so reports from this thread reach the UI
		// thread.
		Handler handler = new Handler(manager.context.getMainLooper());
		try {
			ZipInputStream zip = new ZipInputStream(input);
			ZipEntry entry;
			// getNextEntry returns null after the last entry. ZipInputStream ends each read at the
			// end of the current entry, so the copy writes only that entry.
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					manager.entryFile(entry.getName()).mkdirs();
					continue;
				}
				OutputStream out = new FileOutputStream(manager.entryFile(entry.getName()));
				manager.copy(zip, out);
				out.close();
			}
			manager.report(handler, data.getFileName() + " extracted to " + manager.folder);
		} catch (IOException e) {
			manager.report(handler, "Couldn't extract " + data.getFileName() + ": " + e.getMessage());
		} finally {
			// The input is closed whether extraction finished or failed.
			try { input.close(); } catch (IOException e) {}
		}
	}
}
