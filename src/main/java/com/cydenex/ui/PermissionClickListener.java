/*
 * Reads the clicked view's tag, which must be a non-null String. The tag "RW" makes it call root
 * chmod with 755, and any other tag calls it with 777. Either way the target is the folder of the
 * active view's file.
 */
package com.cydenex.ui;

import android.view.View;

class PermissionClickListener implements View.OnClickListener {
	final MainView mainView;
	PermissionClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		String which = (String)v.getTag();
		if(which.equals("RW")) {
			//folder of the selected file
			String targetFolder = "";
			if(mainView.useGridView) {
				// For a file /sdcard/a.zip the target is /sdcard, and for the directory
				// /sdcard/docs it is that directory itself.
				if(mainView.unzipGView.file.isDirectory())
					targetFolder = mainView.unzipGView.file.getAbsolutePath();
				else targetFolder = mainView.unzipGView.file.getParentFile().getAbsolutePath();
			}
			else {
				if(mainView.unzipLView.file.isDirectory())
					targetFolder = mainView.unzipLView.file.getAbsolutePath();
				else targetFolder = mainView.unzipLView.file.getParentFile().getAbsolutePath();
			}
			MainView.root.chmod(755, targetFolder);
		}
		else {
			//folder of the selected file
			String targetFolder = "";
			if(mainView.useGridView) {
				if(mainView.unzipGView.file.isDirectory())
					targetFolder = mainView.unzipGView.file.getAbsolutePath();
				else targetFolder = mainView.unzipGView.file.getParentFile().getAbsolutePath();
			}
			else {
				if(mainView.unzipLView.file.isDirectory())
					targetFolder = mainView.unzipLView.file.getAbsolutePath();
				else targetFolder = mainView.unzipLView.file.getParentFile().getAbsolutePath();
			}
			MainView.root.chmod(777, targetFolder);
		}
	}
}
