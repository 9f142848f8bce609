/*
 * Runs a file search off the UI thread, using the current state of SearchUI's widgets. It builds
 * an AND of Commons IO filters from the search text and, while the advanced panel is shown, from
 * the checked size and date bounds. It then lists matching files under the chosen folder into the
 * shared FileManager.selectedFiles. Finally it posts SearchDoneTask to close the progress dialog
 * and opens SearchListUI when anything was found. Nothing is listed when the search text is empty.
 */
package com.cydenex.search;

import android.content.Intent;

import com.cydenex.util.FileManager;

import java.io.File;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

class SearchThread extends Thread
{
	final SearchUI searchUI;
	
	SearchThread(SearchUI s) {
		searchUI= s;
	}
	
	@Override
	public void run() { 
		// Cleared first so an earlier result never survives a search that lists nothing.
		FileManager.selectedFiles= null;
		org.apache.commons.io.filefilter.AndFileFilter criteria = new org.apache.commons.io.filefilter.AndFileFilter();
		// Size and date bounds apply only while the advanced panel is on screen; when it is
		// hidden, its checked boxes are ignored.
		if(searchUI.advancedPanel.isShown()) {
			if(searchUI.largerThanCheckBox.isChecked()) {
				searchUI.largerSizeText= searchUI.largerSizeInput.length() > 0 ? searchUI.largerSizeInput.getText().toString() : "0";
				// Input is kilobytes, e.g. 2048 becomes 2097152 bytes; an empty field counts as 0,
				// as saveComponentsState stores it.
				criteria.addFileFilter(new SizeFileFilter(Long.parseLong(searchUI.largerSizeText) * 1024, true));
			}
			// With false the filter keeps files strictly smaller than the bound, while the true
			// above keeps files of at least that size.
			if(searchUI.lessThanCheckBox.isChecked()) {
				searchUI.lessSizeText= searchUI.lessSizeInput.length() > 0 ? searchUI.lessSizeInput.getText().toString() : "0";
				criteria.addFileFilter(new SizeFileFilter(Long.parseLong(searchUI.lessSizeText) * 1024, false));
			}
			// Keeps files modified after midnight, in the default time zone, at the start of the
			// chosen day; the month is zero-based.
			if(searchUI.fromDateCheckBox.isChecked()) {
				GregorianCalendar time= new GregorianCalendar(searchUI.fromDateYear, searchUI.fromDateMonth, searchUI.fromDateDay);
				criteria.addFileFilter(new org.apache.commons.io.filefilter.AgeFileFilter(time.getTimeInMillis(), false));
			}
			if(searchUI.toDateCheckBox.isChecked()) {
				// The end of the chosen day: midnight at the start of the next, less a millisecond.
				GregorianCalendar time= new GregorianCalendar(searchUI.toDateYear, searchUI.toDateMonth, searchUI.toDateDay + 1);
				// With the defaults 2020, 11, 31 the lenient calendar rolls day 32 over to 1
				// January 2021, so files modified up to 31 December 2020 23:59:59.999 pass.
				criteria.addFileFilter(new org.apache.commons.io.filefilter.AgeFileFilter(time.getTimeInMillis() - 1, true));
			}
		}
		
		String searchText= searchUI.searchInput.getText().toString();
		// The file name must contain the text anywhere, in any case: "*doc*" matches "MyDocs.txt".
		if(searchText.length() > 0)
			criteria.addFileFilter(new WildcardFileFilter("*" + searchUI.searchInput.getText().toString() + "*", org.apache.commons.io.IOCase.INSENSITIVE));
		
		// A null directory filter makes listFiles stay in the chosen folder; TrueFileFilter
		// descends into every subfolder.
		org.apache.commons.io.filefilter.IOFileFilter subfolders= searchUI.searchInSubfoldersCheckBox.isChecked() ? TrueFileFilter.INSTANCE : null;
		int selectedIndex= searchUI.folderSpinner.getSelectedItemPosition();
		// The spinner holds the Strings built by SearchUI.updateStorage, the first being the full
		// current path.
		String selectedFolder= (String)searchUI.folderSpinner.getItemAtPosition(selectedIndex);
		// Both branches list only when there is search text; otherwise selectedFiles stays null.
		if(selectedFolder.equalsIgnoreCase(searchUI.currentPath) && searchText.length() > 0) {
			FileManager.selectedFiles = FileUtils.listFiles(new File(selectedFolder), criteria, subfolders);						
		}
		else if(searchText.length() > 0) {
			// spinner entries below the first are folder names relative to the current path
			if(new File(searchUI.currentPath, selectedFolder).isDirectory())
				FileManager.selectedFiles = FileUtils.listFiles(new File(searchUI.currentPath, selectedFolder), criteria, subfolders);
		}

		// Posted through the activity's handler so the dialog and toast are handled on that
		// thread; it may run before or after the activity below starts.
		searchUI.handler.post(new SearchDoneTask(this));
		// Results reach SearchListUI through the static FileManager.selectedFiles, not through the
		// intent.
		if(FileManager.selectedFiles != null && FileManager.selectedFiles.size() > 0) {
			Intent intent= new Intent(searchUI, SearchListUI.class);
			searchUI.startActivity(intent);
		}
	}
}
