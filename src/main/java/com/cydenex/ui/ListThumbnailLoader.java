/*
 * Background thread that decodes thumbnails for the list rows now on screen. For each visible
 * position, it pairs the adapter item with the file at the same index in listView.fileList. It
 * decodes image files with BitmapUtils or takes a video frame, then passes each bitmap to
 * listView.photoLoaded. Null items and items already marked loaded are skipped, so repeated runs
 * touch only new rows.
 */
package com.cydenex.ui;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AbsListView;

import com.cydenex.adapter.AppConstants;
import com.cydenex.util.BitmapUtils;

class ListThumbnailLoader extends Thread {
    final UnZIPListView listView;
    final AbsListView visibleView;

    ListThumbnailLoader(UnZIPListView listView, AbsListView visibleView) {
        this.listView = listView;
        this.visibleView = visibleView;
    }

    @Override
    public void run() {
        int start = visibleView.getFirstVisiblePosition();
        // The visible range is inclusive: first position 10 with 6 children gives positions 10 to
        // 15.
        int end = start + visibleView.getChildCount() - 1;

        if (listView != null) {
            for (int i = start; i <= end; i++) {
                // The loop stops at the end of either list, since the adapter and the file list
                // are indexed in step.
                if (i >= listView.fla.getCount() || i >= listView.fileList.size()) {
                    break;
                }

                AppConstants app = (AppConstants) listView.fla.getItem(i);
                if (app != null) {

                    if (!app.loaded) {
                        if (listView.fileList.get(i) != null) {
                            String path = listView.fileList.get(i).getAbsolutePath();

                            // Extensions are matched ignoring case, so "IMG.JPG" counts as an
                            // image.
                            if (path.toLowerCase().endsWith(".jpg") ||
                                    path.toLowerCase().endsWith(".jpeg") ||
                                    path.toLowerCase().endsWith(".png") ||
                                    path.toLowerCase().endsWith(".bmp") ||
                                    path.toLowerCase().endsWith(".gif")) {
                                Bitmap b;

                                try {
                                    // One retry follows an OutOfMemoryError; a second one is not
                                    // caught and ends this thread.
                                    b = BitmapUtils.decodeThumbnail(path);
                                    // loaded is set even when decoding returns null, so a file
                                    // that fails is not tried again on the next scroll.
                                    app.loaded = true;
                                } catch (OutOfMemoryError e) {
                                    // retry
                                    b = BitmapUtils.decodeThumbnail(path);
                                    app.loaded = true;
                                }

                                if (b != null) {
                                    listView.photoLoaded(b, app);
                                }
                            } else if (path.toLowerCase().endsWith(".mp4") || path.toLowerCase().endsWith(".mkv") ||
                                    path.toLowerCase().endsWith(".3gp") || path.toLowerCase().endsWith(".webm")) {
                                // ThumbnailUtils needs API level 8; on older systems, videos are
                                // never marked loaded.
                                if (Build.VERSION.SDK_INT >= 8) {
                                    Bitmap b = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                                    b = BitmapUtils.scaleBitmap(b);
                                    app.loaded = true;
                                    if (b != null) {
                                        listView.photoLoaded(b, app);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
