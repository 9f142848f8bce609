/*
 * Dialog button handler that ignores which button was pressed and renames the stored file to the
 * stored name, passing true for both renameFile flags.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

import java.io.File;

class OverwriteClickListener implements DialogInterface.OnClickListener {

    final MainView view;
    final File file;
    final String name;

    OverwriteClickListener(MainView view, File file, String name) {
        this.view = view;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        view.renameFile(file, name, true, true);
    }
}
