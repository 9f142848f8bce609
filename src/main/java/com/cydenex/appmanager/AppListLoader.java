package com.cydenex.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the installed packages into AppInfo rows and sorts them.
 * The row reads checked as the system flag; the backup copies the APK named by apkPath.
 */
public class AppListLoader
{
	/**
	 * Loads every installed package, with its icon when withIcons is set, sorted by sortSetting.
	 */
	public ArrayList<AppInfo> loadApps(boolean withIcons, Context context, boolean ascending, String sortSetting, NumberFormat sizeFormat)
	{
		final PackageManager pm = context.getPackageManager();
		// Flag 0 asks for no extra package data. The label, icon and APK path all come from
		// applicationInfo.
		final List<PackageInfo> packages = pm.getInstalledPackages(0);
		final ArrayList<AppInfo> apps = new ArrayList<AppInfo>(packages.size());
		for (PackageInfo p : packages)
		{
			final ApplicationInfo ai = p.applicationInfo;
			final AppInfo info = new AppInfo();
			info.label = ai.loadLabel(pm).toString();
			info.packageName = p.packageName;
			// A package may have no versionName. It becomes an empty string, so versionText never
			// shows "null".
			info.versionName = p.versionName == null ? "" : p.versionName;
			info.versionCode = p.versionCode;
			info.versionText = "Version: " + info.versionName;
			info.apkPath = ai.sourceDir;
			// File.length() returns 0 when the APK can't be read.
			info.size = new File(ai.sourceDir).length();
			// Sizes under 1048576 bytes are shown in KB, larger ones in MB. For example, 524288
			// bytes gives 512 KB and 3145728 bytes gives 3 MB, as sizeFormat formats them.
			info.sizeText = info.size < 1048576 ? sizeFormat.format(info.size / 1024.0) + " KB"
					: sizeFormat.format(info.size / 1048576.0) + " MB";
			info.systemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			// checked starts as the system flag, not as a user's tick.
			info.checked = info.systemApp;
			if (withIcons)
				info.icon = ai.loadIcon(pm);
			apps.add(info);
		}
		sortApps(apps, ascending, sortSetting);
		return apps;
	}

	/**
	 * Sorts by size for "size", else by label ignoring case; a null list is left alone.
	 */
	public void sortApps(ArrayList<AppInfo> apps, boolean ascending, String sortSetting)
	{
		if (apps == null)
			return;
		Comparator<AppInfo> order;
		if ("size".equals(sortSetting))
			order = new Comparator<AppInfo>()
			{
				public int compare(AppInfo a, AppInfo b)
				{
					return Long.compare(a.size, b.size);
				}
			};
		else
			order = new Comparator<AppInfo>()
			{
				public int compare(AppInfo a, AppInfo b)
				{
					return a.label.compareToIgnoreCase(b.label);
				}
			};
		// Collections.sort is stable, so rows that compare equal keep their package order in both
		// directions.
		Collections.sort(apps, ascending ? order : Collections.reverseOrder(order));
	}
}
