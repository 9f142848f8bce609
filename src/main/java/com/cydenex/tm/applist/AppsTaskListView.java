/*
 * A ListView that shows the device's running app processes, one row per process, and runs the
 * task-manager actions on them. refreshPackList builds two lists in step: taskList holds a
 * ProcessInfo and rowModelList holds an AppEntry at the same index, so every action reads a
 * checked row's process by that shared index. Bulk actions act on the checked flags. Single-row
 * actions act on the static position set by TaskManagerMain.menu. updateCPU starts the periodic
 * CpuRefreshTask cycle, which redraws the rows and samples CPU usage in the background.
 */
package com.cydenex.tm.applist;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.tm.applist.a.ListStorage;
import com.cydenex.tm.applist.a.ProcessInfo;
import com.ixvozo.toolkit.analytics.Analytics;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsTaskListView extends ListView  implements AdapterView.OnItemClickListener {
	/**
	 * AppEntry rows shown by the adapter; entry i always describes the process at taskList index
	 * i.
	 */
	protected ArrayList rowModelList;	

	TextView selectedLabel;	

	/**
	 * ProcessInfo for each row, in the same order as rowModelList; both lists are replaced
	 * together in refreshPackList.
	 */
	protected List taskList;
	/**
	 * Static, so it is shared by every instance. It holds the row index for single-row actions, is
	 * set by TaskManagerMain.menu, and is reused as the selection after a refresh.
	 */
	public static int position=0;
	public TaskManagerMain taskActivity;
	
	/**
	 * The CpuRefreshTask currently scheduled; that task reposts itself through this field every 5
	 * seconds.
	 */
	Runnable cpuUpdater;
	public File file;
	public ArrayList appLoadListener = new ArrayList(1);

	public void registerAppLoadListner(AppLoadListener listner){
		appLoadListener.add(listner);	
	}
	
	public void unregisterAppLoadListener(AppLoadListener listner){
		appLoadListener.remove(listner);
	}

	@Override
    public void  onItemClick (AdapterView<?> parent, View view, int position, long id){
		
    }
	/**
	 * Set in initialize to at most one fraction digit and no forced zeros, so 12.34 formats as
	 * "12.3" and 5.0 as "5".
	 */
	private NumberFormat percentFormat = NumberFormat.getInstance();
	
	private Context context;
	public AppsTaskListView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public AppsTaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public AppsTaskListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	/**
	 * Shared by all three constructors, so inflated and code-built views get the same click
	 * handling, selector and number format.
	 */
	public void initialize() {
		this.setOnItemClickListener(this);
		setSelector(R.drawable.list_selector_background);
        setDrawSelectorOnTop(true);
        setFocusable(true);

        // Set up percent format
		percentFormat.setMaximumFractionDigits(1);
		percentFormat.setMinimumFractionDigits(0);

	}
	
	public int level =0;

	/**
	 * The first run comes after 500 ms. Each call replaces cpuUpdater with a new task, which then
	 * reposts itself.
	 */
	public void updateCPU() {
		cpuUpdater = new CpuRefreshTask(this);

		this.postDelayed(cpuUpdater, 500);

	}
	
	public boolean checkAll = false;
	
	/**
	 * Both lists are reset before the running-task check. If no running tasks are reported, the
	 * lists stay empty and the old adapter is kept.
	 */
	public void refreshPackList(){

		rowModelList = new ArrayList();
		taskList = new ArrayList();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List runningTasks = activityManager.getRunningTasks(100);

		List procList = activityManager.getRunningAppProcesses();

		final PackageManager pm = context.getPackageManager();


		if( runningTasks.size()>0 ){
			Iterator iter = procList.iterator();
			while (iter.hasNext()) {
				RunningAppProcessInfo element = (RunningAppProcessInfo) iter.next();

				ProcessInfo process = new ProcessInfo();

				try {
					// The process name is used as the package name. A process whose name is not an
					// installed package throws NameNotFoundException and gets no row.
					process.packageName = element.processName;

					ApplicationInfo info = pm.getApplicationInfo(process.packageName,
				                   PackageManager.GET_META_DATA);
					process.icon = pm.getApplicationIcon(element.processName);

					// Apps whose code lives under /system are labelled "System" in place of their
					// importance; selectAllApps skips rows with that label.
					if (info.sourceDir.startsWith("/system"))process.summary = "System";
					else process.summary = this.importanceName(element.importance);

	            // An ignored process is added to neither list, so the two lists keep matching
	            // indexes.
	            if (ListStorage.isListed(TaskManagerMain.ignoreList,process)){
	            	// do nothing
	            }else{
					process.label = pm.getApplicationLabel(info);
					// The label carries a "CPU: ..." placeholder until a CPU sample replaces it.
					AppEntry entry = new AppEntry(this,process.icon, process.label.toString() + "  CPU: ..." , process.summary);
					// Restores the checked state saved by TaskManagerMain.onPause.
					entry.checked = ListStorage.isEntryListed(TaskManagerMain.checkedList,entry);
					taskList.add(process);
					rowModelList.add(entry);
	            }
				} catch (final NameNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			
			this.setAdapter();
		    this.setSelection(position);
		}
	}
	

	
	/**
	 * Builds a new adapter over the current rowModelList on every call; the select, unselect and
	 * refresh code calls it after changing rows.
	 */
	public void setAdapter(){
		setAdapter(new AppListAdapter(this,context,this.rowModelList));
	}


	/**
	 * Maps an importance level to a display word, for example IMPORTANCE_FOREGROUND gives
	 * "Foreground"; any other level gives an empty string.
	 */
	private String importanceName(int level) {

		String importance = "";
		if (level == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)importance = "Foreground";
		else if (level == RunningAppProcessInfo.IMPORTANCE_VISIBLE)importance = "Visible";
		else if (level == RunningAppProcessInfo.IMPORTANCE_SERVICE)importance = "Service";
		else if (level == RunningAppProcessInfo.IMPORTANCE_BACKGROUND)importance = "Background";
		else if (level == RunningAppProcessInfo.IMPORTANCE_EMPTY)importance = "Empty";

		return importance;
	}

	final AppEntry getRowModel(int position){
		return (AppEntry) ((AppListAdapter)getAdapter()).getItem(position);
	}

	public void onListItemClick(ListView parent, View v, int position, long id) {
		selectedLabel.setText(getRowModel(position).toString());
	}

	protected void selectAll() {
		int count = rowModelList.size();
		ArrayList rowList = new ArrayList(count);
		for (int i = 0; i < count; i += 1) {
			AppEntry ApplicationListEntrymodel = (AppEntry) (rowModelList.get(i));
			ApplicationListEntrymodel.checked = true;
		}
		this.setAdapter();
		checkAll = true;
	}
	
	/**
	 * Same as selectAll, but an entry whose summary equals "system" (ignoring case) is left
	 * unchecked.
	 */
	protected void selectAllApps() {
		int count = rowModelList.size();
		ArrayList rowList = new ArrayList(count);
		for (int i = 0; i < count; i += 1) {
			AppEntry ApplicationListEntrymodel = (AppEntry) (rowModelList.get(i));
			if (!ApplicationListEntrymodel.summary.equalsIgnoreCase("system"))
			ApplicationListEntrymodel.checked = true;
		}
		this.setAdapter();
		checkAll = true;
	}


	protected void unselectAll() {
		int count = rowModelList.size();
		for (int i = 0; i < count; i += 1) {
			AppEntry ApplicationListEntrymodel = (AppEntry) (rowModelList.get(i));
			ApplicationListEntrymodel.checked = false;
		}

		this.setAdapter();
		checkAll = false;
	}

	/**
	 * Counts checked rows against the row count. An empty list returns true, because 0 equals 0.
	 */
	protected boolean allSelected() {
		int selectedCount = 0;
		int rowCount;

		rowCount = rowModelList.size();

		for (int i = 0; i < rowCount; i += 1) {
			AppEntry ApplicationListEntrymodel = (AppEntry) (rowModelList.get(i));
			if (ApplicationListEntrymodel.checked) {
				selectedCount += 1;
			}
		}
		return (selectedCount == rowCount);
	}
	
	
	/**
	 * Returns the ProcessInfo of each checked row by shared index. These are the same objects as
	 * in taskList, so clearing icon here also clears it in the list.
	 */
	protected ArrayList ignoreSelected(){

	      ArrayList ignoredApps = new ArrayList();
	      
			// for each checked app
			int numRows = rowModelList.size();
			for (int i = 0; i < numRows; i += 1) {
				AppEntry model = (AppEntry) (rowModelList.get(i));
				if (model.checked) {
					ProcessInfo process = (ProcessInfo)taskList.get(i);
					process.icon = null;
					ignoredApps.add(process);
				}
			}
			
			return ignoredApps;
	}
	
/**
 * Wraps the process at the static position in a one-element list; ArrayList.get throws if position
 * is outside taskList.
 */
protected ArrayList ignoreOneApp(){

	      ArrayList ignoredApps = new ArrayList();
	      
			int numRows = rowModelList.size();
			AppEntry model = (AppEntry) (rowModelList.get(position));
					ProcessInfo process = (ProcessInfo)taskList.get(position);
					process.icon = null;
					ignoredApps.add(process);
			
			
			return ignoredApps;
	}

	/**
	 * Restarts the package of each checked row, then rebuilds the lists so they show only the
	 * processes still running.
	 */
	protected void killSelected() {
		int i;
		AppEntry model;

		ActivityManager activityManager = (ActivityManager) this.getContext().getSystemService(Context.ACTIVITY_SERVICE);

		// for each checked app
		for (i = 0; i < rowModelList.size(); i += 1) {
			model = (AppEntry) (rowModelList.get(i));
			if (model.checked) {
				ProcessInfo element = (ProcessInfo)taskList.get(i);
				activityManager.restartPackage(element.packageName);
			}
		}
		
		// update process list
		refreshPackList();

		Analytics.trackEvent(
				getContext(),
				"CATEGORY_MENU_ITEM",
				"ACTION_TASK_MNGR_SCREEN_KILL_SELECTED_APPS_CLICK",
				null,
				0);
	}

	/**
	 * Same selection as ignoreSelected, returned as a typed list; icons of the returned entries
	 * are cleared as well.
	 */
	protected ArrayList getSelected() {

		ArrayList<ProcessInfo> checkedApps = new ArrayList<ProcessInfo>();

		// for each checked app
		int numRows = rowModelList.size();
		for (int i = 0; i < numRows; i += 1) {
			AppEntry model = (AppEntry) (rowModelList.get(i));
			if (model.checked) {
				ProcessInfo element = (ProcessInfo)taskList.get(i);
				element.icon = null;
				checkedApps.add(element);
			}
		}
		
		return checkedApps;

	}
	
	/**
	 * Acts on the static position. Only rowModelList is trimmed here, and refreshPackList then
	 * rebuilds both lists from scratch.
	 */
	protected void killApp() {
		AppEntry model;

		ActivityManager activityManager = (ActivityManager) this.getContext().getSystemService(Context.ACTIVITY_SERVICE);


			model = (AppEntry) (rowModelList.get(position));
				ProcessInfo element = (ProcessInfo)taskList.get(position);

				activityManager.restartPackage(element.packageName);
				rowModelList.remove(position);

		
		// update process list
		refreshPackList();

		Analytics.trackEvent(
				getContext(),
				"CATEGORY_MENU_ITEM",
				"ACTION_TASK_MNGR_SCREEN_KILL_APP_CLICK",
				null,
				0);
	}


	/**
	 * Restarts every listed package whether or not its row is checked; the row count is read once,
	 * before the loop.
	 */
	protected void killAll() {
		int numRows, i;
		AppEntry model;

		numRows = rowModelList.size();
		ActivityManager activityManager = (ActivityManager) this.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (i = 0; i < numRows; i += 1) {

			model = (AppEntry) (rowModelList.get(i));
			ProcessInfo element = (ProcessInfo)taskList.get(i);

			activityManager.restartPackage(element.packageName);
		}
		
		// update process list
		refreshPackList();

		Analytics.trackEvent(
				getContext(),
				"CATEGORY_MENU_ITEM",
				"ACTION_TASK_MNGR_SCREEN_KILL_ALL_APPS_CLICK",
				null,
				0);
		

	}

	
	/**
	 * Opens DetailsView, passing the package at the static position under the "packageName" extra
	 * that DetailsView reads.
	 */
	protected void appDetails() {


		 Intent details = new Intent();
		 
		 details.setClass(getContext(),DetailsView.class);
		 
		 ProcessInfo element = (ProcessInfo)taskList.get(position);

		 details.putExtra("packageName", element.packageName);
		 
		 getContext().startActivity(details);

		Analytics.trackEvent(
				getContext(),
				"CATEGORY_MENU_ITEM",
				"ACTION_TASK_MNGR_SCREEN_APP_DETAILS_CLICK",
				null,
				0);

	}
	
	
	/**
	 * getLaunchIntentForPackage returns null for a package with no launch activity. Any failure is
	 * caught and printed, and the analytics event is still sent.
	 */
	protected void startApp() {
		try {
			ProcessInfo processInfo = (ProcessInfo)taskList.get(position);
			Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(processInfo.packageName);
			getContext().startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		Analytics.trackEvent(
						getContext(),
						"CATEGORY_MENU_ITEM",
						"ACTION_TASK_MNGR_SCREEN_START_APP_CLICK",
						null,
						0);
	}
	
	
	/**
	 * Asks the system to uninstall the package through an ACTION_DELETE intent with a "package:"
	 * URI.
	 */
	protected void uninstallApp() {

		ProcessInfo processInfo = (ProcessInfo)taskList.get(position);
		Uri packageURI = Uri.parse("package:"+processInfo.packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		getContext().startActivity(uninstallIntent);

		Analytics.trackEvent(
				getContext(),
				"CATEGORY_MENU_ITEM",
				"ACTION_TASK_MNGR_SCREEN_UNINSTALL_APP_CLICK",
				null,
				0);
	}
}
