/*
 * A runnable that sets the shared state to DELETE_MULTIPLE and pushes it on the view's state
 * stack. It then passes the visible browser's selected paths to fileOps.deleteSelected.
 */
package com.cydenex.ui;

import com.cydenex.util.OperationState;

class DeleteSelectionTask implements Runnable {
	final MainView view;

	DeleteSelectionTask(MainView view) {
		this.view = view;
	}

	public void run() {
		MainView.viewState = OperationState.DELETE_MULTIPLE;
		view.viewStateStack.push(MainView.viewState);
		if (view.useGridView) {
			view.fileOps.deleteSelected(view.unzipGView.getFilesToPack(false),
					MainView.mainView);
		} else {
			view.fileOps.deleteSelected(view.unzipLView.getFilesToPack(false),
					MainView.mainView);
		}
	}
}
