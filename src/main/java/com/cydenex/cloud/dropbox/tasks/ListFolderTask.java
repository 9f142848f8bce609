package com.cydenex.cloud.dropbox.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cydenex.cloud.CloudListView;
import com.cydenex.cloud.dropbox.DropboxCloud;
import com.cydenex.cloud.dropbox.ThumbnailLoader;
import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.k;

import java.util.List;
import java.util.Map;

/**
 * Lists a cloud folder, saving the thumbnails of its images not saved yet, then shows it. The
 * listing is cached when createCache is set or the folder is cached already.
 */
public class ListFolderTask extends AsyncTask<String, Void, k> {
	private final DropboxAPI api;
	private final CloudListView list;
	private final Map<String, List> cache;
	private final boolean createCache;
	private String path;
	private String error;

	public ListFolderTask(MainView mainView, DropboxAPI api, CloudListView list, Map<String, List> cache, boolean createCache) {
		this.api = api;
		this.list = list;
		this.cache = cache;
		this.createCache = createCache;
	}

	@Override
	protected k doInBackground(String... params) {
		path = params[0];
		try {
			k folder = api.a(path, 0, null, true, null);
			DropboxCloud cloud = (DropboxCloud) list.cloudManager;
			ThumbnailLoader loader = new ThumbnailLoader();
			for (Object o : folder.n) {
				k entry = (k) o;
				if (!entry.d && entry.g.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)") && cloud.getThumbnail(entry.g) == null) {
					Bitmap thumbnail = loader.fetchThumbnail(cloud, entry);
					if (thumbnail != null)
						cloud.saveThumbnail(thumbnail, entry.b(), entry.a());
				}
			}
			return folder;
		} catch (DropboxException e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(k folder) {
		if (folder == null) {
			list.cloudManager.showError("Couldn't list " + path, error);
			return;
		}
		if (createCache || cache.containsKey(path))
			cache.put(path, folder.n);
		list.setDropboxFileLists(folder.n);
		list.refreshList(true, createCache, false);
	}
}
