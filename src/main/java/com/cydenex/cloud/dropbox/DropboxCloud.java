package com.cydenex.cloud.dropbox;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

import com.cydenex.cloud.CloudListView;
import com.cydenex.cloud.CloudService;
import com.cydenex.cloud.dropbox.tasks.DownloadFileTask;
import com.cydenex.cloud.dropbox.tasks.DownloadFolderTask;
import com.cydenex.cloud.dropbox.tasks.DropBoxCreateFolder;
import com.cydenex.cloud.dropbox.tasks.DropBoxDeleteFile;
import com.cydenex.cloud.dropbox.tasks.DropBoxRenameFile;
import com.cydenex.cloud.dropbox.tasks.DropBoxShareFile;
import com.cydenex.cloud.dropbox.tasks.ListFolderTask;
import com.cydenex.cloud.dropbox.tasks.LoadAccountTask;
import com.cydenex.custom_controls.CloudLocalButton;
import com.cydenex.custom_controls.ToggleBtn;
import com.cydenex.ui.MainView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Timer;

/**
 * The Class DropboxCloud.
 */
public final class DropboxCloud extends CloudService {

	/** The thumbnail database. */
	private ThumbnailDatabase thumbnailDb;

	/**
	 * Instantiates a new dropbox cloud.
	 *
	 * @param mainView the main view
	 * @param toggle the toggle btn
	 * @param localButton the cloud local btn
	 */
	public DropboxCloud(MainView mainView, ToggleBtn toggle,
			CloudLocalButton localButton) {
		// The list view is taken from mainView, so the superclass must have set mainView before
		// this line runs.
		super(mainView, toggle, localButton);
		this.listView = mainView.cloudListView;
		displayName = "Dropbox";
		thumbnailDb = new ThumbnailDatabase(mainView);
		// The thumbnail database is opened once here and used by getThumbnail and saveThumbnail
		// without a later open check on insert.
		thumbnailDb.open();
	}

	/** The app key. */
	private final static String APP_KEY = "YOUR_APP_KEY";
	
	/** The app secret. */
	private final static String APP_SECRET = "YOUR_APP_SECRET";
	
	/** The access type. */
	private final static com.dropbox.client2.session.Session.AccessType accessType = com.dropbox.client2.session.Session.AccessType.DROPBOX;
	
	/** The class tag. */
	private static final String TAG = DropboxCloud.class.getName();

	/** The api. */
	public static DropboxAPI api;
	
	/** The downloader. */
	public DownloaderService downloader;
	
	/** The uploader. */
	public UploadService uploader;
	
	/** The folder loaded last, which the sync lists. */
	public String lastLoadedPath;

	/** The list view. */
	private CloudListView listView;

	/**
	 * Creates the session.
	 *
	 * @return the session
	 */
	private AndroidAuthSession createSession() {

		AndroidAuthSession session;
		// Create a session using the saved credentials.
		com.dropbox.client2.session.AppKeyPair appKeyPair = new com.dropbox.client2.session.AppKeyPair(APP_KEY,
				APP_SECRET);
		// Saved keys are used only when both the key and the secret are present; otherwise a fresh
		// session is built that needs authentication.
		String[] values = loadSavedKeys();
		if (values != null) {
			com.dropbox.client2.session.AccessTokenPair accessKeyPair = new com.dropbox.client2.session.AccessTokenPair(
					values[0], values[1]);
			session = new AndroidAuthSession(appKeyPair, accessType, accessKeyPair);
		} else
			// didn't have any stored keys, start
			// authentication
			session = new AndroidAuthSession(appKeyPair, accessType);
		return session;
	}

