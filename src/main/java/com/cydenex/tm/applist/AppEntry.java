/*
 * One row of the app list, holding icon, display name, summary and a checked flag that starts
 * false. toString returns the name, which the row title and the recorded CheckedApp both use.
 */
package com.cydenex.tm.applist;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppEntry implements Serializable {
    
    final AppsTaskListView listView;
        
    public Drawable icon;
    public String name;
    String summary;
    public boolean checked;

    AppEntry(AppsTaskListView listView, 
              Drawable icon, 
              String name,
              String summary) {
        this.listView = listView;
        this.icon = icon;        
        this.name = name;
        this.summary = summary;
        this.checked = false;
    }

    @Override
    public String toString() {
        return name;
    }    
}
