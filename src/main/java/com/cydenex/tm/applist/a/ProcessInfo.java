/*
 * Data for one listed process. The icon is transient and is skipped on serialization; cpuUsage
 * starts empty.
 */
package com.cydenex.tm.applist.a;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ProcessInfo implements Serializable {    
    public String cpuUsage = "";
    public transient Drawable icon;
    public CharSequence label;
    public java.lang.String packageName;
    public java.lang.String summary;
}
