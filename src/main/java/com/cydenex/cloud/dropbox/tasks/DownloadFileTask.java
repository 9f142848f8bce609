package com.cydenex.cloud.dropbox.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cydenex.cloud.CloudListView;
import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.DropboxAPI.DropboxInputStream;
import com.dropbox.client2.DropboxAPI.Entry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies a cloud file or folder (with all it holds) to destDir/fileName, then lists the local folder
 * again.
 */
public class DownloadFileTask extends AsyncTask<String, Void, String> {
	final MainView mainView;
	final DropboxAPI api;
	final CloudListView list;
	String path;

	public DownloadFileTask(MainView mainView, DropboxAPI api, CloudListView list) {
		this.mainView = mainView;
		this.api = api;
		this.list = list;
	}

	@Override
	protected String doInBackground(String... params) {
		// The params are the cloud path, the local name and the local folder. The target is
		// folder/name. path is kept for the message in onPostExecute.
		path = params[0];
		try {
			fetch(path, new File(params[2], params[1]));
			return null;
		} catch (DropboxException e) {
			// Any failure becomes its message. null means success.
			return e.getMessage();
		} catch (IOException e) {
			return e.getMessage();
		}
	}

	private void fetch(String from, File to) throws DropboxException, IOException {
		// Metadata with its list of children is read for every path, so a folder's children come
		// from this call.
		Entry entry = api.metadata(from, 0, null, true, null);
		if (entry.isDir) {
			to.mkdirs();
			// Folders recurse, making one metadata call per child.
			for (Object child : entry.contents)
				fetch(((Entry) child).path, new File(to, ((Entry) child).fileName()));
			return;
		}
		DropboxInputStream in = api.getFileStream(from, null);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		if (error != null) {
			list.cloudManager.showError("Couldn't download " + path, error);
			return;
		}
		// The local folder is listed again so the downloaded copy shows.
		mainView.refreshList();
		Toast.makeText(mainView, "Downloaded " + path, Toast.LENGTH_SHORT).show();
	}
}
