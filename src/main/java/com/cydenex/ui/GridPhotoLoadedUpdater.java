/*
 * Runnable that attaches a decoded thumbnail to its grid item and notifies the grid's adapter so
 * the cell redraws. It must run on the UI thread.
 */
package com.cydenex.ui;

import android.graphics.Bitmap;

import com.cydenex.adapter.AppConstants;

class GridPhotoLoadedUpdater implements Runnable {
    final UnZIPGridView gridView;
    final AppConstants item;
    final Bitmap bitmap;

    GridPhotoLoadedUpdater(UnZIPGridView gridView, AppConstants app, Bitmap bitmap) {
        this.gridView = gridView;
        this.item = app;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        item.setBitmap(bitmap);
        gridView.fla.notifyDataSetChanged();
    }
}
