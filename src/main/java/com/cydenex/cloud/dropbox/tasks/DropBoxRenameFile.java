package com.cydenex.cloud.dropbox.tasks;

import android.os.AsyncTask;

import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

/**
 * Renames a cloud path within its folder, then lists the folder shown again.
 */
public class DropBoxRenameFile extends AsyncTask<String, Void, String> {
	private final DropboxAPI api;
	private final MainView mainView;
	private String path;

	public DropBoxRenameFile(DropboxAPI api, MainView mainView) {
		this.api = api;
		this.mainView = mainView;
	}

	@Override
	protected String doInBackground(String... params) {
		// path is kept for the error message.
		path = params[0];
		try {
			// Everything up to and including the last slash is kept. For example, "/a/b.txt" with
			// "c.txt" gives "/a/c.txt".
			api.move(path, path.substring(0, path.lastIndexOf('/') + 1) + params[1]);
			return null;
		} catch (DropboxException e) {
			return e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		if (error != null)
			mainView.cloudListView.cloudManager.showError("Couldn't rename " + path, error);
		else
			mainView.cloudListView.refreshList();
	}
}
