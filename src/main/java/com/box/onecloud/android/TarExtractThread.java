package com.box.onecloud.android;

import android.os.Handler;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extracts a tar from Box into the manager's folder; the Box file's output is not written.
 */
class TarExtractThread extends Thread {
	final OneCloudArchiveManager manager;
	final InputStream input;
	final OutputStream output;
	final Handler handler;
	final OneCloudData data;

	TarExtractThread(OneCloudArchiveManager manager, InputStream input, OutputStream output, Handler handler, OneCloudData data) {
		this.manager = manager;
		this.input = input;
		this.output = output;
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			TarArchiveInputStream tar = new TarArchiveInputStream(input);
			TarArchiveEntry entry;
			// getNextTarEntry returns null after the last entry. TarArchiveInputStream reads only
			// to the end of the current entry, so the copy below writes just that entry.
			while ((entry = tar.getNextTarEntry()) != null) {
				if (entry.isDirectory()) {
					manager.entryFile(entry.getName()).mkdirs();
					continue;
				}
				OutputStream out = new FileOutputStream(manager.entryFile(entry.getName()));
				manager.copy(tar, out);
				out.close();
			}
			manager.report(handler, data.getFileName() + " extracted to " + manager.folder);
		} catch (IOException e) {
			manager.report(handler, "Couldn't extract " + data.getFileName() + ": " + e.getMessage());
		} finally {
			// output is only closed, never written, so the Box file's stream is released on
			// success and on failure alike.
			try { input.close(); } catch (IOException e) {}
			try { output.close(); } catch (IOException e) {}
		}
	}
}
