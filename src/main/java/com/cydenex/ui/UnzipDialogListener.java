/*
 * Dispatches a choice from an action dialog. Choice 0 runs a BunzipTask on a new thread after
 * showing the title progress bar on phones, 1 shows the unbzip start screen, and 2 shares the
 * file. Choices 0 and 1 act only in NEUTRAL_STATE.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.view.View;

import com.cydenex.util.OperationState;

class UnzipDialogListener implements DialogInterface.OnClickListener {
    final MainView view;
    
 UnzipDialogListener(MainView mainview) {
        view = mainview;
    }
    
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == 0)
        {
            final BunzipTask bunzipTask = new BunzipTask(this);
            final Thread bunzipThread = new Thread(bunzipTask);
            if(MainView.viewState == OperationState.NEUTRAL_STATE)
            {
                if(MainView.IS_PHONE && view.titleProgressBar != null)
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                bunzipThread.start();
            }
        } else
        if(i == 1)
        {
            if(MainView.viewState == OperationState.NEUTRAL_STATE && MainView.viewState == OperationState.NEUTRAL_STATE)
                view.showUnbzipStart();
        } else
        if(i == 2)
            view.shareFile();
    }

 
}
