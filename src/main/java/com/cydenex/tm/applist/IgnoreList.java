/*
 * Activity that lists the saved ignore list and lets the user edit it. onCreate binds an adapter
 * to an empty list and calls startLoading. startLoading runs an IgnoreListLoader on a new thread
 * and shows a progress dialog. loadIcons reads the stored list, attaches icons and posts
 * IgnoreListUpdater to the UI thread. Tapping a row removes that app, the clear button empties the
 * list, and each change is saved through ListStorage right away.
 */
package com.cydenex.tm.applist;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.cydenex.tm.applist.a.ListStorage;
import com.cydenex.tm.applist.a.ProcessInfo;
import com.cydenex.tm.applist.a.ProcessListAdapter;
import com.cydenex.util.AppSettings;

import java.util.ArrayList;

public class IgnoreList  extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	ProcessListAdapter adapter;

	/**
	 * Replaced by loadIcons and by the clear button; onItemClick uses its indexes to find the
	 * tapped entry.
	 */
	ArrayList ignoredApps = null;
	ProgressDialog progressDialog = null;
	
	private Runnable loaderTask;

	private Button clearButton;

	@Override
	public void onCreate(Bundle icicle) {

		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey)){
			setTheme(R.style.LightBackgroundTheme);
		}else if (AppSettings.currentTheme.equals(AppSettings.themeKey)){
			setTheme(R.style.DarkBackgroundTheme);
		}else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)){
			setTheme(android.R.style.Theme_Holo_Light);
		}else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)){
			setTheme(android.R.style.Theme_Holo);
		}
		
		super.onCreate(icicle);
		setContentView(R.layout.ignorelist);

		clearButton = (Button) this.findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
		
		ignoredApps = new ArrayList();
		adapter = new ProcessListAdapter(this, R.layout.ignoreappview , ignoredApps);
		this.setListAdapter(adapter);
		this.getListView().setOnItemClickListener(this);
		
		startLoading();

	}

	private void startLoading() {
		// The worker thread is started before the progress dialog is shown.
		loaderTask = new IgnoreListLoader(this);;
		Thread thread = new Thread(null, loaderTask, "AndroZip");
		thread.start();
		progressDialog = ProgressDialog.show(this, null, this.getResources()
				.getString(R.string.please_wait), true);
	}

	

	/**
	 * Any exception, such as a package that is no longer installed, stops the icon loop and is
	 * swallowed silently. Either way, the UI update is still posted afterwards.
	 */
	final void loadIcons() {
	    try {
		PackageManager pm = getPackageManager();
		
		 ignoredApps = ListStorage.loadIgnoreList(this);

		 
			final int count = ignoredApps.size();
			if (count > 0) {
				for (int i =0;i<count;i++) {
					ProcessInfo process = (ProcessInfo) ignoredApps.get(i);
					pm.getApplicationInfo(process.packageName,
				                   PackageManager.GET_META_DATA);
					process.icon = pm.getApplicationIcon(process.packageName);
				}
			}
		 
		
		 // Waits half a second before the UI update is posted.
		 Thread.sleep(500); // wait
	    } catch (Exception e) {
		}

	
	  runOnUiThread(uiUpdater);
	}

	
	/**
	 * Created with the activity, so it exists before loadIcons can post it.
	 */
	private Runnable uiUpdater = new IgnoreListUpdater(this);

	@Override
	public void onClick(View v) {
		// Saves the empty list first, then clears the adapter's rows.
		if (v == clearButton){
			
			ignoredApps = new ArrayList();
			
			ListStorage.saveIgnoreList(ignoredApps, this);
			
			adapter.clear();
			
		} 
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The entry is removed from both the backing list and the adapter, and the list is then
		// saved, so the stored ignore list matches the screen.
		ProcessInfo process = (ProcessInfo)ignoredApps.get(position);
		
		ignoredApps.remove(position);
		adapter.remove(process);
		adapter.notifyDataSetChanged();
		ListStorage.saveIgnoreList(ignoredApps, IgnoreList.this);
	}
}
