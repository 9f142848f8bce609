/*
 * Re-attaches the list's current adapter and notifies it, forcing a full redraw.
 */
package com.cydenex.ui;

class ListRefresher implements Runnable {
    final UnZIPListView listView;

    ListRefresher(UnZIPListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setAdapter(listView.fla);
        listView.fla.notifyDataSetChanged();
    }
}
