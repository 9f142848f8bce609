package com.cydenex.cloud.dropbox.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

/**
 * Gets a link to a cloud path and offers it to the apps that can send text.
 */
public class DropBoxShareFile extends AsyncTask<Void, Void, String> {
	private final DropboxAPI api;
	private final String path;
	private final MainView mainView;
	private String error;

	public DropBoxShareFile(DropboxAPI api, String path, MainView mainView) {
		this.api = api;
		this.path = path;
		this.mainView = mainView;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return api.share(path);
		} catch (DropboxException e) {
			// The result carries only the link, so the message is kept in a field. A null link
			// means failure.
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String link) {
		if (link == null) {
			mainView.cloudListView.cloudManager.showError("Couldn't share " + path, error);
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, link);
		// The chooser is titled with the shared path.
		mainView.startActivity(Intent.createChooser(send, path));
	}
}
