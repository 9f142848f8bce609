/*
 * Background thread that rebuilds a grid's adapter from a folder listing. run lists the folder
 * into gridView.fileList while keeping the previous list, waits delay, then builds one
 * AppConstants row per file according to FileManager.viewMode. It then posts GridAdapterSetter to
 * the view's handler, and GridPostLoadUpdater after a further delay. All instances share a static
 * busy flag, so a run that starts while another load is in progress does nothing.
 */
package com.cydenex.ui;

import com.cydenex.adapter.AppConstants;
import com.cydenex.adapter.AppListAdapter;
import com.cydenex.util.FileManager;

import java.io.File;

class GridFileListLoader extends Thread {
    final UnZIPGridView gridView;
    final String path;
    final int delay;
    final boolean selectFirst;

    GridFileListLoader(UnZIPGridView gridView, String path, int delay, boolean selectFirst) {
        this.gridView = gridView;
        this.path = path;
        this.delay = delay;
        this.selectFirst = selectFirst;
    }

    @Override
    public void run() {
        // A request that arrives while a load is running is dropped, not queued.
        if (!UnZIPGridView.loaderBusy) {
            UnZIPGridView.loaderBusy = true;

            // An empty path keeps the current fileList and only rebuilds the rows.
            if (!path.equals("")) {
                gridView.oldFileList = gridView.fileList; // for monitoring
                gridView.fileList = gridView.fileHelper.listFiles(gridView.getContext(), path);
            }

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            gridView.fla = new AppListAdapter(gridView.getContext());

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

            for (File f : gridView.fileList) {
                // Below the top level, the first entry becomes a parent row. It shows the grid's
                // stock icon and the R.string.dialog_parent label in place of a file name.
                if (first && gridView.level != 0 && f.getParent() != null) {
                    String temp = MainView.mainView.getResources().getString(R.string.dialog_parent);
                    AppConstants app;
                    if (detailedList)   // simple list
                    {
                        app = new AppConstants(gridView.icon, "", "", temp, false, false, false);
                    } else {
                        app = new AppConstants(gridView.icon, "", gridView.fileHelper.formatSize(f), temp, false, false, false);
                    }
                    gridView.fla.addItem(app);
                } else {
                    boolean dyn = false;
                    // A file is flagged new (dyn) only when both listings begin with the same
                    // path, which is taken to mean the same folder. For example, old [p, a] and
                    // new [p, a, b] flag only b. The get(0) call is safe here because the loop
                    // body runs only on a non-empty list.
                    if (gridView.oldFileList != null && gridView.oldFileList.size() > 0) {
                        if (gridView.oldFileList.get(0).getAbsolutePath().equals(gridView.fileList.get(0).getAbsolutePath())) {
                            // same path
                            if (!gridView.oldFileList.contains(f)) {
                                dyn = true;
                            }
                        }
                    }

                    AppConstants app;
                    // Rows show the size only in compact modes, the name only in icon mode, and
                    // both size and details in "detailed_list" mode.
                    if (detailedList && !iconMode) {
                        app = new AppConstants(gridView.fileHelper.iconFor(f), f.getName(), gridView.fileHelper.formatSize(f), "", false, dyn, detailedList);
                    } else if (iconMode) {
                        app = new AppConstants(gridView.fileHelper.iconFor(f), f.getName(), "", "", false, dyn, detailedList);
                    } else {
                        app = new AppConstants(gridView.fileHelper.iconFor(f), f.getName(), gridView.fileHelper.formatSize(f), gridView.fileHelper.formatDetails(f), false, dyn, detailedList);
                    }
                    gridView.fla.addItem(app);
                }
                first = false;
            }

            // Without a handler (view not attached), the new adapter is built but never set on the
            // grid.
            if (gridView.getHandler() != null) {
                gridView.getHandler().post(new GridAdapterSetter(this));
                gridView.getHandler().postDelayed(new GridPostLoadUpdater(this), delay);
            }
            UnZIPGridView.loaderBusy = false;
        }
    }
}
