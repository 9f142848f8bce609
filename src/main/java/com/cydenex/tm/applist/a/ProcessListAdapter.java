/*
 * Shows ProcessInfo items with an icon and a bold label, inflating rowlayout2 only when no
 * recycled view is given. It reads entries from the list it was built with, which ArrayAdapter
 * also holds.
 */
package com.cydenex.tm.applist.a;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProcessListAdapter extends ArrayAdapter {
    
    private ArrayList items;

    public ProcessListAdapter(Context context, int textViewResourceId, ArrayList items)  {
        super(context, textViewResourceId, items);
        this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled view is reused as is and simply rebound below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.rowlayout2, null);
        }
        
        ProcessInfo info = (ProcessInfo) items.get(position);
        
        // A null entry returns the view without binding, so a recycled view keeps its previous
        // contents.
        if (info != null) {            
            ImageView iconView = (ImageView) v.findViewById(R.id.icon);
            TextView labelView = (TextView) v.findViewById(R.id.label);
            labelView.setTypeface(Typeface.create("SANS_SERIF", Typeface.BOLD));
            if (labelView != null) {
                // A leading space pads the label away from the icon.
                String label = " " +info.label;
                labelView.setText(label);
            }
            if (iconView != null) {
                iconView.setImageDrawable(info.icon);
            }
        }
        return v;
    }
}
