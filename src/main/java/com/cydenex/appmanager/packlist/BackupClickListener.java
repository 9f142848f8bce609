package com.cydenex.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;

	/**
	 * Row click opens the backup and uninstall menu for that row.
	 */
	class BackupClickListener implements View.OnClickListener {
		
		final RowAdapter adapter;
		final CheckBox box;
		
		BackupClickListener(RowAdapter boxAdapter, CheckBox cb) {
			adapter=boxAdapter;
			box=cb; //this is the current check box 
		}
		
		public void onClick(View v) {
			// Only acts when the box is shown, so clicks on system rows, which have no position
			// tag, are ignored.
			if (box.isShown()) {
				Integer pos = (Integer)box.getTag(); //returns whatever was set in getView
				adapter.listView.appManager.backupUninstallMenu(pos);
			}
		}
	}
