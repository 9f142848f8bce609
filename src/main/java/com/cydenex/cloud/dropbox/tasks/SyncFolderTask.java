package com.cydenex.cloud.dropbox.tasks;

import android.os.AsyncTask;

import com.cydenex.cloud.CloudListView;
import com.cydenex.cloud.dropbox.DropboxCloud;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.DropboxAPI.Entry;

import java.util.List;

/**
 * Lists a folder again; when it changed, the cache takes the new listing and the list shows it if
 * the folder is shown. A failed sync is left for the next one.
 */
public class SyncFolderTask extends AsyncTask<Void, Void, Entry> {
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
	protected Entry doInBackground(Void... params) {
		try {
			return api.metadata(path, 0, null, true, null);
		} catch (DropboxException e) {
			// A failure returns null and changes nothing, leaving the cache as it was.
			return null;
		}
	}

	/**
	 * Builds one "path size" line per entry. A null list gives "", the same as an empty one, so a
	 * folder not cached but now empty counts as unchanged.
	 */
	private static String contents(List entries) {
		StringBuilder s = new StringBuilder();
		if (entries != null)
			for (Object o : entries)
				s.append(((Entry) o).path).append(' ').append(((Entry) o).bytes).append('\n');
		return s.toString();
	}

	@Override
	protected void onPostExecute(Entry folder) {
		// The comparison follows order, so the same entries in another order count as a change.
		if (folder == null || contents(folder.contents).equals(contents(cloud.cachedFolders.get(path))))
			return;
		cloud.cachedFolders.put(path, folder.contents);
		// The list is rebuilt only when this folder is on show. backPressed on keeps the scroll
		// position.
		if (list.currentFolder.path.equals(path)) {
			list.setDropboxFileLists(folder.contents);
			list.refreshList(false, false, true);
		}
	}
}
