/*
 * Opens a resource from the class loader as a fresh InputStream on each call, failing with the
 * platform's NotFoundException when the path is absent.
 */
package com.ixvozo.toolkit;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.concurrent.Callable;

final class ClassLoaderResourceCallable implements Callable {

    final ClassLoader           classLoader;
    final String                resourcePath;
    final String                resourceName;

    ClassLoaderResourceCallable(ClassLoader theClassLoader, String theResourcePath, String theResourceName) {
        classLoader = theClassLoader;
        resourcePath = theResourcePath;
        resourceName = theResourceName;
    }

    @Override
    public Object call() {
        return openStream();
    }

    public InputStream openStream() {
        InputStream theInputStream = classLoader.getResourceAsStream(resourcePath);
        if (theInputStream != null) {
            return theInputStream;
        }
        // The exception carries the caller-facing name, not the lookup path, so messages match
        // what the caller asked for.
        throw new Resources.NotFoundException(resourceName);
    }
}
