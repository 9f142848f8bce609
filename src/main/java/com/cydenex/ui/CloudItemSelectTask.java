/*
 * Thread that selects, in the cloud list view, the long-pressed item at the adapter position
 * carried by the context-menu info.
 */
package com.cydenex.ui;

import android.widget.AdapterView;

class CloudItemSelectTask extends Thread {

    final MainView view;
    final AdapterView.AdapterContextMenuInfo info;

    CloudItemSelectTask(MainView view, AdapterView.AdapterContextMenuInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        view.cloudListView.selectItem(info.position);
    }
}
