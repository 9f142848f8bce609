package com.cydenex.ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.cydenex.util.TransferStats;

/**
 *Keep sizing logic on background thread
 *<br>and only update on ui thread
 *
 */
class ArchiveSizeRunnable implements Runnable {
	final ArrayList selectedEntries;
	final String archivePath;
	final String destinationPath;
	final MainView mainView;
	ArchiveSizeRunnable(MainView mainView, String archivePath, String destinationPath, ArrayList selectedEntries) {
		this.mainView=mainView;
		this.archivePath=archivePath;
		this.destinationPath=destinationPath;
		this.selectedEntries=selectedEntries;
	}
	@Override
	public void run() {
		// When isEncrypted returns true, sizing is skipped and the dialog is shown on the UI thread
		// instead.
		if(mainView.zipTask.isEncrypted(archivePath)) 
			mainView.handler.post(new ArchiveSizeDoneRunnable(this));
		else {
			// The destination path is shown as the status text.
			String msg=destinationPath;
			MainView.mainView.postStatusText(msg);
			//reset ProgressBar data
			TransferStats.reset();

			ArrayList tempEntries = selectedEntries;
			int sz = tempEntries.size();

			//sum the sizes of the selected entries
			File sourceFile = new File(archivePath);
			org.apache.commons.compress.archivers.zip.ZipFile zipArchive = null;
			// If opening fails, zipArchive stays null, nothing is summed and the extraction below
			// reports the failure.
			try {zipArchive = new org.apache.commons.compress.archivers.zip.ZipFile(sourceFile, "utf-8");}
			catch (IOException ioe) {}
			org.apache.commons.compress.archivers.zip.ZipArchiveEntry fileEntry;
			for(int i=0; zipArchive != null && i<sz; i++) {
				fileEntry = zipArchive.getEntry((String) tempEntries.get(i));
				// Names not found in the archive add nothing to the total.
				if(fileEntry == null) continue;
				// totalBytes is used here to accumulate the total byte count of the selected
				// entries.
				TransferStats.totalBytes = TransferStats.totalBytes+fileEntry.getSize();
			}

			//one percent of the total size, used by the progress bar
			try {TransferStats.ratio = TransferStats.totalBytes/100;}
			catch(ArithmeticException e) {TransferStats.ratio = 1; }
			
			// Extraction runs on this same background thread once the total is known.
			if(mainView.useGridView)
				mainView.zipTask.extractSelected(mainView.unzipGView.getUNZIPSourceFilePath(), 
						mainView.unzipGView.getExtractToFolder(), selectedEntries);
			else mainView.zipTask.extractSelected(mainView.unzipLView.getUNZIPSourceFilePath(), 
					mainView.unzipLView.getExtractToFolder(), selectedEntries);
		}//end else
	}
}
