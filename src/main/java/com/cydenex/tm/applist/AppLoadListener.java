/*
 * Empty interface; AppsTaskListView stores registered instances but never calls them.
 */
package com.cydenex.tm.applist;

public interface AppLoadListener {
}
