/*
 * Caches a row's name and icon views. Each is looked up by id the first time it is asked for, and
 * the same reference is returned afterwards, so a recycled row searches its view tree at most once
 * per view.
 */
package com.cydenex.search.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.R;

class PackViewHolder {
	View root;
	TextView nameView;
	ImageView iconView;

	PackViewHolder(View v) {
		root = v;
		nameView = null;
	}

	TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) root.findViewById(R.id.name);
		}
		return nameView;
	}

	ImageView getIconView() {
		if (iconView == null) {
			iconView = (ImageView) root.findViewById(R.id.category_icon);
		}
		return iconView;
	}
}
