/*
 * Builds list rows from the rowlayout layout and reuses recycled row views through a RowHolder
 * kept in the view tag. Click and check listeners are attached only when a view is first inflated.
 * Each bind writes the row's position into the checkbox tag, so those shared listeners always
 * resolve the AppEntry currently shown.
 */
package com.cydenex.tm.applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

class AppListAdapter extends ArrayAdapter {

    final AppsTaskListView listView;
    Context context;

    AppListAdapter(AppsTaskListView listView, Context context, ArrayList entries) {
        super(context, R.layout.rowlayout, entries);        
        this.listView = listView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox;
        ImageView iconView;
        RowHolder holder;
        // Listeners created here stay with the view through recycling, so they must not capture
        // the position; they read the checkbox tag instead.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);            
            convertView = inflater.inflate(R.layout.rowlayout, null);
            holder = new RowHolder(convertView);
            convertView.setTag(holder);
            checkBox = holder.getCheckBox();
            convertView.setOnClickListener(
                    new ItemClickListener(this,checkBox));
            iconView = holder.getIconView();
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, checkBox));            
        } else {
            holder = (RowHolder) convertView.getTag();
            checkBox = holder.getCheckBox();
            iconView = holder.getIconView();
        }
        // The row data comes from listView rather than from the adapter's own list.
        AppEntry entry = listView.getRowModel(position);
        holder.getNameView().setText(entry.toString());
        holder.getLabelView().setText(entry.summary);
        // Must precede setChecked: if the state changes, setChecked calls CheckChangeListener at
        // once, and that listener reads this tag to find the row.
        checkBox.setTag(Integer.valueOf(position));
        checkBox.setChecked(entry.checked);        
        checkBox.setWidth(10);
        checkBox.setHeight(10);        
        iconView.setImageDrawable(entry.icon);        
        return (convertView);
    }    
}
