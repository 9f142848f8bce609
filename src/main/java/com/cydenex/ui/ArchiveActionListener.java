/*
 * Routes a choice from an archive action dialog to MainView. Extraction runs an UntarTask on a new
 * thread, and the other choices call MainView directly. Choices 0 to 2 act only while
 * MainView.viewState is NEUTRAL_STATE, and sharing always proceeds.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.view.View;

import com.cydenex.util.OperationState;

	/**
	 * Handles the tar archive action dialog: 0 extracts, 1 shows the untar-start screen, 2 starts
	 * a gzip, 3 shares.
	 */
	class ArchiveActionListener implements DialogInterface.OnClickListener {
	    final MainView view;

	    ArchiveActionListener(MainView mainview) {
	        view = mainview;
	    }

	    public void onClick(DialogInterface dialoginterface, int i)
	    {
	        if(i == 0)
	        {
	            // The UntarTask thread starts only in NEUTRAL_STATE. The worker itself, not this
	            // handler, then switches the state to UNTAR_STATE.
	            UntarTask untarTask = new UntarTask(this);
	            Thread untarProgressThread = new Thread(untarTask);
	            if(MainView.viewState == OperationState.NEUTRAL_STATE)
	            {
	                if(MainView.IS_PHONE && view.titleProgressBar != null)
	                    view.titleProgressBar.setVisibility(View.VISIBLE);
	                untarProgressThread.start();
	            }
	        } else
	        if(i == 1)
	        {
	            if(MainView.viewState == OperationState.NEUTRAL_STATE && MainView.viewState == OperationState.NEUTRAL_STATE)
	                view.showUntarStart();
	        } else
	        if(i == 2)
	        {
	            if(MainView.viewState == OperationState.NEUTRAL_STATE)
	                view.startGzipTask();
	        } else
	        if(i == 3)
	            view.shareFile();
	    }
	}
