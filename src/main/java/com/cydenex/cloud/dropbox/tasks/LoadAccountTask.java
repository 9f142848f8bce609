package com.cydenex.cloud.dropbox.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cydenex.cloud.dropbox.DropboxCloud;
import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

/**
 * Reads the linked account, then shows the cloud buttons and the account's name.
 */
public class LoadAccountTask extends AsyncTask<Void, Void, String> {
	private final MainView mainView;
	private final DropboxAPI api;
	private final DropboxCloud cloud;
	private String error;

	public LoadAccountTask(MainView mainView, DropboxAPI api, DropboxCloud cloud) {
		this.mainView = mainView;
		this.api = api;
		this.cloud = cloud;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// A null result is taken as failure in onPostExecute, with error holding the message.
			return api.accountInfo();
		} catch (DropboxException e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String account) {
		if (account == null) {
			cloud.showError("Couldn't read the Dropbox account", error);
			return;
		}
		// The buttons are refreshed only once the account could be read.
		cloud.refreshButtons();
		Toast.makeText(mainView, "Dropbox: " + account, Toast.LENGTH_SHORT).show();
	}
}
