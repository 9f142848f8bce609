/*
 * Activity that shows search results: it applies the stored theme, inflates the result layout and
 * passes itself to the SearchListView in that layout.
 */
package com.cydenex.search;

import android.app.Activity;
import android.os.Bundle;

import com.cydenex.R;
import com.cydenex.search.list.SearchListView;
import com.cydenex.util.AppSettings;

public class SearchListUI extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it. If no known key matches, the activity keeps its default theme.
		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey))
			setTheme(R.style.Theme_AndroidBeachLightTheme);
		else if(AppSettings.currentTheme.equals(AppSettings.themeKey)) 
			setTheme(R.style.Theme_AndroidBeachDarkTheme);
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme))
			setTheme(android.R.style.Theme_Holo_Light);
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme))
			setTheme(android.R.style.Theme_Holo);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_ui);
		SearchListView searchList= (SearchListView) findViewById(R.id.searchList);
		searchList.setSearchListUI(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}


}
