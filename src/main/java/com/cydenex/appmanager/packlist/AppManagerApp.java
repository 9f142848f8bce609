/*
 * Holds the app list shared statically by the list view and backup tasks.
 */
package com.cydenex.appmanager.packlist;

import android.app.Application;

import com.cydenex.appmanager.AppInfo;

import java.util.ArrayList;

public class AppManagerApp extends Application {
    public static ArrayList <AppInfo>apps;
}
