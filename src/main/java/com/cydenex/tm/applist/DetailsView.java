/*
 * Activity that shows details for the package named in the "packageName" intent extra. It applies
 * the saved theme, binds the layout's views, and fills them from PackageManager: icon, label,
 * package name, data directory, version name and code, and requested permissions. If the package
 * is not found, the exception is printed and the views keep their layout defaults.
 */
package com.cydenex.tm.applist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.util.AppSettings;

public class DetailsView extends Activity{

	private ImageView iconView;
	private TextView labelView;
	private TextView packageNameView;
	private TextView dataDirView;
	private TextView versionNameView;
	private TextView versionCodeView;
	private TextView permissionsView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is chosen before super.onCreate and setContentView so it applies to the
		// inflated layout. A key that matches none of the cases leaves the default theme.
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
		setContentView(R.layout.app_details);
		iconView = (ImageView) findViewById(R.id.icon);
		labelView = (TextView) findViewById(R.id.label);
		packageNameView = (TextView) findViewById(R.id.packageName);
		dataDirView = (TextView) findViewById(R.id.dataDir);
		versionNameView = (TextView) findViewById(R.id.versionName);
		versionCodeView = (TextView) findViewById(R.id.versionCode);
		permissionsView = (TextView) findViewById(R.id.permissions);


		// Null when the activity is started without the extra.
		String packageName = this.getIntent().getStringExtra("packageName");
		
		ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService( Context.ACTIVITY_SERVICE );
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName,   PackageManager.GET_META_DATA);
			iconView.setImageDrawable( pm.getApplicationIcon(packageName));
			labelView.setText(pm.getApplicationLabel(info));
			packageNameView.setText(info.packageName);
			dataDirView.setText(info.dataDir);
			
			PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 22417);
			PermissionInfo[] permissions = packageInfo.permissions;
			
			versionNameView.setText(packageInfo.versionName);
			versionCodeView.setText(packageInfo.versionCode + "");
			
			if (packageInfo.requestedPermissions != null){
				int length = packageInfo.requestedPermissions.length;
				String text = "";
				// Each permission is followed by " | ", so permissions A and B produce "A | B | ".
				for (int i = 0;i<length;i++) {
					text +=  packageInfo.requestedPermissions[i] + " | ";
				}
				// An empty permission array gives empty text, so the view keeps its layout text.
				if (text.length() > 0) permissionsView.setText(text);
			}else{
				// A null requestedPermissions array shows the "no permissions" string.
				permissionsView.setText(R.string.appDetails_no_permiss);
			}
			
		} catch (NameNotFoundException e) {
			
			e.printStackTrace();
		}
		
	}
	


}
