/*
 * Opens the activity's menu when a whole row is tapped. The row position comes from the checkbox
 * tag, which the adapter refreshes on every bind.
 */
package com.cydenex.tm.applist;

import android.view.View;
import android.widget.CheckBox;

class ItemClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final CheckBox checkBox;

    ItemClickListener(AppListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }    
    
    @Override
    public void onClick(View view) {
        AppsTaskListView lv = adapter.listView;
        lv.taskActivity.menu((Integer)checkBox.getTag());        
    }
}
