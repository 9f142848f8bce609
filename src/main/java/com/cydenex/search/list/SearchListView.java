/*
 * Lists the files selected in a FileManager as rows labelled by absolute path, and acts on a
 * tapped row through a two-item dialog. Every constructor calls initialize, which makes the view
 * its own click listener and builds the rows. A tap stores the row's file in the file field and
 * opens the dialog, whose listener then calls openFile or openFolder; both read that field. Toasts
 * and openFile's activity start go through the SearchListUI given to setSearchListUI, so it must
 * be set before either happens.
 */
package com.cydenex.search.list;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.search.SearchListUI;
import com.cydenex.util.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class SearchListView extends ListView implements AdapterView.OnItemClickListener {
	SearchListUI listUI;
	TextView nameView;
	public File file;
	public int level=0;

	private LinkedList foundFiles;
	private ArrayList items;
	/**
	 * Static, so one value is shared by every instance; each refresh that finds files scrolls to
	 * this row.
	 */
	public static int position = 0;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public SearchListView(Context context) {
		super(context);
		this.context=context;
		initialize();
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initialize();
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initialize();
	}

	public void initialize() {
		setOnItemClickListener(this);
		 setSelector(R.drawable.linear_background);				
		 setDrawSelectorOnTop(true);
		 setFocusable(true);
		refreshPackList();
	}

	// Take the files selected by the file manager and populate the list.
	public void refreshPackList() {
		items = new ArrayList<PackItem>(); // This will store our dynamic list
												

		FileManager fileManager = new FileManager( context );
		foundFiles=(LinkedList) fileManager.selectedFiles;
		// The field is cleared right after it is read, and the cast requires it to hold a
		// LinkedList of File.
		fileManager.selectedFiles=null;
					if (foundFiles != null) {
						// Each label is the file's absolute path, which onItemClick turns back
						// into a File; the icon id comes from FileManager for that file.
						for (File foundFile : (LinkedList<File>) foundFiles) {
							PackItem item = new PackItem(
									this,
									fileManager
											.iconResourceId(
													foundFile,
													getResources()),
									foundFile.getAbsolutePath());

							items.add(item); // Add the item

						}

						setAdapter(new PackListAdapter(this,context, items));
						setSelection(position);

					}
			

	}

	/**
	 * Reads through the adapter that refreshPackList installs, so it may only be called once a
	 * refresh has found files.
	 */
	final PackItem getPack(int idx) {
		return (PackItem) ((PackListAdapter) getAdapter()).getItem(idx);
	}

	

	public void onListItemClick(ListView list, android.view.View view,
			int position, long id) {
		nameView.setText(getPack(position).toString());
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// The file is read from the tapped row, whose label is its absolute path, so it holds
		// while a refresh with no selection leaves the rows as they were.
		file=new File(getPack(position).toString());
	
					showOptionsDialog(1);
				
		
	}

	/**
	 * Only id 1 builds a dialog; any other id shows nothing.
	 */
	private void showOptionsDialog(int id) {
		switch (id) {
		case 1:
			// The order of the action array must match ActionDialogListener's indices: the first
			// entry opens the file, the second its folder.
			AlertDialog action = new AlertDialog.Builder(getContext())
					.setTitle(R.string.action)
					.setItems(R.array.action,
							new ActionDialogListener(this)).create();
			action.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Views the stored file with ACTION_VIEW, using a MIME type that FileManager picks from the
	 * file name. A missing file, or no activity able to view it, gives a long toast instead.
	 */
	final void openFile() {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent
					.setDataAndType(Uri.parse("file://"
							+ file.getAbsolutePath()), new FileManager(
							context).mimeTypeOf(file.getName()));

			try {
				listUI.startActivity(intent);
			} catch (android.content.ActivityNotFoundException ex) {
				showToast(R.string.noViewer, Toast.LENGTH_LONG);
			}
		} else {
			showToast(R.string.error_find, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Sends the stored file's path to the app's own folder action, marked as coming from search,
	 * through the view's own context; when the file is missing nothing is shown.
	 */
	final void openFolder() {
		if (file.exists()) {
			Intent intent = new Intent("com.cydenex.TO.FOLDER");
			intent.setDataAndType(Uri.parse("file://"
					+ file.getAbsolutePath()),
					"com.cydenex/search");
			intent.putExtra("from-search", true);
			getContext().startActivity(intent);

		}
	}

	
	
	

	
public void setSearchListUI (SearchListUI listui){
	this.listUI=listui;
}

	/**
	 * Posting to a main-looper handler lets this be called from any thread; the toast is shown
	 * later by ToastRunnable.
	 */
	private void showToast(int stringId, int length) {
		handler
				.post(new ToastRunnable(this, stringId,
						length));
	}
	
}
