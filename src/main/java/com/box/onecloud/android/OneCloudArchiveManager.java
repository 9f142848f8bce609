package com.box.onecloud.android;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OneCloudArchiveManager {
	private OneCloudArchiveManager() {
		//turn off default constructor
	}
	
	public OneCloudArchiveManager(Context context) {
		this.context = context;
	}

	Context context;
	
	int                 BUFFER  = 4096;

	/** The zip, tar and rar workers extract into AndroZip on the SD card, as the other archive jobs do. */
	final File folder = new File(Environment.getExternalStorageDirectory(), "AndroZip");

	/** The file for an archive entry, with its parent folders made; a name that leaves the folder is refused. */
	File entryFile(String name) throws IOException {
		File target = new File(folder, name.replace('\\', '/'));
		if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
			throw new IOException("Entry outside " + folder + ": " + name);
		target.getParentFile().mkdirs();
		return target;
	}

	/** Copies the stream to the end, leaving both open. */
	void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
	}

	/** Shows a worker's result through the handler. */
	void report(Handler handler, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Picks an extraction handler for the shared file by its extension.
	 * 
	 * @param intent intent carrying the OneCloudData extra
	 */
	public void handleOneCloud(Intent intent) {
		// Intents without extras, or without a "one_cloud" parcelable, are ignored.
		if (intent.getExtras() != null) {
			Handler hdlr = new Handler();
			OneCloudData data = intent.getParcelableExtra("one_cloud");
			if (data != null) {
				String inputFileName = data.getFileName();
				// Trimmed so trailing spaces do not hide the extension.
				inputFileName = inputFileName.trim();
				
				int dotIndex = inputFileName.lastIndexOf(".");			
				// Names without a dot have no extension and are skipped.
				if (dotIndex < 0) {
					return;
				}
				// The extension keeps its dot, e.g. "a.b.zip" gives ".zip", which matches ".ZIP"
				// regardless of case.
				String extension = inputFileName.substring(dotIndex);
				
				if (extension.equalsIgnoreCase(".ZIP")) {
					handleZIP(data, inputFileName);
				} else if (extension.equalsIgnoreCase(".TAR")) {
					handleTar(data, inputFileName);
				} else if (extension.equalsIgnoreCase(".GZIP") || extension.equalsIgnoreCase(".GZ")) {
					handleGZIP(data, inputFileName);
				} else if (extension.equalsIgnoreCase(".RAR")) {
					// Other extensions fall through with nothing started.
					handleRAR(data, inputFileName);
				}
			}			
		}
	}

	
	/**
	 * Each handler fetches its streams and starts a new thread, so handleOneCloud returns before
	 * extraction finishes.
	 */
	private void handleTar(OneCloudData data, String inputFileName) {
		OutputStream out = data.getOutputStream();
		Handler hdlr = new Handler();
		InputStream input = data.getInputStream();
		TarExtractThread tarExtractThread = new TarExtractThread(this, input, out, hdlr, data);
		tarExtractThread.start();
	}
	
	private void handleGZIP(OneCloudData data, String inputFileName) {
		OutputStream out = data.getOutputStream();
		Handler hdlr = new Handler();
		InputStream input = data.getInputStream();
		GzipExtractThread gzipExtractThread = new GzipExtractThread(this, input, inputFileName, out, hdlr, data);
		gzipExtractThread.start();
	}

	private void handleZIP(OneCloudData data, String inputFileName) {
		InputStream input = data.getInputStream();
		// The toast is shown here on the calling thread, before the worker starts.
		Toast.makeText(context, "Unzipping files with Box", Toast.LENGTH_LONG).show();
		ZipExtractThread zipExtractThread = new ZipExtractThread(this, input, data);
		zipExtractThread.start();
	}
	
	private void handleRAR(OneCloudData data, String inputFileName) {
		InputStream input = data.getInputStream();
		Toast.makeText(context, "Unpacking RAR file with Box", Toast.LENGTH_LONG).show();
		RarExtractThread rarExtractThread = new RarExtractThread(this, input, data);
		rarExtractThread.start();
	}
}
