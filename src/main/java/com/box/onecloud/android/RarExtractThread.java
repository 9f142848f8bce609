package com.box.onecloud.android;

import android.os.Handler;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extracts a rar from Box into the manager's folder.
 */
class RarExtractThread extends Thread {
	final OneCloudArchiveManager manager;
	final InputStream input;
	final OneCloudData data;

	RarExtractThread(OneCloudArchiveManager manager, InputStream input, OneCloudData data) {
		this.manager = manager;
		this.input = input;
		this.data = data;
	}

	@Override
	public void run() {
		// The handler is bound to the main looper, so reports made from this worker thread reach
		// the UI thread.
		Handler handler = new Handler(manager.context.getMainLooper());
		try {
			Archive rar = new Archive(input);
			for (FileHeader entry : rar) {
				// A directory entry only creates its folder. The loop writes only file entries.
				if (entry.isDirectory()) {
					manager.entryFile(entry.getFileName()).mkdirs();
					continue;
				}
				OutputStream out = new FileOutputStream(manager.entryFile(entry.getFileName()));
				try {
					rar.extractFile(entry, out);
				} finally {
					out.close();
				}
			}
			// The archive is closed only when every entry was extracted. The input is closed in
			// finally either way.
			rar.close();
			manager.report(handler, data.getFileName() + " extracted to " + manager.folder);
		} catch (IOException | RarException e) {
			manager.report(handler, "Couldn't extract " + data.getFileName() + ": " + e.getMessage());
		} finally {
			try { input.close(); } catch (IOException e) {}
		}
	}
}
