/*
 * Caches a row view's checkbox, title, status label and icon. Each child is looked up by id only
 * on its first request. The holder lives in the view tag, so recycled rows skip the repeated
 * findViewById work.
 */
package com.cydenex.tm.applist;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {

    CheckBox checkBox = null;
    TextView nameView = null;
    TextView labelView = null;
    ImageView iconView;
    View itemView;

    RowHolder(View itemView) {        
        this.itemView = itemView;
    }

    CheckBox getCheckBox() {
        if (checkBox == null) {
            // Looked up once and then reused for as long as this row view exists.
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
        }
        return (checkBox);
    }

    TextView getNameView() {
        if (nameView == null) {
            // The bold typeface is set only on first lookup; it stays on the view through
            // recycling.
            Typeface typeface = Typeface.create("SANS_SERIF", Typeface.BOLD);            
            nameView = (TextView) itemView.findViewById(R.id.titleName);
            nameView.setTypeface(typeface);
        }
        return (nameView);
    }
    
      TextView getLabelView() {
        if (labelView == null) {
            labelView = (TextView) itemView.findViewById(R.id.statusLabel);
        }
        return (labelView);
    }

    ImageView getIconView() {
        if (iconView == null) {
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }
        return (iconView);
    }
}
