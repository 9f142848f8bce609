/*
 * Runnable that shows the text a TextFileLoader gathered in its activity's text view; it runs on
 * the handler's thread.
 */
package com.cydenex.ui;

class TextViewUpdater implements Runnable {
    final TextFileLoader loader;
    final StringBuilder builder;

    TextViewUpdater(TextFileLoader loader, StringBuilder builder) {
        this.loader = loader;
        this.builder = builder;
    }

    @Override public void run() {
        loader.activity.textView.setText(builder);
    }
}
