/*
 * Turns a choice from the multi-select menu into a selection mode on MainView. Each choice shows a
 * prompt toast, sets MainView.viewState and pushes it onto viewStateStack, relabels the confirm
 * button, enters multi-select mode and records an analytics event. ViewStateClickListener later
 * dispatches on the pushed state.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cydenex.util.OperationState;
import com.ixvozo.toolkit.analytics.Analytics;

class MultiSelectMenuListener implements DialogInterface.OnClickListener {
    final MainView view;

    MultiSelectMenuListener(MainView mainview) {
        view = mainview;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Choices 0 and 1 both lead to packing and differ only in the state, PACK_ZIP_STATE or
        // PACK_ENCRY_ZIP_STATE. ZipNameDialogListener checks that state to decide whether to show
        // the encryption dialog.
        if(i == 0)
        {
            view.showToast(R.string.multiple_selection, Toast.LENGTH_LONG);
            MainView.viewState = OperationState.PACK_ZIP_STATE;
            view.viewStateStack.push(MainView.viewState);
            view.confirmButton.setText(R.string.pack_files);
            view.enterMultiSelectMode();
            Analytics.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULIPLE_ZIP_CLICK", null, 0);
        }
        if (i == 1) {
			view.showToast(R.string.multiple_selection, Toast.LENGTH_LONG);
			MainView.viewState = OperationState.PACK_ENCRY_ZIP_STATE;
			view
					.viewStateStack
					.push(MainView.viewState);
			view.confirmButton
					.setText(R.string.pack_files);
			view.enterMultiSelectMode();
			
			Analytics.trackEvent(view, "CATEGORY_MENU_ITEM",
					"ACTION_MULTI_MENU_ITEM_MULTIPLE_ENCRYPTED_ZIP_CLICK",
					null, 0);

		} else if (i == 2) {
            view.showToast(R.string.delete_prompt, Toast.LENGTH_LONG);
			// In DELETE_MULTIPLE, ViewStateClickListener asks for dialog 4 once files are
			// selected.
			MainView.viewState = OperationState.DELETE_MULTIPLE;
			view.viewStateStack.push(MainView.viewState);
			view.confirmButton.setText(R.string.delete_label);
			view.enterMultiSelectMode();
			// delete multiple files.

			Analytics.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_DELETE_CLICK", null,
					0);
		}
		else if (i == 3) { // move multiple files

			view.showToast(R.string.copy_move_prompt, Toast.LENGTH_LONG);
			// MOVE_MULTIPLE and COPY_MULTIPLE both make the confirm click swap in okFileOpBtn,
			// labelled paste or copy-to.
			MainView.viewState = OperationState.MOVE_MULTIPLE;
			view.viewStateStack.push(MainView.viewState);
			view.confirmButton.setText(R.string.move_label);
			view.enterMultiSelectMode();

			Analytics.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_MOVE_CLICK", null,
					0);
		} else if (i == 4) { // copy multiple files

			view.showToast(R.string.copy_source, Toast.LENGTH_LONG);
			MainView.viewState = OperationState.COPY_MULTIPLE;
			view.viewStateStack.push(MainView.viewState);
			view.confirmButton.setText("  OK  ");
			view.enterMultiSelectMode();

			Analytics.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_COPY_CLICK", null,
					0);
		} else if (i == 5) { // rename multiple files

			view.showToast(R.string.rename_source, Toast.LENGTH_LONG);
			// In RENAME_MULTIPLE, RenameDialogListener numbers every selected file from the typed
			// name instead of renaming a single file.
			MainView.viewState = OperationState.RENAME_MULTIPLE;
			view.viewStateStack.push(MainView.viewState);
			view.confirmButton.setText("  OK  ");
			view.enterMultiSelectMode();

			Analytics.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_RENAME_CLICK", null,
					0);
		}
    }
    
}
