/*
 * Reads a whole text file off the UI thread and posts the text, or an error message, through the
 * activity's handler.
 */
package com.cydenex.ui;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class TextFileLoader implements Runnable {
    final TextActivity activity;
    final String path;

    TextFileLoader(TextActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        StringBuilder text = new StringBuilder();

        // FileReader uses the platform default charset. The reader is closed on every way out.
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {

            // count is the number of chars each read filled, and only those are appended.
            char[] buffer = new char[1024];
            int count;

            while ((count = br.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        }
        catch (IOException ioe) {
            // On an I/O error, any partial text is thrown away and only the error message is
            // shown.
            activity.handler.post(new TextErrorUpdater(this));

            return;
        }
        catch (Throwable t) {
            // Any other failure still shows the text read so far, then rethrows.
            activity.handler.post(new TextViewUpdater(this, text));
            throw t;
        }
        activity.handler.post(new TextViewUpdater(this, text));
    }
}
