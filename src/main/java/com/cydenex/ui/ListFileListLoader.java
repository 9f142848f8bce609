/*
 * Background thread that rebuilds a list's adapter from a folder listing. run lists the folder
 * into listView.fileList while keeping the previous list, waits delay, then builds one
 * AppConstants row per file according to FileManager.viewMode. It then posts ListAdapterSetter to
 * the view's handler, and ListPostLoadUpdater after a further delay. All instances share a static
 * busy flag, so a run that starts while another load is in progress does nothing.
 */
package com.cydenex.ui;

import com.cydenex.adapter.AppConstants;
import com.cydenex.adapter.AppListAdapter;
import com.cydenex.util.FileManager;

import java.io.File;

class ListFileListLoader extends Thread {
    final UnZIPListView listView;
    final String path;
    final int delay;
    final boolean selectFirst;

    ListFileListLoader(UnZIPListView listView, String path, int delay, boolean selectFirst) {
        this.listView = listView;
        this.path = path;
        this.delay = delay;
        this.selectFirst = selectFirst;
    }

    @Override
    public void run() {
        // A request that arrives while a load is running is dropped, not queued.
        if (!UnZIPListView.loaderBusy) {
            UnZIPListView.loaderBusy = true;

            // A null or empty path keeps the current fileList and only rebuilds the rows.
            if (path != null && !path.equals("")) {
                listView.oldFileList = listView.fileList; // for monitoring
                listView.fileList = listView.fileHelper.listFiles(listView.getContext(), path);
            }

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            listView.fla = new AppListAdapter(listView.getContext());

            boolean detailedList = true;    // default
            // Note the inversion: detailedList stays true for every mode except "detailed_list".
            if (FileManager.viewMode.equals("detailed_list")) {
                detailedList = false;  // not compact mode
            }

            boolean iconMode = false;
            if (FileManager.viewMode.equals("icons")) {
                iconMode = true;
                // Icon view also turns on FileManager's selection mode; every other mode turns it
                // off.
                FileManager.selectionMode = true;
            } else {
                iconMode = false;
                FileManager.selectionMode = false;
            }

            boolean first = true;

            for (File f : listView.fileList) {
                // Below the top level, the first entry becomes a parent row. It shows the list's
                // default thumbnail and the R.string.dialog_parent label, with single spaces in
                // place of empty text.
                if (first && listView.level != 0 && f.getParent() != null) {
                    String temp = MainView.mainView.getResources().getString(R.string.dialog_parent);
                    AppConstants app;
                    if (detailedList)   // simple list
                    {
                        app = new AppConstants(listView.defaultThumbnail, " ", " ", temp, false, false, false);
                    } else {
                        app = new AppConstants(listView.defaultThumbnail, " ", " " + listView.fileHelper.formatSize(f), temp, false, false, false);
                    }
                    listView.fla.addItem(app);
                } else {
                    boolean dyn = false;
                    // A file is flagged new (dyn) only when both listings begin with the same
                    // path, which is taken to mean the same folder. For example, old [p, a] and
                    // new [p, a, b] flag only b. The get(0) call is safe here because the loop
                    // body runs only on a non-empty list.
                    if (listView.oldFileList != null && listView.oldFileList.size() > 0) {
                        if (listView.oldFileList.get(0).getAbsolutePath().equals(listView.fileList.get(0).getAbsolutePath())) {
                            // same path
                            if (!listView.oldFileList.contains(f)) {
                                dyn = true;
                            }
                        }
                    }

                    AppConstants app;
                    // Rows show the size only in compact modes, the name only in icon mode, and
                    // both size and details in "detailed_list" mode. The text fields carry a
                    // leading space.
                    if (detailedList && !iconMode) {
                        app = new AppConstants(listView.fileHelper.iconFor(f), f.getName(), " " + listView.fileHelper.formatSize(f), " ", false, dyn, detailedList);
                    } else if (iconMode) {
                        app = new AppConstants(listView.fileHelper.iconFor(f), f.getName(), " ", " ", false, dyn, detailedList);
                    } else {
                        app = new AppConstants(listView.fileHelper.iconFor(f), f.getName(), " " + listView.fileHelper.formatSize(f), listView.fileHelper.formatDetails(f), false, dyn, detailedList);
                    }

                    listView.fla.addItem(app);
                }
                first = false;
            }

            // Without a handler (view not attached), the new adapter is built but never set on the
            // list.
            if (listView.getHandler() != null) {
                listView.getHandler().post(new ListAdapterSetter(this));
                listView.getHandler().postDelayed(new ListPostLoadUpdater(this), delay);
            }

            UnZIPListView.loaderBusy = false;
        }
    }
}
