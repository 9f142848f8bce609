/*
 * Posted by SearchThread to SearchUI's handler when a search ends. It closes the progress dialog
 * and shows a toast with the number of files in FileManager.selectedFiles followed by the items
 * string.
 */
package com.cydenex.search;

import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.FileManager;

class SearchDoneTask implements Runnable
{
	private final SearchThread searchThread;
	
	SearchDoneTask(SearchThread t) {
		searchThread= t;
	}
	
	@Override
	public void run()
	{
		// Runs on the handler's thread, where the dialog and toast may be touched; a null result
		// counts as 0.
		searchThread.searchUI.progressDialog.cancel();
		int selectionCount= 0;
		if(FileManager.selectedFiles != null)
			selectionCount= FileManager.selectedFiles.size();
		
		String message= searchThread.searchUI.getResources().getString(R.string.items);
		Toast.makeText(searchThread.searchUI, selectionCount + " " + message, Toast.LENGTH_LONG).show();
	}
}
