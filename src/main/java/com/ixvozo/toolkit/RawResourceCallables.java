package com.ixvozo.toolkit;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Factories for callables that open raw resources, either through the class loader
 * or through the application's resources.
 */
public final class RawResourceCallables {

    /**
     * Holds only static factories.
     */
    private RawResourceCallables() {
    }

    //
    // Raw resource read through the class loader
    //
    public static Callable rawResourceFromAsset(String theResourceAssetPath) {
        // Only paths under res/raw/ are accepted; anything else throws IllegalArgumentException.
        if (!theResourceAssetPath.startsWith("res/raw/"))
            throw new IllegalArgumentException();

        // "res/raw/x" is looked up as "com/ixvozo/toolkit/res/raw/x".
        String theActualResPath = "com/ixvozo/toolkit/" + theResourceAssetPath;

        ClassLoader theClassLoader = RawResourceCallables.class.getClassLoader();
        // Checks early, so a missing resource fails when the callable is built, not when it is
        // called. The probe stream is not closed.
        if (theClassLoader.getResourceAsStream(theActualResPath) == null) {
            throw new Resources.NotFoundException(theResourceAssetPath);
        }

        return new ClassLoaderResourceCallable(theClassLoader, theActualResPath, theResourceAssetPath);
    }

    //
    // Raw resource read through the application's resources
    //
    public static Callable rawResource(Context theContext, int theResId) {
        try {
            // The stream is opened and closed only to check the id; a missing id throws
            // NotFoundException from openRawResource.
            theContext.getApplicationContext().getResources().openRawResource(theResId).close();
        } catch (IOException e) {
            throw new Resources.NotFoundException();
        }

        return new ContextResourceCallable(theContext, theResId);
    }

}
