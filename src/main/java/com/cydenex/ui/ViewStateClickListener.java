/*
 * Confirms whichever operation MainView.viewState names when its view is clicked. Single-archive
 * states call the matching MainView start method, and the packing states pack the selection. The
 * multi-file states first check that the active grid or list view has selected files. Delete then
 * asks for dialog 4, move and copy swap the selection buttons for okFileOpBtn and
 * fileOpCancelButton, and rename asks for dialog 13. An empty selection shows a toast instead.
 */
package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.util.OperationState;

import java.util.ArrayList;

class ViewStateClickListener implements View.OnClickListener {
    final MainView view;

    ViewStateClickListener(MainView mainview) {
        view = mainview;
    }

    public void onClick(View view1)
    {
        // The states are tested in order and only the first match acts. A state matching none of
        // the branches makes the click do nothing.
        if(MainView.viewState == OperationState.UNZIP_STATE)
            view.startUnzipTask();
        else
        if(MainView.viewState == OperationState.PACK_ZIP_STATE)
            view.packSelectedFiles();
        else
		if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
			view.packSelectedFiles();
		} else
		if (MainView.viewState == OperationState.DELETE_MULTIPLE) {
			// This condition is true unless grid view has a selection. Inside it, list view is
			// checked, so the dialog follows a non-empty selection in either view, and the toast
			// covers both empty cases.
			if (!view.useGridView
					|| view.unzipGView.getFilesToPack(true).size() <= 0) {
				if(!view.useGridView && view.unzipLView.getFilesToPack(true).size() > 0) {
					// multipleSel is cleared on the view whose selection is acted on before the
					// dialog is requested.
					view.unzipLView.multipleSel = false;
					view.fileDialogs(4);
				} else{
					
					 view.showToast(R.string.no_files_selected_for_deletion, Toast.LENGTH_LONG);
				}
					
			} else {
				view.unzipGView.multipleSel = false;
				view.fileDialogs(4);
			}
		} else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
			if (view.useGridView
					&& view.unzipGView.getFilesToPack(true).size() > 0) {
				// The confirm, cancel and check-all buttons are hidden, and okFileOpBtn, labelled
				// paste, appears with fileOpCancelButton. No files are moved in this handler.
				view.unzipGView.multipleSel = false;
				view.confirmButton.setVisibility(View.GONE);
				view.cancelButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				view.okFileOpBtn.setVisibility(View.VISIBLE);
				view.okFileOpBtn.setText(R.string.paste_label);

				view.fileOpCancelButton.setVisibility(View.VISIBLE);
			} else if (!view.useGridView
					&& view.unzipLView.getFilesToPack(true).size() > 0) {
				view.unzipLView.multipleSel = false;
				view.confirmButton.setVisibility(View.GONE);
				view.cancelButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				view.okFileOpBtn.setVisibility(View.VISIBLE);
				view.okFileOpBtn.setText(R.string.paste_label);

				view.fileOpCancelButton.setVisibility(View.VISIBLE);
			} else {
				view.showToast(R.string.no_files_selected_for_moving, Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
			if (view.useGridView
					&& view.unzipGView.getFilesToPack(true).size() > 0) {
				view.unzipGView.multipleSel = false;
				view.confirmButton.setVisibility(View.GONE);
				view.cancelButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				view.okFileOpBtn.setVisibility(View.VISIBLE);
				// Copy uses the same button swap as move and differs only in the copy_to label.
				view.okFileOpBtn.setText(R.string.copy_to);

				view.fileOpCancelButton.setVisibility(View.VISIBLE);
			} else if (!view.useGridView && view.unzipLView.getFilesToPack(true).size() > 0) {
				view.unzipLView.multipleSel = false;
				view.confirmButton.setVisibility(View.GONE);
				view.cancelButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				view.okFileOpBtn.setVisibility(View.VISIBLE);
				view.okFileOpBtn.setText(R.string.copy_to);

				view.fileOpCancelButton.setVisibility(View.VISIBLE);

			} else {
				view.showToast(R.string.no_files_selected_for_copying,
						Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.RENAME_MULTIPLE) {
			if (view.useGridView
					&& view.unzipGView.getFilesToPack(true).size() > 0) {
				view.unzipGView.multipleSel = false;
				view.confirmButton.setVisibility(View.GONE);
				view.cancelButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);
				// Rename asks for dialog 13, the same id RenameDialogListener requests when the
				// typed name is empty.
				MainView.mainView.fileDialogs(13);
			} else if (!view.useGridView
					&& view.unzipLView.getFilesToPack(true).size() > 0) {
				view.unzipLView.multipleSel = false;
				view.confirmButton.setVisibility(View.GONE);
				view.cancelButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);
				MainView.mainView.fileDialogs(13);
			} else {
				view.showToast(R.string.no_files_selected_for_rename,
						Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
			ArrayList exists;
			if (view.useGridView)
				exists = view.unzipGView.getFilesToExtract();
			else
				exists = view.unzipLView.getFilesToExtract();
			// This state reads getFilesToExtract rather than getFilesToPack. Only a non-empty list
			// reaches startUnzipSelectedTask; an empty one shows a toast.
			if (exists.size() > 0)
				view.startUnzipSelectedTask(exists);
			else
				view.showToast(R.string.no_files_selected_for_extrating,
						Toast.LENGTH_LONG);
		} else if (MainView.viewState == OperationState.VIEW_RAR_ARCHIVE_STATE) {
			// VIEW_RAR_ARCHIVE_STATE, set by ViewRarArchiveTask, goes straight to
			// startExtractSelected with no selection check in this handler.
			view.startExtractSelected();
		} else if (MainView.viewState == OperationState.UNGZIP_STATE)
			view.startUngzipTask();
		else if (MainView.viewState == OperationState.UNBZIP_STATE)
			view.startUnbzipTask();
		else if (MainView.viewState == OperationState.UNRAR_STATE)
			view.startUnrarTask();
		else if (MainView.viewState == OperationState.UNTAR_STATE)
			view.startUntarTask();
	}
    
}
