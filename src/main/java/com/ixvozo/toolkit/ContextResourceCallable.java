/*
 * Opens a raw resource by id through the application context, returning a new stream per call that
 * the caller must close.
 */
package com.ixvozo.toolkit;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.Callable;

final class ContextResourceCallable implements Callable {

    final Context context;
    final int     resId;

    ContextResourceCallable(Context theContext, int theResId) {
        context = theContext;
        resId = theResId;
    }

    @Override
    public Object call() {
        return openStream();
    }

    public InputStream openStream() {
        return context.getApplicationContext().getResources().openRawResource(resId);
    }
}
