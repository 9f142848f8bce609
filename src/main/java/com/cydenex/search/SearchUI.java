/*
 * Activity that collects file search options, keeps them in the private "search" preferences and
 * starts a SearchThread. loadPreferences loads widget states and dates, restoreComponents pushes
 * them onto the widgets on create and on resume, and saveComponentsState writes them back on
 * pause. Each onPause must therefore save before the next onResume reloads. SearchThread reads the
 * package-visible widgets and fields, and the two date listeners write the date fields. The
 * advanced panel fades in and out, and its visibility decides whether size and date filters apply.
 * updateStorage picks the root path and fills the folder spinner.
 */
package com.cydenex.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.ixvozo.toolkit.analytics.Analytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SearchUI extends Activity implements OnClickListener, AnimationListener, OnCheckedChangeListener
{

	private AdView adView;

	/**
	 * The package-visible widgets here and below are read directly by SearchThread on its own
	 * thread.
	 */
	EditText searchInput; 
	/**
	 * These flags only carry loaded preferences to the widgets in restoreComponents; saving reads
	 * the widgets instead.
	 */
	private boolean searchInFiles;
	private boolean searchInSubfolders;

	private boolean largerThan;
	private boolean lessThan;

	private boolean fromDate;
	private boolean toDate;

	private Button searchButton;
	private Button advancedButton;
	private CheckBox searchInFilesCheckBox;
	CheckBox searchInSubfoldersCheckBox;
	private CheckBox storageCheckBox;
	Spinner folderSpinner;

	EditText largerSizeInput;
	CheckBox largerThanCheckBox;

	EditText lessSizeInput;
	CheckBox lessThanCheckBox;

	/**
	 * Set by loadPreferences; saveComponentsState needs it to have run, which initViews ensures
	 * through restoreComponents.
	 */
	private SharedPreferences prefs;

	private final String searchInFilesKey= "searchInFiles";
	private final String searchInSubfoldersKey= "searchInSubfolders" ;

	private final String largerThanKey= "largerThan";
	private final String lessThanKey= "lessThan";

	private final String fromDateKey= "fromDate";
	private final String fromDateYearKey= "fromDateYear";
	private final String fromDateMonthKey= "fromDateMonth";
	private final String fromDateDayKey= "fromDateDay";
	private Button fromDateButton;
	private DatePickerDialog fromDatePicker;
	CheckBox fromDateCheckBox;
	private OnDateSetListener fromDateListener;
	/**
	 * Chosen 'from' date, month zero-based; written by FromDateListener, read by SearchThread and
	 * stored by saveComponentsState.
	 */
	int fromDateYear;
	int fromDateMonth;
	int fromDateDay;

	private final String toDateKey= "toDate";
	private final String toDateYearKey= "toDateYear";
	private final String toDateMonthKey= "toDateMonth";
	private final String toDateDayKey= "toDateDay";
	private Button toDateButton;
	private DatePickerDialog toDatePicker;
	CheckBox toDateCheckBox; 
	private OnDateSetListener toDateListener;
	/**
	 * Chosen 'to' date, month zero-based; written by ToDateListener, read by SearchThread and
	 * stored on pause.
	 */
	int toDateYear;
	int toDateMonth;
	int toDateDay;

	private final String lessSizeKey= "lessSize";
	/**
	 * Size bounds in kilobytes, kept as text; SearchThread overwrites them with the field contents
	 * at search time.
	 */
	String lessSizeText;
	private final String largerSizeKey= "largerSize";
	String largerSizeText;

	private final String advancedKey= "advanced";
	/**
	 * SearchThread checks whether this panel is shown to decide whether size and date filters
	 * apply.
	 */
	LinearLayout advancedPanel;
	private boolean advanced= false;

	private String defaultPath= Environment.getExternalStorageDirectory().getAbsolutePath(); 

	private boolean hasExternalStorage;
	private boolean hasExtSdCardStorage;
	/**
	 * Root of the search: the device's external storage directory or, with storageCheckBox
	 * checked, the first alternate path found; set by updateStorage.
	 */
	String currentPath= "";
	/**
	 * Alternate storage paths that updateStorage probes in the order externalPath, sdCard1Path,
	 * sdCardPath, stopping at the first that exists.
	 */
	private String externalPath= "/mnt/external1";
	private String sdCardPath= "/mnt/extSdCard";
	private String sdCard1Path= "storage/sdcard1";

	ProgressDialog progressDialog;
	/**
	 * Created with the activity, so it posts to the thread that constructs it, the main thread for
	 * an Activity.
	 */
	Handler handler= new Handler();

	/**
	 * The listeners only hold this reference, so they can be built before any view exists.
	 */
	public SearchUI()
	{
		fromDateListener= new FromDateListener(this);
		toDateListener= new ToDateListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Analytics.trackScreenView(this, "ACTION_SEARCH_SCREEN_DISPLAYED");

		// The theme is chosen from the shared setting before super.onCreate, so the layout
		// inflates with it.
		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey))
			setTheme(R.style.Theme_AndroidBeachLightTheme);
		else if(AppSettings.currentTheme.equals(AppSettings.themeKey)) 
			setTheme(R.style.Theme_AndroidBeachDarkTheme);
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme))
			setTheme(android.R.style.Theme_Holo_Light);
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme))
			setTheme(android.R.style.Theme_Holo);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ui);

		initViews();
	}

	private void initViews()
	{
		adView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		searchInput= (EditText) findViewById(R.id.searchInput);
		searchButton= (Button) findViewById(R.id.startSearch);
		searchButton.setOnClickListener(this);
		advancedButton= (Button) findViewById(R.id.advanced);
		advancedButton.setOnClickListener(this);		
		searchInFilesCheckBox= (CheckBox) findViewById(R.id.SFchBox);
		searchInFilesCheckBox.setOnCheckedChangeListener(this);
		searchInSubfoldersCheckBox= (CheckBox) findViewById(R.id.SSchBox);
		searchInSubfoldersCheckBox.setOnCheckedChangeListener(this);
		storageCheckBox= (CheckBox) findViewById(R.id.storgchBox);
		storageCheckBox.setOnCheckedChangeListener(this);
		largerSizeInput= (EditText) findViewById(R.id.largerInput);
		// largerThan is still false before restoreComponents runs, so this disables the field;
		// onCheckedChanged enables it when the box becomes checked.
		largerSizeInput.setEnabled(largerThan);
		largerThanCheckBox= (CheckBox) findViewById(R.id.lchBox); 
		largerThanCheckBox.setOnCheckedChangeListener(this);
		lessSizeInput= (EditText) findViewById(R.id.lessInput);
		lessSizeInput.setEnabled(lessThan);
		lessThanCheckBox= (CheckBox) findViewById(R.id.schBox);
		lessThanCheckBox.setOnCheckedChangeListener(this);
		fromDateButton= (Button) findViewById(R.id.fromButton);
		fromDateButton.setOnClickListener(this);
		fromDateCheckBox= (CheckBox) findViewById(R.id.fchBox);
		fromDateCheckBox.setOnCheckedChangeListener(this);
		toDateButton= (Button) findViewById(R.id.toButton);
		toDateButton.setOnClickListener(this);
		toDateCheckBox= (CheckBox) findViewById(R.id.tchBox);
		toDateCheckBox.setOnCheckedChangeListener(this);
		advancedPanel= (LinearLayout)findViewById(R.id.searchLayout);
		// The panel always starts hidden; the stored advanced flag does not reopen it.
		advancedPanel.setVisibility(View.GONE);
		restoreComponents();
		updateStorage();
	}

	/**
	 * External1 and sdcard1 set hasExternalStorage, while extSdCard sets hasExtSdCardStorage.
	 * currentPath moves to the found path only while storageCheckBox is checked, and otherwise
	 * falls back to defaultPath.
	 */
	private void updateStorage() {

		hasExternalStorage= false;
		hasExtSdCardStorage= false;
		currentPath= defaultPath;

		File f= new File(externalPath);
		if(f.exists()) {
			hasExternalStorage= true;
			if(storageCheckBox.isChecked())
				currentPath= externalPath;
		}
		else
		{
			f= new File(sdCard1Path);
			if(f.exists()) {
				hasExternalStorage= true;
				if(storageCheckBox.isChecked())
					currentPath= sdCard1Path;
			}
			else {
				f= new File(sdCardPath);
				if(f.exists()) {
					hasExtSdCardStorage= true;
					if(storageCheckBox.isChecked())
						currentPath= sdCardPath;
				}
			}
		}

		// The box is shown only when an alternate path exists; this method never hides it again.
		if(hasExternalStorage || hasExtSdCardStorage) {
			storageCheckBox.setVisibility(View.VISIBLE);
		}

		folderSpinner= (Spinner) findViewById(R.id.folderSpinner);					
		String[] folderNames= null;
		f= new File(currentPath); 
		// Names of immediate subfolders only; null when currentPath is not a directory or cannot
		// be read.
		folderNames= f.list(org.apache.commons.io.filefilter.DirectoryFileFilter.DIRECTORY);
		// The first entry is always currentPath itself, followed by subfolder names, e.g.
		// [currentPath, "DCIM", "Music"]; with none found it holds currentPath alone. SearchThread
		// relies on this layout.
		if(folderNames != null && folderNames.length > 0) {
			String[] temp= new String[folderNames.length + 1]; 
			temp[0]= currentPath;
			System.arraycopy(folderNames, 0, temp, 1, folderNames.length);
			folderNames= temp;
		}
		else
			folderNames= new String[] { currentPath };

		ArrayAdapter<?> locationAdapter = new ArrayAdapter<Object>(SearchUI.this, android.R.layout.simple_spinner_dropdown_item, folderNames);
		folderSpinner.setAdapter(locationAdapter);
	}

	/**
	 * Called from initViews and again from onResume, so it runs twice when the activity starts.
	 * setChecked fires onCheckedChanged whenever a box changes, which syncs the enabled state of
	 * its input or button.
	 */
	private void restoreComponents() {
		loadPreferences();
		searchInFilesCheckBox.setChecked(searchInFiles);
		searchInSubfoldersCheckBox.setChecked(searchInSubfolders);
		largerThanCheckBox.setChecked(largerThan);
		lessThanCheckBox.setChecked(lessThan);
		fromDateCheckBox.setChecked(fromDate);
		fromDateButton.setEnabled(fromDate);
		toDateCheckBox.setChecked(toDate);
		toDateButton.setEnabled(toDate);
		lessSizeInput.setText(lessSizeText);
		largerSizeInput.setText(largerSizeText);

		// The dialogs are rebuilt each time so they open at the stored dates.
		fromDatePicker= new DatePickerDialog(this, fromDateListener, fromDateYear, fromDateMonth, fromDateDay);
		toDatePicker= new DatePickerDialog(this, toDateListener, toDateYear, toDateMonth, toDateDay); 
	}

	private void loadPreferences()
	{
		// Defaults apply until the first save: subfolders on, larger-than 2048 KB, from 1 February
		// 2000 and to 31 December 2020, as months count from 0.
		prefs = getSharedPreferences("search", Context.MODE_PRIVATE);
		searchInFiles = prefs.getBoolean(searchInFilesKey, false);
		searchInSubfolders = prefs.getBoolean(searchInSubfoldersKey, true);
		largerThan = prefs.getBoolean(largerThanKey, false);
		lessThan = prefs.getBoolean(lessThanKey, false);
		fromDate= prefs.getBoolean(fromDateKey, false);
		toDate= prefs.getBoolean(toDateKey, false);
		lessSizeText= prefs.getString(lessSizeKey, "0");
		largerSizeText= prefs.getString(largerSizeKey, "2048");
		advanced= prefs.getBoolean(advancedKey, false);
		fromDateYear= prefs.getInt(fromDateYearKey, 2000);
		fromDateMonth= prefs.getInt(fromDateMonthKey, 1);
		fromDateDay= prefs.getInt(fromDateDayKey, 1);
		toDateYear= prefs.getInt(toDateYearKey, 2020);
		toDateMonth= prefs.getInt(toDateMonthKey, 11);
		toDateDay= prefs.getInt(toDateDayKey, 31);
	}

	public void saveComponentsState()
	{
		// Booleans come from the widgets and dates from the fields the listeners set; an empty
		// size field is stored as "0".
		Editor editor = prefs.edit();
		editor.putBoolean(searchInFilesKey, searchInFilesCheckBox.isChecked()); 
		editor.putBoolean(searchInSubfoldersKey, searchInSubfoldersCheckBox.isChecked());
		editor.putBoolean(largerThanKey, largerThanCheckBox.isChecked());
		editor.putBoolean(lessThanKey, lessThanCheckBox.isChecked());
		if(lessSizeInput.getText().toString().length() > 0)
			editor.putString(lessSizeKey, lessSizeInput.getText().toString());
		else
			editor.putString(lessSizeKey, "0");

		if(largerSizeInput.getText().toString().length() > 0)
			editor.putString(largerSizeKey, largerSizeInput.getText().toString());
		else
			editor.putString(largerSizeKey, "0");

		editor.putBoolean(fromDateKey, fromDateCheckBox.isChecked());
		editor.putBoolean(toDateKey, toDateCheckBox.isChecked());
		editor.putBoolean(advancedKey, advanced);

		editor.putInt(fromDateYearKey, fromDateYear);
		editor.putInt(fromDateMonthKey, fromDateMonth);
		editor.putInt(fromDateDayKey, fromDateDay);

		editor.putInt(toDateYearKey, toDateYear);
		editor.putInt(toDateMonthKey, toDateMonth);
		editor.putInt(toDateDayKey, toDateDay);

		// commit writes synchronously, so onResume's reload sees these values.
		editor.commit();
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the identity of the clicked view.
		if(view == advancedButton)
			toggleAdvanced();
		else if(view == fromDateButton)
			fromDatePicker.show();
		else if(view == toDateButton)
			toDatePicker.show();
		else if(view == searchButton)
			startSearch();
	}

	private void toggleAdvanced() {
		// Hiding fades for 800 ms and showing for 100 ms; showing starts from INVISIBLE, since a
		// GONE view is never drawn and so never animates. onAnimationEnd sets the end state.
		if(advancedPanel.isShown()) 
			 fadeAdvancedPanel(1.0f, 0.0f, 800); 
		else {
			advancedPanel.setVisibility(View.INVISIBLE);
			fadeAdvancedPanel(0.0f, 1.0f, 100);
		}

		Analytics.trackEvent(SearchUI.this, "CATEGORY_MENU_ITEM", "ACTION_SEARCH_SCREEN_ADVANCED_CLICK", null, 0);
	}

	/**
	 * The progress dialog is created before the thread starts, because SearchDoneTask cancels the
	 * progressDialog field once the search ends.
	 */
	private void startSearch() {
		showProgress();{
			SearchThread search= new SearchThread(this); 
			search.start();
		}

		Analytics.trackEvent(SearchUI.this, "CATEGORY_MENU_ITEM", "ACTION_SEARCH_SCREEN_SEARCH_CLICK", null, 0);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Each box enables its matching input or date button; toggling storage recomputes
		// currentPath and refills the folder spinner.
		if(view == largerThanCheckBox)
			largerSizeInput.setEnabled(largerThanCheckBox.isChecked());
		else if(view == lessThanCheckBox)
			lessSizeInput.setEnabled(lessThanCheckBox.isChecked());
		else if(view == fromDateCheckBox)
			fromDateButton.setEnabled(fromDateCheckBox.isChecked());
		else if(view == toDateCheckBox)
			toDateButton.setEnabled(toDateCheckBox.isChecked());
		else if(view == storageCheckBox)
			updateStorage();
	}

	@Override
	protected void onPause() 
	{
		// The ad is paused while the activity is not in front; onResume resumes it and onDestroy
		// destroys it.
		if (adView != null) 
		{
			adView.pause();
		}	
		super.onPause();
		// Saved on every pause, since onResume reloads from preferences and would otherwise
		// overwrite changes made in the widgets.
		saveComponentsState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored options into the widgets, so the values saved by the preceding
		// onPause come back unchanged.
		restoreComponents();

		if (adView != null) {
			adView.resume();
		}	
	}

	private void showProgress() {
		// A new indeterminate dialog is made for each search and kept in a field so SearchDoneTask
		// can cancel it through the handler.
		progressDialog= new ProgressDialog(this); 
		progressDialog.setIndeterminate(true);		
		String message= getResources().getString(R.string.searching);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	private void fadeAdvancedPanel(float frontAlpha, float targetAlpha, int duration) {
		// The animation has no fill-after, so the panel returns to full opacity when it ends and
		// only the visibility set in onAnimationEnd persists.
		AlphaAnimation animation = new AlphaAnimation(frontAlpha, targetAlpha);
		animation.setAnimationListener(this);        
		animation.setDuration(duration);
		advancedPanel.startAnimation(animation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The panel is INVISIBLE while fading in, so isShown is false and it becomes visible; when
		// fading out it is hidden.
		if(!advancedPanel.isShown()) 
			advancedPanel.setVisibility(View.VISIBLE);
		else
			advancedPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	protected void onDestroy() {
		// Releases the ad view before the activity is destroyed.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
