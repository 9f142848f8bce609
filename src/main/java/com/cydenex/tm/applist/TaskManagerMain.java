/*
 * The main task-manager Activity. It hosts AppsTaskListView and sends menu, button and per-row
 * dialog choices to it. Static ignoreList, checkedList and paused are shared with the list view
 * and the CPU tasks. onResume loads both stored lists before refreshing the rows and starting CPU
 * updates. onPause sets paused to stop the update cycle and saves each row's checked state.
 * Ignoring apps merges the chosen processes into ignoreList by package name, then saves it and
 * refreshes the list.
 */
package com.cydenex.tm.applist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cydenex.tm.applist.a.CheckedApp;
import com.cydenex.tm.applist.a.ListStorage;
import com.cydenex.tm.applist.a.ProcessInfo;
import com.cydenex.util.AppSettings;
import com.ixvozo.toolkit.analytics.Analytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;

public class TaskManagerMain extends Activity implements View.OnClickListener{
	
	Activity act;
	AppsTaskListView taskListView;
	private Button killButton, selectAllButton;
	

	/**
	 * Read by AppsTaskListView.refreshPackList to hide ignored processes; onResume replaces it
	 * only when storage returns a non-null list.
	 */
	public static ArrayList ignoreList = new ArrayList();
	/**
	 * CheckedApp entries (name and checked flag) written in onPause and matched against new rows
	 * in refreshPackList.
	 */
	public static ArrayList checkedList = new ArrayList();
	/**
	 * Read by CpuRefreshTask and CpuSampleThread; when true, the task stops reposting and no CPU
	 * sample runs.
	 */
	static boolean paused = false;
	private AdView adView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Analytics.trackScreenView(
				this,
				"ACTION_TASK_MNGR_SCREEN_DISPLAYED");
		
