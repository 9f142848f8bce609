/*
 * Runnable posted by TextFileLoader when a read fails; it shows the R.string.fileview_error
 * message.
 */
package com.cydenex.ui;

class TextErrorUpdater implements Runnable {
    final TextFileLoader loader;

    TextErrorUpdater(TextFileLoader loader) {
        this.loader = loader;
    }

    @Override public void run() {
        loader.activity.textView.setText(R.string.fileview_error);
    }
}
