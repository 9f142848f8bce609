/*
 * Click handler that ends the pending file operation when the shared static view state is copy,
 * neutral, move-multiple or copy-multiple; in any other state the click does nothing.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.R;
import com.cydenex.util.OperationState;

class CancelButtonListener implements View.OnClickListener {

    final MainView view;

    CancelButtonListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // change the button text.
        if (MainView.viewState == OperationState.COPY_STATE) {
            // Only in copy state is the paste button's label reset before the operation is
            // cancelled.
            view.okFileOpBtn.setText(R.string.menu_paste);
            view.cancelFileOperation();
        } else if (MainView.viewState == OperationState.NEUTRAL_STATE) {
            view.cancelFileOperation();
        } else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
            view.cancelFileOperation();
        } else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
            view.cancelFileOperation();
        }
    }

}