	/**
	 * Load saved keys.
	 *
	 * @return the string[] keys
	 */
	private String[] loadSavedKeys() {
		// Keys live in the "prefs" preferences file, which clearKeys wipes entirely, so any other
		// value stored there is lost on unlink.
		SharedPreferences pref = mainView.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE);
		String accessKey = pref.getString("ACCESS_KEY", null);
		String accessSecret = pref.getString("ACCESS_SECRET", null);
		if (accessKey != null && accessSecret != null) {
			return new String[] { accessKey, accessSecret };
		}
		return null;
	}

	/**
	 * Verify app config.
	 */
	private void verifyAppConfig() {
		// Check to make sure that we have a valid app key
		if (APP_KEY.startsWith("CHANGE")
				|| APP_SECRET.startsWith("CHANGE")) {
			showError(
					"ERROR",
					"You must apply for an app key and secret from developers.dropbox.com,");
		} else {
			// Check if the app has set up its manifest properly.
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			// The test URI uses the "db-" plus app key scheme; if no activity answers it, the main
			// view is finished.
			String scheme = "db-" + APP_KEY;
			String uri = scheme + "://" + 1 + "/test";
			testIntent.setData(Uri.parse(uri));
			PackageManager pm = mainView.getPackageManager();
			if (0 == pm.queryIntentActivities(testIntent, 0).size()) {
				mainView.finish();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#isLinked()
	 */
	@Override
	public boolean isLinked() {
		if (checkNetwork()) {

			// A new session and API object are built on every call, replacing the shared static
			// api.
			AndroidAuthSession session = createSession();

			api = new DropboxAPI(session);
			verifyAppConfig();
			// setLinked only writes the linked field.
			setLinked(api.getSession().isLinked());
			if (!linked)
				api.getSession().startAuthentication(mainView);
			else
				new LoadAccountTask(mainView, api, this)
						.execute();
		}
		// Without a network the previous linked state is returned unchanged.
		return linked;
	}

	/**
	 * Unlink.
	 *
	 * @return true, if successful
	 */
	public boolean unlink() {
		if (checkNetwork()) {
			api.getSession().unlink();
			clearKeys();
			setLinked(false);
		}
		// Buttons are refreshed even when offline, so they reflect the unchanged state.
		refreshButtons();
		return linked;
	}

	/**
	 * Save keys.
	 *
	 * @param key the key
	 * @param secret the secret
	 */
	private void saveKeys(String key, String secret) {
		SharedPreferences pref = mainView.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("ACCESS_KEY", key);
		editor.putString("ACCESS_SECRET", secret);
		editor.commit();
	}

	/**
	 * Clear keys.
	 */
	private void clearKeys() {
		SharedPreferences pref = mainView.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * Sets the linked.
	 *
	 * @param loggedIn the new linked
	 */
	private void setLinked(boolean loggedIn) {
		this.linked = loggedIn;

	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#authenticate()
	 */
	@Override
	public void authenticate() {
		if (api != null) {
			if (checkNetwork()) {
				AndroidAuthSession session = api.getSession();
				// Keys are saved only after the session reports a completed authentication; an
				// IllegalStateException leaves the stored keys untouched.
				if (session.authenticationSuccessful()) {
					try {
						session.finishAuthentication();
						com.dropbox.client2.session.TokenPair oAuthToken = session.getAccessTokenPair();
						saveKeys(oAuthToken.key, oAuthToken.secret);
						setLinked(true);
					} catch (IllegalStateException e) {
						showError("Error", "Couldn't authenticate with Dropbox");
					}
				}
			}
			refreshButtons();
		}
	}

	/**
	 * Refresh buttons.
	 */
	public void refreshButtons() {
		// The local button is shown only while linked; a null button or toggle is skipped.
		if(linked && localButton != null)
			localButton.setVisibility(AbsListView.VISIBLE);
		else if(localButton != null)
			localButton.setVisibility(AbsListView.GONE);
		if(toggleButton!=null)
			toggleButton.setChecked(linked);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#loadFolder(java.lang.String, com.cydenex.cloud.CloudListView, boolean, boolean)
	 */
	@Override
	public void loadFolder(String path, CloudListView list,
			boolean createCache, boolean noCache) {
		boolean isConnected = checkNetwork();

		// An empty path becomes "/", and a trailing slash is dropped except on the root, so
		// "Photos/" is cached under "Photos".
		if(path == "")
			path += "/";
		else if (path.endsWith("/") && !path.equalsIgnoreCase("/"))
			path = path.substring(0, path.lastIndexOf("/"));
		// The sync lists the folder loaded last.
		lastLoadedPath = path;
		// A cached non-root path is treated as reached by going back.
		boolean backPressed = cachedFolders.containsKey(path)
				&& !path.equalsIgnoreCase("/");
		// The cache is used only when online and noCache is false; offline, nothing is listed at
		// all.
		if (isConnected && cachedFolders.containsKey(path) && !noCache) {
			list.setDropboxFileLists(cachedFolders
					.get(path));
			list.refreshList(true, createCache, backPressed);
		} else if (isConnected){
			{
				ListFolderTask lf = new ListFolderTask(mainView,
						api, list, cachedFolders, createCache);
				lf.execute(path);
			}
		}
		// Polling is scheduled on every load, whether or not the network is up.
		schedulePolling(list);

	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#deleteEntry(java.lang.String)
	 */
	@Override
	public void deleteEntry(String path) {
		if (checkNetwork()) {
			new DropBoxDeleteFile(DropboxCloud.api, path, mainView).execute();
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#shareEntry(java.lang.String)
	 */
	@Override
	public void shareEntry(String path) {
		if (checkNetwork()) {
			new DropBoxShareFile(DropboxCloud.api, path, mainView).execute();
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#createFolder(java.lang.String)
	 */
	@Override
	public void createFolder(String name) {
		if (checkNetwork()) {
			new DropBoxCreateFolder(DropboxCloud.api, name, mainView).execute();
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#renameEntry(java.lang.String, java.lang.String)
	 */
	@Override
	public void renameEntry(String path, String newName) {
		if (checkNetwork()) {
			new DropBoxRenameFile(DropboxCloud.api, mainView).execute(
					path, newName);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#copyEntry(com.dropbox.client2.DropboxAPI.Entry, java.lang.String)
	 */
	@Override
	public void copyEntry(com.dropbox.client2.DropboxAPI.Entry entry, String dest) {
		new DownloadFileTask(mainView,
				api, mainView.cloudListView).execute(
				entry.path, entry.fileName(), dest);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#moveEntry(com.dropbox.client2.DropboxAPI.Entry, java.lang.String)
	 */
	@Override
	public void moveEntry(com.dropbox.client2.DropboxAPI.Entry entry, String dest) {
		new DownloadFolderTask(mainView,
				api, mainView.cloudListView).execute(
				entry.path, entry.fileName(), dest);
	}

	/** The downloader connection. */
	private ServiceConnection downloadConnection = new DownloadConnection(this);

	/** The uploader connection. */
	private ServiceConnection uploadConnection = new UploadConnection(this);

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#uploadFiles(com.cydenex.cloud.CloudListView)
	 */
	@Override
	public void uploadFiles(CloudListView cloudListView) {
		if (checkNetwork()) {
			Intent intent = new Intent(mainView, UploadService.class);
			mainView.bindService(intent, uploadConnection, Context.BIND_AUTO_CREATE);
			mainView.startService(intent);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#downloadFiles(com.cydenex.cloud.CloudListView)
	 */
	@Override
	public void downloadFiles(CloudListView cloud) {
		if (checkNetwork()) {
			Intent intent = new Intent(mainView, DownloaderService.class);
			mainView.bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
			mainView.startService(intent);
			Handler handler = new ProgressHandler(this, Looper.getMainLooper(), cloud);
			// The first progress check runs 50 ms later on the main looper, giving the service
			// time to bind.
			handler.sendMessageDelayed(handler.obtainMessage(), 50); 
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#getThumbnail(java.lang.String)
	 */
	@Override
	public Bitmap getThumbnail(String path) {
		String thumbnailPath = thumbnailDb.getThumbnailPath(path);
		Bitmap bitmap = null;
		if (thumbnailPath != null)
			bitmap = BitmapFactory.decodeFile(thumbnailPath);
		return bitmap;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.cydenex.cloud.CloudService#saveThumbnail(android.graphics.Bitmap, java.lang.String, java.lang.String)
	 */
	@Override
	public void saveThumbnail(Bitmap b, String path, String name) {
		// The leading slash is removed once so the thumbnail directory nests under the cache
		// directory; for "/a/b/" this gives "dropbox_thumbnails/a/b/".
		String thumbnailPath = cacheDirectory
				+ "/dropbox_thumbnails/"
				+ (path.replaceFirst("/", ""));
		// The database key is the Dropbox folder path joined with the original file name, taken
		// before the name is changed.
		String dbPath = path + name;
		File thumbDir = new File(thumbnailPath);
		thumbDir.mkdirs();
		if (!name.toLowerCase().endsWith(".jpg") && !name.toLowerCase().endsWith(
				".jpeg"))
			name = name.substring(0, name.lastIndexOf(".")) + ".jpg";
		thumbnailPath += name;
		File file = new File(thumbDir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Thumbnails are stored as JPEG at quality 60.
			b.compress(Bitmap.CompressFormat.JPEG, 60, out);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The row is inserted even when the file could not be opened.
		thumbnailDb.putThumbnail(thumbnailPath, dbPath);
	}

	/**
	 * Schedule polling.
	 *
	 * @param cloud the cloud
	 */
	private void schedulePolling(CloudListView cloud) {
		// Polling starts only until the first sync runs, since SyncRunnable sets synced;
		// the interval is 3 minutes (180000 ms) for both the delay and the period.
		if(!synced) {
			Handler handler = new Handler();
			Timer t = new Timer();
			t.schedule(new SyncTimerTask(this, handler, cloud), 3*60*1000, 3*60*1000);
		}
	}

}
