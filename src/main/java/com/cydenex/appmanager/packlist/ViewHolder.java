/*
 * Caches the child views of one inflated row so each is found with findViewById once and reused.
 * The constructor also stores the name view's default text color in
 * AppManagerMain.defaultTxtColor, which RowAdapter uses for rows that are not highlighted. Every
 * new row builds a holder before it is colored, so the value is set before its first use.
 */
package com.cydenex.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.appmanager.AppManagerMain;
import com.cydenex.appmanager.R;

	//Helper class:: caches the views of one row

	class ViewHolder {


		
		
		View root;
		CheckBox checkBox = null;
		TextView nameView = null;
		TextView versionView = null;
		TextView sizeView = null;
		ImageView icon;
		TextView statusView = null;
		boolean dirty = false;
		
		ViewHolder(View root) {
			this.root=root;
			
			AppManagerMain.defaultTxtColor = ((TextView)root.findViewById(R.id.file_name_view)).getTextColors().getDefaultColor();
			
				
		}
		
		CheckBox getCheckBox() {
			// The lookup runs only while the field is null; the getters below follow the same
			// pattern.
			if (null== checkBox) checkBox = (CheckBox)root.findViewById(R.id.file_checkbox);
			return checkBox;
		}
		
		TextView getNameView() {
			if (null == nameView) nameView = (TextView)root.findViewById(R.id.file_name_view);
			return nameView;
		}
		
		TextView getVersionView() {
			if (null == versionView) versionView = (TextView)root.findViewById(R.id.file_version_view);
			return versionView;
		}
		TextView getSizeView() {
			if (null == sizeView) sizeView = (TextView)root.findViewById(R.id.file_size_view);
			return sizeView;
		}
		
		ImageView getIcon() {
			if (null== icon) icon = (ImageView)root.findViewById(R.id.file_Icon_View);
			return icon;
		}
		
		TextView getStatusView() {
			if (null== statusView) statusView = (TextView)root.findViewById(R.id.system_label_view);
			return statusView;
		}
		
	}
