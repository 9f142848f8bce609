package com.cydenex.cloud.dropbox.tasks;

import android.os.AsyncTask;

import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

/**
 * Creates a cloud folder, then lists the folder shown again.
 */
public class DropBoxCreateFolder extends AsyncTask<Void, Void, String> {
	private final DropboxAPI api;
	private final String path;
	private final MainView mainView;

	public DropBoxCreateFolder(DropboxAPI api, String path, MainView mainView) {
		this.api = api;
		this.path = path;
		this.mainView = mainView;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			api.createFolder(path);
			// null marks success. A failure returns its message.
			return null;
		} catch (DropboxException e) {
			return e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		// onPostExecute runs on the UI thread, where the error dialog and the relisting have to
		// happen.
		if (error != null)
			mainView.cloudListView.cloudManager.showError("Couldn't create " + path, error);
		else
			mainView.cloudListView.refreshList();
	}
}
