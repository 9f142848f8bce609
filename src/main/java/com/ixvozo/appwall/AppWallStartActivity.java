/*
 * Entry screen of the app wall. It gives AppWallManager the application context, takes the theme
 * name from the intent extras (dark when there are none), and loads stored data when the manager's
 * state is not ON. The manager's screen type then picks the layout: an empty one with
 * state-dependent refresh controls when the type is null, otherwise a magazine or list layout.
 * While the activity is started, a receiver for the data-updated broadcast either builds that
 * layout for the first time or asks the manager to show content again; the refresh button starts
 * AppWallDataTask.
 */
package com.ixvozo.appwall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvozo.appwall.util.AppWallAnalytics;
import com.ixvozo.appwall.data.AppWallConstants;

public class AppWallStartActivity extends FragmentActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

	/**
	 * Created anew in registerDataReceiver on each onStart and unregistered in onStop.
	 */
	DataReceiver dataReceiver;
	/**
	 * Null until the manager reports a screen type; onResume and the receiver treat null as no
	 * content ready yet.
	 */
	String screenType;
	String themeName;
	TextView emptyText2;
	Button refreshButton;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager gets the application context and is initialized before anything reads its
		// state, theme or data.
		AppWallManager.setContext(this.getApplicationContext());
		AppWallManager.initialize();

		Bundle bundle = this.getIntent().getExtras();

		// The theme is applied before super.onCreate so the window and views created later use it.
		this.loadTheme(bundle);

		super.onCreate(savedInstanceState);

		// Any state other than ON loads stored data from the database before the layout is chosen.
		if (AppWallManager.getState() == AppWallConstants.STATE_ON) {

			if(AppWallManager.DEBUG)
				Log.d(this.getPackageName(), " === STATE ON === ");

		} else {

			if(AppWallManager.DEBUG)
				Log.d(this.getPackageName(), " === STATE OFF === GET DATA FROM DATABASE");

			AppWallManager.loadFromDatabase();
		}

		this.setupContentView();
		// Stores the theme and screen type, which may still be null here, and reports the start to
		// analytics.
		savePrefs(themeName, screenType);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop keeps the receiver active only while the
		// activity is started; unregisterDataReceiver relies on this having set the field.
		this.registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Content is shown only once a screen type is known; before that the empty layout stays on
		// screen.
		if (screenType != null) {
			AppWallManager.showContent(getSupportFragmentManager());
		}
	}

	@Override
	public void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(MenuResources.appwall_start, menu);
		return true;
	}

	@Override
	public void onTabChanged(String tabId) {}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadTheme(Bundle bundle) {

		if (bundle != null) {
			themeName = bundle.getString(AppWallConstants.KEY_THEME);
		} else {
			// Fall back to the dark theme when no extras were passed
			themeName = AppWallConstants.THEME_DARK;
		}

		// Storing the name in the manager lets the description activity's applyTheme pick the same
		// theme later.
		AppWallManager.setThemeName(themeName);

		/*
		 * Handle normal themes.
		 */
		if (themeName.equals(AppWallConstants.THEME_LIGHT)) {
			setTheme(StyleResources.AppThemeLight);
		} else if (themeName.equals(AppWallConstants.THEME_DARK)) {
			setTheme(StyleResources.AppThemeDark);
		}
		/*
		 * Handle Holo themes
		 */
		else if (themeName.equalsIgnoreCase(AppWallConstants.THEME_HOLO_LIGHT)) {
			setTheme(StyleResources.AppThemeHoloLight);
		} else if (themeName.equalsIgnoreCase(AppWallConstants.THEME_HOLO_DARK)) {
			setTheme(StyleResources.AppThemeHoloDark);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	final void setupContentView() {

		// Re-reads the screen type on each call, so the field is current when the receiver calls
		// this again.
		screenType = AppWallManager.getScreenType();

		if (screenType == null) {

			setContentView(LayoutResources.appwall_start_empty);

			TextView emptyText1 = (TextView) findViewById(IdResources.appwall_empty);
			TextView refreshText = (TextView) findViewById(IdResources.appwall_refreshText);
			emptyText2 = (TextView) findViewById(IdResources.appwall_empty2);
			refreshButton = (Button) findViewById(IdResources.refresh);

			// When data is off, the refresh controls are shown and wired to onClick; while loading
			// they are hidden; any other state keeps the layout's defaults.
			if (AppWallManager.getState() == AppWallConstants.STATE_OFF) {
				emptyText1.setText(this.getString(StringResources.appwall_empty_text1));
				refreshText.setVisibility(View.VISIBLE);
				emptyText2.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
				refreshButton.setOnClickListener(this);
			} else if (AppWallManager.getState() == AppWallConstants.STATE_LOADING) {
				emptyText1.setText(this.getString(StringResources.appwall_empty_text_loading));
				refreshText.setVisibility(View.GONE);
				emptyText2.setVisibility(View.GONE);
				refreshButton.setVisibility(View.GONE);
			}

		} else if (screenType.equals(AppWallConstants.SCREEN_MAGAZINE)) {
			setContentView(LayoutResources.appwall_start_mag_activity);
		} else {
			setContentView(LayoutResources.appwall_start_list_activity);
		}
	}

	private void savePrefs(String theme, String screen) {
		SharedPreferences prefs = getSharedPreferences("AppwallPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AppWallConstants.KEY_SCREEN_TYPE, screen);
		editor.putString(AppWallConstants.KEY_THEME, theme);
		// commit writes synchronously to the private AppwallPrefs file before analytics is called.
		editor.commit();

		// Analytics
		AppWallAnalytics.trackStart(getApplicationContext(), screen, theme);
	}

	@Override
	public void onClick(View v) {
		Context ctx = v.getContext();

		if(AppWallManager.DEBUG)
			Log.d("AppWallStartActivity", "getAppWallData");

		// refreshButton is the only view registered with this listener; the task gets this
		// activity and the clicked view's context.
		new AppWallDataTask(this, ctx).execute();
	}

	/*
	 * Register a data receiver for data updates.
	 */
	public void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter intentToReceiveFilter = new IntentFilter();
		intentToReceiveFilter.addAction(AppWallConstants.ACTION_DATA_UPDATED);
		registerReceiver(dataReceiver, intentToReceiveFilter);
	}

	/*
	 * Unregister data receiver
	 */
	public void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	/**
	 * Inner class, so it reads screenType and calls the activity's methods directly.
	 */
	public class DataReceiver extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppWallManager.DEBUG)
				Log.d("AppWallStartActivity","TESTE: state received: " + AppWallManager.getState());

			// When data first arrives with no screen type yet, the layout is rebuilt and the prefs
			// saved again so the new screen type is recorded; otherwise the manager shows the
			// content again.
			if (screenType == null) {
				setupContentView();
				savePrefs(themeName, screenType);
			} else {
				AppWallManager.showContent(getSupportFragmentManager());
			}
		}
	}
}
