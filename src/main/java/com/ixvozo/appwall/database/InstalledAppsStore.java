package com.ixvozo.appwall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Which recommended packages the user installed, kept in the provider's installed_apps table.
 */
public class InstalledAppsStore {

	public static boolean isAdPackage(Context context, String packageName) {
		return contains(context, DatabaseHelper.TABLE_ADS, packageName);
	}

	public static boolean isArticlePackage(Context context, String packageName) {
		return contains(context, DatabaseHelper.TABLE_ARTICLES, packageName);
	}

	public static boolean isInstalledTracked(Context context, String packageName) {
		return contains(context, DatabaseHelper.TABLE_INSTALLED, packageName);
	}

	public static void addInstalled(Context context, String packageName) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.PACKAGE_NAME, packageName);
		// There is no duplicate check here. Inserting the same package again adds a second row.
		context.getContentResolver().insert(DatabaseHelper.uri(context, DatabaseHelper.TABLE_INSTALLED), values);
	}

	public static void removeInstalled(Context context, String packageName) {
		// This removes every row for that package.
		context.getContentResolver().delete(DatabaseHelper.uri(context, DatabaseHelper.TABLE_INSTALLED),
				DatabaseHelper.PACKAGE_NAME + "=?", new String[] { packageName });
	}

	/**
	 * True when the table has any row with exactly this package name.
	 */
	private static boolean contains(Context context, String table, String packageName) {
		Cursor c = context.getContentResolver().query(DatabaseHelper.uri(context, table),
				new String[] { DatabaseHelper.PACKAGE_NAME }, DatabaseHelper.PACKAGE_NAME + "=?",
				new String[] { packageName }, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}
}
