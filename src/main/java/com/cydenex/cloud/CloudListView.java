package com.cydenex.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cydenex.R;
import com.cydenex.cloud.listing.CloudListItem;
import com.cydenex.cloud.listing.ItemAdapter;
import com.cydenex.ui.MainView;
import com.cydenex.util.FileManager;
import com.dropbox.client2.DropboxAPI.Entry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The list of a cloud folder. A tap opens a folder; the first row, "..", opens the parent. The
 * download and upload services take their work from the static queues, which the UI and the
 * services' threads share.
 */
public class CloudListView extends ListView implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/** Downloads: the entries, the local folders they go into and their rows, in step. */
	public static final Queue pendingItems = new ConcurrentLinkedQueue();
	/**
	 * selectItem adds one element to each download queue per download. Adding to only some of them
	 * would shift the pairing of every later item.
	 */
	public static final Queue pendingPaths = new ConcurrentLinkedQueue();
	public static final Queue<CloudListItem> pendingViews = new ConcurrentLinkedQueue<CloudListItem>();
	/** Uploads: the local files and the cloud folders they go into, in step. */
	public static final Queue<File> pendingFiles = new ConcurrentLinkedQueue<File>();
	public static final Queue<String> pendingFileDirs = new ConcurrentLinkedQueue<String>();

	/** The entries of the rows, by position. */
	public List entries = new ArrayList();
	/** The folder shown. */
	public Entry currentFolder;
	/** The folder shown, or the entry being renamed. */
	public Entry currentEntry;
	/** The entry to copy or move to a local folder. */
	public Entry selectedEntry;
	public ItemAdapter adapter;
	public CloudService cloudManager;
	private MainView mainView;
	private List folderEntries = new ArrayList();

	/**
	 * The view handles its own taps and long presses.
	 */
	public CloudListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}

	/** Shows the account's root, or the folder last shown. */
	public void setCloudManager(CloudService cloudManager) {
		this.cloudManager = cloudManager;
		// Shows the root when no folder has been shown yet. The listing is made with createCache
		// on and noCache off.
		loadPath(currentFolder == null ? "/" : currentFolder.path, true, false);
	}

	/** An entry for a folder path, without a trailing slash unless it is the root. */
	private static Entry folder(String path) {
		Entry entry = new Entry();
		// A trailing slash is dropped except on the root: "/a/b/" gives "/a/b", and "/" stays. An
		// empty path becomes "/" below. Paths keep the form used as cachedFolders keys.
		entry.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		if (entry.path.length() == 0)
			entry.path = "/";
		entry.isDir = true;
		return entry;
	}

	public void loadPath(String path, boolean createCache, boolean noCache) {
		// currentEntry is reset too, so a rename started after navigating names the folder shown.
		currentFolder = folder(path);
		currentEntry = currentFolder;
		cloudManager.loadFolder(currentFolder.path, this, createCache, noCache);
	}

	/** Opens a folder, or the folder holding a file. */
	public void loadEntry(Entry entry) {
		// A file opens the folder that holds it.
		loadPath(entry.isDir ? entry.path : entry.parentPath(), true, false);
	}

	/** Uploads a local file or folder into the folder shown. */
	public void loadEntry(File file) {
		// The target folder is queued before the file, keeping the two upload queues in step.
		pendingFileDirs.add(currentFolder.path);
		pendingFiles.add(file);
		cloudManager.uploadFiles(this);
	}

	public void setDropboxFileLists(List list) {
		folderEntries = list;
	}

	/** Builds the rows from the listing set last. */
	public void refreshList(boolean resetPosition, boolean createCache, boolean backPressed) {
		FileManager icons = new FileManager(getContext());
		adapter = new ItemAdapter(getContext());
		entries = new ArrayList();
		// The root has no ".." row. Elsewhere both entries and the adapter get it at position 0,
		// so their positions stay the same.
		if (!currentFolder.path.equals("/")) {
			entries.add(folder(currentFolder.parentPath()));
			adapter.addItem(new CloudListItem(FileManager.folderIcon, "..", "", ""));
		}
		for (Object o : folderEntries) {
			Entry entry = (Entry) o;
			// A saved thumbnail is used first. Without one, the icon is chosen by path and by
			// folder or file.
			Bitmap thumbnail = cloudManager.getThumbnail(entry.path);
			entries.add(entry);
			adapter.addItem(new CloudListItem(thumbnail != null ? thumbnail : icons.iconForPath(entry.path, entry.isDir),
					entry.fileName(), entry.isDir ? "" : Formatter.formatFileSize(getContext(), entry.bytes), ""));
		}
		setAdapter(adapter);
		// The title changes only while this list is on screen.
		if (isShown())
			mainView.setTitle(cloudManager.displayName + currentFolder.path);
		// backPressed keeps the scroll position even when resetPosition is set.
		if (resetPosition && !backPressed)
			setSelection(0);
	}

	/** Lists the folder shown again from the cloud. */
	public void refreshList() {
		// noCache is on and createCache is off for this listing.
		loadPath(currentFolder.path, false, true);
	}

	/** Builds the rows again from the listing held. */
	public void reloadList() {
		// backPressed on keeps the scroll position.
		refreshList(false, false, true);
	}

	/** Downloads the entry at a position into AndroZip, showing its progress; may run off the UI thread. */
	public void selectItem(int position) {
		// The row's progress goes back to 0 before it is queued.
		CloudListItem item = adapter.getEntry(position);
		item.progress = 0;
		// Path, entry and row are queued in this order, one of each, so the nth of each queue
		// belongs together.
		pendingPaths.add(new File(Environment.getExternalStorageDirectory(), "AndroZip").getAbsolutePath());
		pendingItems.add(entries.get(position));
		pendingViews.add(item);
		// Notifying the adapter and starting the service are posted to the main handler, because
		// this method may run off the UI thread.
		mainView.handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				cloudManager.downloadFiles(CloudListView.this);
			}
		});
	}

	/** Copies the selected entry into a local folder. */
	public void downloadTo(String localDir) {
		cloudManager.copyEntry(selectedEntry, localDir);
	}

	/** Moves the selected entry into a local folder. */
	public void moveTo(String localDir) {
		cloudManager.moveEntry(selectedEntry, localDir);
	}

	/** Makes a folder in the folder shown. */
	public void createFolder(String name) {
		// At the root the prefix is empty, so the slash isn't doubled. For example, "/" and "x"
		// give "/x", and "/a" and "x" give "/a/x".
		cloudManager.createFolder((currentFolder.path.equals("/") ? "" : currentFolder.path) + "/" + name);
	}

	public void deleteEntry(Entry entry) {
		cloudManager.deleteEntry(entry.path);
	}

	/** Shares a link to the entry. */
	public void shareEntry(Entry entry) {
		cloudManager.shareEntry(entry.path);
	}

	/** Asks for a new name for currentEntry. */
	public void showRenameDialog() {
		final EditText name = new EditText(getContext());
		name.setText(currentEntry.fileName());
		new AlertDialog.Builder(getContext()).setTitle(R.string.rename).setView(name)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// currentEntry is read when OK is pressed, not when the dialog opened.
						cloudManager.renameEntry(currentEntry.path, name.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a file does nothing. The ".." row holds a folder entry, so tapping it opens the
		// parent.
		Entry entry = (Entry) entries.get(position);
		if (entry.isDir)
			loadEntry(entry);
	}

	/** The ".." row has no context menu. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so only the ".." row is kept from the menu. At
		// the root, row 0 is a real entry.
		return !currentFolder.path.equals("/") && position == 0;
	}
}
