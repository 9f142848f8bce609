/*
 * Main app manager screen: an AppsListView shows the shared AppManagerApp.apps list, and two
 * buttons toggle all checks and back up the checked apps. Backups run on worker threads:
 * BackupTask gets the checked files and SingleBackupTask gets only this activity. Their result
 * code arrives through fileManagerResult, which posts FileResultTask to the main-thread handler to
 * show a toast and re-enable the controls. The list is re-sorted from the current preferences on
 * every resume and is reloaded on a worker thread when the activity restarts. listView.position,
 * set by backupUninstallMenu, picks the app for uninstallApp and startApp.
 */
package com.cydenex.appmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.appmanager.packlist.AppManagerApp;
import com.cydenex.appmanager.packlist.AppsListView;
import com.cydenex.listeners.FileManagerResultListener;
import com.cydenex.util.AppSettings;
import com.cydenex.util.FileManager;
import com.ixvozo.toolkit.analytics.Analytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AppManagerMain extends Activity implements AppsLoadedListener, FileManagerResultListener
{	
	/*
	 * Context menu items
	 */
	public final static int CONTEXT_BACKUP = 0;
	public final static int CONTEXT_UNINSTALL = 1;
	public final static int MENU_BACKUP = 2;
	
	public boolean app_show_thumb;
	/*
	 * Backup folder
	 */
	String backupFolder;
	
	/*
	 * Application sort setting
	 */
	String sortSetting;

	/*
	 * App ascending order
	 */
	boolean ascendingOrder;

	/*
	 * Activity resume
	 */
	private boolean resumed;
	AppsListView listView;
	Button backupButton, selectAllButton;
	public ProgressDialog dialog;
	NumberFormat sizeFormat;
	/**
	 * Taken from the backup button in onCreate; because it is static, it holds the value from the
	 * most recently created instance.
	 */
	public static int defaultTxtColor;
	AppManagerMain activity;
	/**
	 * Created during construction on the main thread, so work posted here runs on the UI thread.
	 */
	Handler handler = new Handler();
	boolean backupRunning = false;
	FileManager helper;
	/**
	 * Number of apps in the current backup request: the size of the checked list, or 1 for a
	 * single-app backup.
	 */
	int pendingCount = 0;
	
	/*
	 * Ad view
	 */
	private AdView adView;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey) )
		{
			setTheme(R.style.Theme_Light); 
		}
		else if (AppSettings.currentTheme.equals(AppSettings.themeKey))
		{
			setTheme(R.style.Theme);
		}
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme))
		{
			setTheme(android.R.style.Theme_Holo_Light);
		}
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme))
		{
			setTheme(android.R.style.Theme_Holo);
		}
	    super.onCreate(savedInstanceState);
	    // The progress feature must be requested before setContentView; the spinner stays hidden
	    // until a backup starts.
	    requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
	    setProgressBarIndeterminateVisibility(false);
	    final SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	    loadPreferences(prefs);
	    
	    activity = this;
	    setContentView(R.layout.app_manager_main);
		adView = (AdView) this.findViewById(R.id.adView);
	   	adView.loadAd(new AdRequest.Builder().build());
	   	listView = (AppsListView) findViewById(R.id.apps_list_view);
	   	listView.appManager = this;
	    backupButton = (Button) findViewById(R.id.backup_button);
	    selectAllButton = (Button)findViewById(R.id.check_all_button);
	    defaultTxtColor = backupButton.getTextColors().getDefaultColor();
	    
	    selectAllButton.setOnClickListener(new CheckAllClickListener(this));
	    backupButton.setOnClickListener(new BackupClickListener(this));
	}
  
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		if (adView != null) 
			adView.destroy();
		super.onDestroy();
	}
  
	@Override
	protected void onResume()
	{
		super.onResume();
		resumed = true;
		final AppListLoader loader = new AppListLoader();
		final SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Preferences are read again so that a sort order changed in AppManagerPreferences applies
		// as soon as the user returns; the shared list is sorted and then redrawn.
		loadPreferences(prefs);
		loader.sortApps(AppManagerApp.apps, ascendingOrder, sortSetting);
		activity.listView.refreshPackList();
		if (adView != null) 
			adView.resume();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The dialog is shown before the thread starts because RefreshTask dismisses it when
		// loading ends. onStart and onResume run after this method, so onResume also re-sorts the
		// list that is still in place.
		showProgressDialog();
		final RefreshTask task = new RefreshTask(AppManagerMain.this);
	    final Thread t = new Thread(task);
	    t.start();
		resumed = false;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
			  
	}
	
	@Override
	protected void onPause()
	{
		if (adView != null) 
			adView.pause();
		super.onPause();
	}
	
	/*
	 * Load preferences
	 */
	private void loadPreferences(SharedPreferences prefs)
	{
		backupFolder = prefs.getString("app_backup_folder", "app_backup");
		app_show_thumb = prefs.getBoolean("app_show_thumb", true);
		ascendingOrder = prefs.getBoolean("app_ascending_order", true);
		sortSetting = prefs.getString("app_sort_files_setting", "name");
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
	   menu.add(0, 5, 5, R.string.cancel);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuItem item;
		// Item ids matter: 2 runs the backup, 0 finishes, 1 shows the about dialog, 4 opens
		// preferences, and 5 exits the process.
		item = menu.add(0, 0, 0, R.string.close);
		item.setIcon(R.drawable.ic_menu_close);
		item = menu.add(0, MENU_BACKUP, 1, R.string.backup);
		item.setIcon(R.drawable.ic_menu_backup);
		item = menu.add(0, 1, 3, R.string.about);
		item.setIcon(R.drawable.ic_dialog_info);
		item = menu.add(0, 4, 4, R.string.settings);
		item.setIcon(R.drawable.ic_menu_settings);
		item = menu.add(0, 5, 5, R.string.exit);
		item.setIcon(R.drawable.ic_menu_exit);
		
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
			case MENU_BACKUP :
				// The menu checks backupRunning before starting, while the backup button calls
				// backupFiles directly.
				if(backupRunning == false)
					backupFiles();
				break;
			case 0 :
				finish();
				break;
			case 1 :
				showAboutDialog();
				break;
			case 4 :
				final Intent intent = new Intent(this, AppManagerPreferences.class);
				startActivity(intent);
				break;
			case 5 :
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
				break;
		}
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		super.onContextItemSelected(item);
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        
        if (item.getItemId() == 0)
         	System.exit(0);
        else if (item.getItemId() == 1)
      		finish();
        else if (item.getItemId() == 2)
        {
        	
        }
        
        return true;
	}
	
	/*
	 * Show about dialog  
	 */
	private void showAboutDialog()
	{
		 final View messageView = View.inflate(this, R.layout.about, null);
	     final TextView message = (TextView)findViewById(R.id.about_source);
	     final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     
	     builder.setTitle(R.string.app_name);
	     builder.setIcon(R.drawable.ic_dialog_info);
	     builder.setPositiveButton(R.string.ok, new ResultOkClickListener(this));
	     // show() creates and shows a new dialog from the builder, so the view set after create()
	     // is still part of the dialog that appears.
	     builder.create();
	     builder.setView(messageView);
	     builder.show();
	}

	@Override
	public void fileManagerResult(int operationResultCode)
	{
		// The listener may be called off the main thread; posting FileResultTask moves the toast
		// and the view updates onto the UI thread.
		handler.post(new FileResultTask(this, operationResultCode));
	}
	
	/*
	 * Backup applications 
	 */
	final void backupFiles()
	{
		ArrayList files = listView.getFilestToBackup();
		// For example, three checked apps set pendingCount to 3 and run one BackupTask thread over
		// all three.
		pendingCount = files.size();
		if(files.size() > 0)
		{
			BackupTask  task = new BackupTask(this,files);
		    Thread t = new Thread(task);
		    t.start();
		    // The button stays disabled and the title spinner stays visible until FileResultTask
		    // handles the result.
		    backupButton.setEnabled(false);
		    setProgressBarIndeterminateVisibility(true);
		}
		else
		{
			final Toast toast = Toast.makeText(activity, R.string.no_apps_selected, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
   }
   
   /*
    * Backup application
    */
   final void backupApp()
   {
	   // A single backup counts as one pending app and disables the same controls as backupFiles.
	   pendingCount = 1;
	   SingleBackupTask  task = new SingleBackupTask(this);
	   Thread t = new Thread(task);
	   t.start();
	   Analytics.trackEvent(this, "CATEGORY_MENU_ITEM", "ACTION_APP_MNGR_SCREEN_BACKUP_APP_CLICK", null, 0);
       backupButton.setEnabled(false);
	   setProgressBarIndeterminateVisibility(true);
   }
   
   /*
    * Uninstall app 
    */
   final void uninstallApp()
   {
		final ArrayList<AppInfo> appList =  AppManagerApp.apps;
		String packageName = appList.get(listView.position).packageName;
   		// An ACTION_DELETE intent with a package: URI, such as package:org.sample.app, asks the
   		// system to confirm and uninstall that package.
   		Uri packageUri = Uri.parse("package:"+packageName);
   		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
   		startActivity(uninstallIntent); 
   		Analytics.trackEvent(this, "CATEGORY_MENU_ITEM", "ACTION_APP_MNGR_SCREEN_UNINSTALL_APP_CLICK", null, 0);  		
   }
   
   final void startApp()
   {
	   try
	   {
			   PackageManager manager = getPackageManager();
			   String packageName = AppManagerApp.apps.get(listView.position).packageName;
			    // getLaunchIntentForPackage returns null for packages without a launcher activity,
			    // and then nothing is started; any exception, such as one from a position outside
			    // the list, is only printed.
			    Intent i = manager.getLaunchIntentForPackage(packageName);
			    if (i != null) 
			    	startActivity(i);
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	   // The event is tracked whether or not an app was launched.
	   Analytics.trackEvent(this, "CATEGORY_MENU_ITEM", "ACTION_APP_MNGR_SCREEN_START_APP_CLICK", null, 0);  		

   }
   
   /*
    * Display backup uninstall menu 
    */
   public void backupUninstallMenu(int index)
   {
	   // The chosen row is stored first, because uninstallApp and startApp read listView.position
	   // when a menu entry is picked.
	   listView.position = index;
	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   AlertDialog dialog;
	   builder.setItems(R.array.app_options, new AppMenuClickListener(this));
	   dialog = builder.create();
	   dialog.show(); 
   } 
   
   public void appsLoaded(boolean isUpdated)
   {
	  dialog.dismiss();
	 
   }
   
   /*
    * Show progress dialog
    */
	private void showProgressDialog()
	{
		// A non-cancelable indeterminate dialog that closes only on a dismiss call, made here by
		// RefreshTask or appsLoaded.
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.app_manager);
		dialog.setMessage(getResources().getString(R.string.loading_apps));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
}
