/*
 * Dispatches a choice from the rar action dialog. Choice 0 extracts everything on an UnrarTask
 * thread, 1 shows the unrar start screen, 2 lists the archive's entries on a ViewRarArchiveTask
 * thread, and 3 shares the file. Choices 0 to 2 act only in NEUTRAL_STATE.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.cydenex.util.OperationState;

class UnrarActionListener implements
DialogInterface.OnClickListener {
	final MainView view;

	UnrarActionListener(MainView mainview) {
		view = mainview;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if(i == 0)
		{
			UnrarTask unrarTask = new UnrarTask(this);
			Thread unrarThread = new Thread(unrarTask);
			if(MainView.viewState == OperationState.NEUTRAL_STATE)
			{
				if(MainView.IS_PHONE && view.titleProgressBar != null)
					view.titleProgressBar.setVisibility(View.VISIBLE);
				unrarThread.start();
				// Unlike the tar path, this handler switches the state to UNRAR_STATE right after
				// starting the thread, rather than leaving it to the worker.
				MainView.viewState = OperationState.UNRAR_STATE;
				view.viewStateStack.push(MainView.viewState);
			}
		} else
			if(i == 1)
			{
				if(MainView.viewState == OperationState.NEUTRAL_STATE)
					view.showUnrarStart();
			} else
				if(i == 2)
				{
					if(MainView.viewState == OperationState.NEUTRAL_STATE) {
						view.showToast(R.string.gathering_rar_list, Toast.LENGTH_SHORT);
						ViewRarArchiveTask aexTask = new ViewRarArchiveTask(this);
						final Thread listThread = new Thread(aexTask);
						if(MainView.viewState == OperationState.NEUTRAL_STATE)
							listThread.start();
						else
							view.showToast(R.string.tar_already_running, Toast.LENGTH_LONG);
					}
				} else
					if(i == 3)
						view.shareFile();
	}

	
}
