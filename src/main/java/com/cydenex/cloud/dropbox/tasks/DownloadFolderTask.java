package com.cydenex.cloud.dropbox.tasks;

import com.cydenex.cloud.CloudListView;
import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

/**
 * Moves a cloud file or folder to a local folder: downloads it, then deletes it from the cloud and
 * lists the cloud folder again.
 */
public class DownloadFolderTask extends DownloadFileTask {

	public DownloadFolderTask(MainView mainView, DropboxAPI api, CloudListView list) {
		super(mainView, api, list);
	}

	@Override
	protected String doInBackground(String... params) {
		// The cloud copy is deleted only after the download finished without error, so a failed
		// download keeps it.
		String error = super.doInBackground(params);
		if (error != null)
			return error;
		try {
			api.delete(path);
			return null;
		} catch (DropboxException e) {
			return e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		// super shows the error or relists the local folder. The cloud list is relisted only on
		// success.
		super.onPostExecute(error);
		if (error == null)
			list.refreshList();
	}
}
