package com.cydenex.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydenex.custom_controls.CloudLocalButton;
import com.cydenex.custom_controls.ToggleBtn;
import com.cydenex.ui.MainView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cloud account shown in the cloud list: linking, folder listings and the file jobs.
 */
public abstract class CloudService {

	public MainView mainView;
	public ToggleBtn toggleButton;
	public CloudLocalButton localButton;
	/** The name the account is shown under. */
	public String displayName;
	/** Whether the account is linked. */
	public boolean linked;
	/** Set once the first sync has run. */
	public boolean synced;
	/** Set once connect() has run from the cloud toggle. */
	public boolean connected;
	/** Folder listings by path: a path without a trailing slash, or "/". */
	public Map<String, List> cachedFolders = new HashMap<String, List>();
	/**
	 * The absolute path of the app's cache folder, read once at construction.
	 */
	public String cacheDirectory;

	protected CloudService(MainView mainView, ToggleBtn toggleButton, CloudLocalButton localButton) {
		this.mainView = mainView;
		this.toggleButton = toggleButton;
		this.localButton = localButton;
		cacheDirectory = mainView.getCacheDir().getAbsolutePath();
	}

	/** Whether a network is connected. */
	public boolean checkNetwork() {
		NetworkInfo info = ((ConnectivityManager) mainView.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Shows a dialog, so it has to be called on the UI thread.
	 */
	public void showError(String title, String message) {
		new AlertDialog.Builder(mainView).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Links the account, or loads it when linked (menu). */
	public void login() {
		// Only isLinked is called and its result is dropped, so the linking or loading has to
		// happen inside it.
		isLinked();
	}

	/** Links the account, or loads it when linked (cloud toggle). */
	public void connect() {
		isLinked();
		// connected is set without checking whether isLinked succeeded.
		connected = true;
	}

	public abstract boolean isLinked();
	public abstract void authenticate();
	public abstract void loadFolder(String path, CloudListView list, boolean createCache, boolean noCache);
	public abstract void deleteEntry(String path);
	/** Shares a link to the path. */
	public abstract void shareEntry(String path);
	public abstract void createFolder(String path);
	public abstract void renameEntry(String path, String newName);
	public abstract void copyEntry(com.dropbox.client2.DropboxAPI.Entry entry, String localDir);
	public abstract void moveEntry(com.dropbox.client2.DropboxAPI.Entry entry, String localDir);
	public abstract void uploadFiles(CloudListView list);
	public abstract void downloadFiles(CloudListView list);
	public abstract Bitmap getThumbnail(String path);
	public abstract void saveThumbnail(Bitmap bitmap, String parentPath, String name);
}
