/*
 * Copies the ignore list's ignoredApps into its adapter in order, then dismisses the progress
 * dialog and refreshes the view. When ignoredApps is null, it only dismisses and refreshes.
 */
package com.cydenex.tm.applist;

class IgnoreListUpdater implements Runnable {

    final IgnoreList list;

    IgnoreListUpdater(IgnoreList list) {
        this.list = list;
    }

    @Override
    public void run() {
        if (list.ignoredApps != null) {
            list.adapter.notifyDataSetChanged();
            for (int i = 0; i < list.ignoredApps.size(); i++) {
                list.adapter.add(list.ignoredApps.get(i));
            }
        }
        list.progressDialog.dismiss();
        list.adapter.notifyDataSetChanged();
    }
}
