package com.cydenex.cloud.dropbox.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cydenex.cloud.CloudListView;
import com.cydenex.cloud.dropbox.DropboxCloud;
import com.cydenex.cloud.dropbox.ThumbnailLoader;
import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.DropboxAPI.Entry;

import java.util.List;
import java.util.Map;

/**
 * Lists a cloud folder, saving the thumbnails of its images not saved yet, then shows it. The
 * listing is cached when createCache is set or the folder is cached already.
 */
public class ListFolderTask extends AsyncTask<String, Void, Entry> {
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
	protected Entry doInBackground(String... params) {
		path = params[0];
		try {
			// Reads the folder together with its list of children.
			Entry folder = api.metadata(path, 0, null, true, null);
			DropboxCloud cloud = (DropboxCloud) list.cloudManager;
			ThumbnailLoader loader = new ThumbnailLoader();
			for (Object o : folder.contents) {
				Entry entry = (Entry) o;
				// Only files ending in .jpg, .jpeg, .png, .gif or .bmp, in any case, with no saved
				// thumbnail are fetched. Each fetch runs here, off the UI thread.
				if (!entry.isDir && entry.path.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)") && cloud.getThumbnail(entry.path) == null) {
					Bitmap thumbnail = loader.fetchThumbnail(cloud, entry);
					// A failed fetch saves nothing, so the next listing tries it again.
					if (thumbnail != null)
						cloud.saveThumbnail(thumbnail, entry.parentPath(), entry.fileName());
				}
			}
			return folder;
		} catch (DropboxException e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Entry folder) {
		if (folder == null) {
			list.cloudManager.showError("Couldn't list " + path, error);
			return;
		}
		// A folder already cached is updated even with createCache off, so its cached listing
		// matches what is shown.
		if (createCache || cache.containsKey(path))
			cache.put(path, folder.contents);
		list.setDropboxFileLists(folder.contents);
		// resetPosition on scrolls back to the top.
		list.refreshList(true, createCache, false);
	}
}
