package com.cydenex.cloud.dropbox.tasks;

import android.os.AsyncTask;

import com.cydenex.cloud.CloudListView;
import com.cydenex.cloud.dropbox.DropboxCloud;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.k;

import java.util.List;

/**
 * Lists a folder again; when it changed, the cache takes the new listing and the list shows it if
 * the folder is shown. A failed sync is left for the next one.
 */
public class SyncFolderTask extends AsyncTask<Void, Void, k> {
	private final DropboxCloud cloud;
	private final DropboxAPI api;
	private final CloudListView list;
	private final String path;

	public SyncFolderTask(DropboxCloud cloud, DropboxAPI api, CloudListView list, String path) {
		this.cloud = cloud;
		this.api = api;
		this.list = list;
		this.path = path;
	}

	@Override
	protected k doInBackground(Void... params) {
		try {
			return api.a(path, 0, null, true, null);
		} catch (DropboxException e) {
			return null;
		}
	}

	private static String contents(List entries) {
		StringBuilder s = new StringBuilder();
		if (entries != null)
			for (Object o : entries)
				s.append(((k) o).g).append(' ').append(((k) o).a).append('\n');
		return s.toString();
	}

	@Override
	protected void onPostExecute(k folder) {
		if (folder == null || contents(folder.n).equals(contents(cloud.cachedFolders.get(path))))
			return;
		cloud.cachedFolders.put(path, folder.n);
		if (list.currentFolder.g.equals(path)) {
			list.setDropboxFileLists(folder.n);
			list.refreshList(false, false, true);
		}
	}
}
