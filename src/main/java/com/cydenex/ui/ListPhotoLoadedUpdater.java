/*
 * Runnable that attaches a decoded thumbnail to its list item and notifies the list's adapter so
 * the row redraws. It must run on the UI thread.
 */
package com.cydenex.ui;

import android.graphics.Bitmap;

import com.cydenex.adapter.AppConstants;

class ListPhotoLoadedUpdater implements Runnable {
    final UnZIPListView listView;
    final AppConstants item;
    final Bitmap bitmap;

    ListPhotoLoadedUpdater(UnZIPListView listView, AppConstants app, Bitmap bitmap) {
        this.listView = listView;
        this.item = app;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        item.setBitmap(bitmap);
        listView.fla.notifyDataSetChanged();
    }
}
