/*
 * Reacts to a row's checkbox toggling by storing the new state in the row's AppEntry, refreshing
 * the row title and appending a CheckedApp record to the main activity's shared checkedList. It
 * finds the row through the position the adapter writes into the checkbox tag.
 */
package com.cydenex.tm.applist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.tm.applist.a.CheckedApp;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AppListAdapter adapter;
    final CheckBox checkBox;

    CheckChangeListener(AppListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {        
        // Holds the position written by the adapter on the latest bind, so it matches the row now
        // shown even after recycling.
        Integer pos = (Integer) checkBox.getTag();
        AppEntry curAppEntry = adapter.listView.getRowModel(pos);
        curAppEntry.checked = isChecked;
        if (curAppEntry.checked) {
            // Only checking updates the static position, so it keeps the most recently checked
            // row; unchecking leaves it unchanged.
            AppsTaskListView.position = pos;
        }                
        // Assumes the checkbox sits two levels below the row's LinearLayout; a different layout
        // nesting breaks this cast.
        LinearLayout parentLayout = (LinearLayout) checkBox.getParent().getParent();
        TextView nameTextView = (TextView) parentLayout.findViewById(R.id.titleName);
        TextView labelTextView = (TextView) parentLayout.findViewById(R.id.statusLabel);
        nameTextView.setText(curAppEntry.toString());

        // Every change is recorded; the last record for a row gives its state on the next
        // refresh.
        {
            CheckedApp cApp = new CheckedApp();
            cApp.name = curAppEntry.toString();
            cApp.checked = isChecked;
            TaskManagerMain.checkedList.add(cApp);
        }
    }
}
