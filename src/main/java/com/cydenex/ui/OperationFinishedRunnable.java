/*
 * Tears down after a file operation: it releases the wake lock, clears multiple selection,
 * dismisses the progress dialog, resets TransferStats and shows a toast picked by resultCode. Code
 * 20 also refreshes the active view and reselects its position, and codes 30 to 61 also call
 * resetAfterPaste. When the activity is not resumed it also posts a notification. Last, it removes
 * MainView as a listener from fileOps and moves viewState back to whatever is under the popped top
 * of viewStateStack, or to NEUTRAL_STATE.
 */
package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.OperationState;
import com.cydenex.util.TransferStats;

/**
 * Runs when a file operation has finished.
 *
 *<br>The paramater is the result code
 *that determines the operation performed
 *
 * @see java.lang.Runnable
 * @see MainView
 *
 */
class OperationFinishedRunnable implements Runnable {
	/**
	 * Even values mean finished and odd values mean cancelled; a code not matched below shows no
	 * toast but still runs the rest of the teardown.
	 */
	final int resultCode;
	final MainView mainView;
	OperationFinishedRunnable(MainView mainView, int resultCode) {
		this.mainView=mainView; this.resultCode=resultCode;
	}
	@Override
	public void run() {
		AppSettings.releaseWakeLock();

		//set to original view state      
		if(mainView.useGridView) mainView.unzipGView.multipleSel=false;
		else mainView.unzipLView.multipleSel=false;

		//kill progress bar
		if(MainView.mProgressDialog!=null) 
			if(MainView.mProgressDialog.isShowing()) MainView.mProgressDialog.dismiss();

		//reset ProgressBar data
		TransferStats.reset();

		//unzip needs to refresh list after completion
		if(resultCode==20) {
			mainView.showToast(R.string.unzip_finished, Toast.LENGTH_LONG);

			//refresh unzip directory and re-select item
			if(mainView.useGridView) {
				mainView.unzipGView.refreshList(0);
				mainView.unzipGView.setSelection(mainView.unzipGView.position);
			}
			else {
				mainView.unzipLView.refreshList(0);
				mainView.unzipLView.setSelection(mainView.unzipLView.position);
			}
		}
		else if(resultCode==21) {
			mainView.showToast(R.string.action_cancelled, Toast.LENGTH_LONG);
		}
		else if(resultCode==30) {
			mainView.showToast(R.string.copy_finished, Toast.LENGTH_LONG);
			mainView.resetAfterPaste();
		}
		else if(resultCode==31) {
			mainView.showToast(R.string.copy_cancelled, Toast.LENGTH_LONG);
			mainView.resetAfterPaste();
		}
		else if(resultCode==40) {
			mainView.showToast(R.string.move_finished, Toast.LENGTH_LONG);
			mainView.resetAfterPaste();
		}
		else if(resultCode==41) {
			mainView.showToast(R.string.move_cancelled, Toast.LENGTH_LONG);
			mainView.resetAfterPaste();
		}
		else if(resultCode==60) {
			mainView.showToast(R.string.gzip_finished, Toast.LENGTH_LONG);
			mainView.resetAfterPaste();
		}
		else if(resultCode==61) {
			mainView.showToast(R.string.gzip_cancelled, Toast.LENGTH_LONG);
			mainView.resetAfterPaste();
		}

		//only show notification if not in foreground
		if(!mainView.resumed) {	  
			// Even codes report a finished operation, odd codes a cancelled one.
			String msg="";
			if(resultCode%2==0)
				msg = mainView.getResources().getString(R.string.one_done);
			else msg = mainView.getResources().getString(R.string.action_cancelled);
			// The last argument uses the same parity test, so 30 gives str_complete and 31 gives
			// operation_cancelled; fileOps must be non-null here and at the removeListener call.
			mainView.fileOps.showNotification(mainView.getResources(), mainView.getApplicationContext(),
					msg, mainView.getResources().getString(resultCode%2==0 ? R.string.str_complete : R.string.operation_cancelled));
		}

		mainView.fileOps.removeListener(MainView.mainView);

		// This test must run before viewState is overwritten below, or the title progress bar
		// would never be hidden for these four states.
		if(MainView.viewState==OperationState.COPY_MULTIPLE || 
				MainView.viewState==OperationState.COPY_STATE ||
				MainView.viewState==OperationState.DELETE_MULTIPLE ||
				MainView.viewState==OperationState.MOVE_MULTIPLE)
			if(MainView.IS_PHONE)
				if(mainView.titleProgressBar!=null)
					mainView.titleProgressBar.setVisibility(View.GONE);

		MainView.viewState = OperationState.NEUTRAL_STATE;

		// For a stack of [A, UNZIP_STATE], the pop leaves A, which becomes viewState; for
		// [UNZIP_STATE] alone, the stack ends empty and NEUTRAL_STATE stays.
		if(mainView.viewStateStack.size()>0) mainView.viewStateStack.pop();
		if(mainView.viewStateStack.size()>0) MainView.viewState = mainView.viewStateStack.peek();

		if(mainView.useGridView) mainView.unzipGView.setSelection(mainView.unzipGView.position);
		else mainView.unzipLView.setSelection(mainView.unzipLView.position);
	}
}
