/*
 * Serializable record of an app's name, icon and checked state; CheckChangeListener sets name and
 * checked.
 */
package com.cydenex.tm.applist.a;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class CheckedApp implements Serializable {
    public Drawable icon;
    public String name; 
    public boolean checked;
}