		// The theme must be set before super.onCreate and setContentView to apply to the layout.
		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey)){
			setTheme(R.style.LightBackgroundTheme);
		}else if (AppSettings.currentTheme.equals(AppSettings.themeKey)){
			setTheme(R.style.DarkBackgroundTheme);
		}else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)){
			setTheme(android.R.style.Theme_Holo_Light);
		}else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)){
			setTheme(android.R.style.Theme_Holo);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		killButton =   (Button) this.findViewById(R.id.killButton);
		killButton.setOnClickListener(this);

		
		selectAllButton = (Button) this.findViewById(R.id.selectAllButton);
		selectAllButton.setOnClickListener(this);
		

		act = this;
		
		
		taskListView = (AppsTaskListView) this.findViewById(R.id.appsListView);
		taskListView.taskActivity = this;
		

		adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


		
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// Cleared before updateCPU so the new CpuRefreshTask keeps reposting.
		paused  = false;
		
		ArrayList ignore = ListStorage.loadIgnoreList(this);
		
		if (ignore !=  null){
			ignoreList = ignore;
		}
		
		ArrayList savedChecked = ListStorage.loadCheckedList(this);
		
		if (savedChecked !=  null){
			checkedList = savedChecked;
		}

		if (adView != null) adView.resume();
		
		// Runs after both stored lists are loaded, because refreshPackList reads ignoreList and
		// checkedList.
		taskListView.refreshPackList();

		taskListView.updateCPU();
	
	}

	@Override
	protected void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
		// A refresh task already posted still runs once, but it does not schedule another.
		paused  = true;
		
		// save off checked applist
		int count = taskListView.rowModelList.size();
		
		checkedList = new ArrayList();
		
		for (int i=0;i<count;i++){
			CheckedApp model = new CheckedApp();
			// Checked state is saved by row name, one CheckedApp per current row.
			model.checked = ((AppEntry)taskListView.rowModelList.get(i)).checked;
			model.name = ((AppEntry)taskListView.rowModelList.get(i)).name;
			checkedList.add(model);
		}
		
		ListStorage.saveCheckedList(checkedList, this);

		
		timer.cancel();

	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids map to onOptionsItemSelected: 1 refresh, 2 kill selected, 3 kill all, 4 open
		// ignore list, 5 ignore selected, 6 exit. The third argument sets menu order.
		menu.add(0, 2, 0, R.string.killselected).setIcon(R.drawable.menu_app_dl);
		menu.add(0, 3, 1, R.string.killall).setIcon(
				R.drawable.menu_app_dl_all);

		
		menu.add(0, 5, 3, R.string.ignoreSelected).setIcon(
				R.drawable.menu_ignore_item);
		menu.add(0, 4, 3, R.string.ignore_list).setIcon(
				R.drawable.menu_ignore);
		
		menu.add(0, 1, 5, R.string.refresh).setIcon(R.drawable.menu_refresh);
		
		menu.add(0, 6, 6, R.string.exit).setIcon(R.drawable.exit);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 4:
			Intent ignoreActivity= new Intent(TaskManagerMain.this,IgnoreList.class);
			TaskManagerMain.this.startActivity(ignoreActivity);
			break;
		case 6:
			TaskManagerMain.this.finish();
			break;
		case 1:
			taskListView.refreshPackList();
			break;
		case 2:
			taskListView.killSelected();
			break;
		case 3:
			taskListView.killAll();
			break;
		case 5:
			ignoreSelectedApps();
			break;
		}

		return true;
		
	}



	/**
	 * Stores the tapped row index in the static position used by the single-row actions. If every
	 * row is checked it shows the alt_list_menu2 choices with DeselectMenuListener, otherwise
	 * alt_list_menu with SelectMenuListener.
	 */
	public void menu(final int position) {
		
		AppsTaskListView.position = position;
		if (taskListView.allSelected()) {
			new AlertDialog.Builder(this).setItems(R.array.alt_list_menu2,
					new DeselectMenuListener(this)).create().show();
			
		} else {
			new AlertDialog.Builder(this).setItems(R.array.alt_list_menu,new SelectMenuListener(this)).create().show();
		}
	}

	private void ignoreSelectedApps(){
		ArrayList ignoredApps = new ArrayList();
		ArrayList selected = taskListView.ignoreSelected();

		// With an empty ignore list, the selection itself becomes ignoreList. Otherwise each
		// selected process is added only if its package name is new, so ignoreList [a,b] with
		// selection [b,c] becomes [a,b,c]. An empty selection shows an error toast.
		if (ignoreList.size() == 0 && selected.size() > 0){
		ignoreList = selected;
		ListStorage.saveIgnoreList(ignoreList, this);
		taskListView.refreshPackList();
		}else if(selected.size()>0){
		// Taken before the loop, so entries added during this pass are not compared against later
		// selected entries.
		int ignoreCount = ignoreList.size();
		int selectedSize = selected.size();
		boolean noMatch = true;
		for (int i =0; i <selectedSize; i++) {
			ProcessInfo process = (ProcessInfo)selected.get(i);
			for (int j=0; j < ignoreCount; j++) {
				// Stays true only if no existing entry has the same package name.
				noMatch = noMatch & ! ((ProcessInfo)ignoreList.get(j)).packageName.equals(process.packageName);
			}
			
			if(noMatch){
				ignoreList.add(process);
			}
			// Reset for the next selected process.
			noMatch = true;
		}

		ListStorage.saveIgnoreList(ignoreList, this);
		taskListView.refreshPackList();
			
		}else if (selected.size() == 0){
			showMessage(R.string.err_select_app,Toast.LENGTH_LONG);
		}
	}


	
	/**
	 * Same merge as ignoreSelectedApps for the single row at the static position, with the
	 * analytics event sent first.
	 */
	final void ignoreOneApp(){
		ArrayList ignoredApps = new ArrayList();
		ArrayList selected = taskListView.ignoreOneApp();

		Analytics.trackEvent(
				this,
				"CATEGORY_MENU_ITEM",
				"ACTION_TASK_MNGR_SCREEN_IGNORE_APP_CLICK",
				null,
				0);
		if (ignoreList.size() == 0 && selected.size() > 0){
		ignoreList = selected;
		ListStorage.saveIgnoreList(ignoreList, this);
		taskListView.refreshPackList();
		}else if(selected.size()>0){
		int ignoreCount = ignoreList.size();
		int selectedSize = selected.size();
		boolean noMatch = true;
		for (int i =0; i <selectedSize; i++) {
			ProcessInfo process = (ProcessInfo)selected.get(i);
			for (int j=0; j < ignoreCount; j++) {
				noMatch = noMatch & ! ((ProcessInfo)ignoreList.get(j)).packageName.equals(process.packageName);
			}
			
			if(noMatch){
				ignoreList.add(process);
			}
			noMatch = true;
		}

		ListStorage.saveIgnoreList(ignoreList, this);
		taskListView.refreshPackList();
			
		}
	}
	
	private Handler handler = new Handler();
	private Timer timer = new Timer();

	
	/**
	 * Posts the toast through the activity's handler rather than showing it inline.
	 */
	private void showMessage (int resourceId, int length) {
		  handler.post(new ToastRunnable(this, resourceId, length));
		}


	/**
	 * resultCode is not used; an EmptyRunnable is posted to the handler.
	 */
	public void fileManagerResult(int resultCode) {
		handler.post(new EmptyRunnable(this));		
	}


	@Override
	public void onClick(View v) {
		if (v == killButton){
			taskListView.killSelected();
		}else if(v == selectAllButton){
			// Checks every row except those labelled "System".
			taskListView.selectAllApps();
		}
		
	}



}
