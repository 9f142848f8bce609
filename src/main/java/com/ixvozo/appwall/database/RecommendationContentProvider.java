/*
 * Serves three SQLite tables through a content provider whose authority is the host package name
 * plus ".RecommendationContentProvider", built in onCreate. A UriMatcher maps each table path to a
 * code (0, 1 or 3), and query, getType, delete and update switch on that code, throwing
 * IllegalArgumentException for any other URI. Insert instead takes the table name straight from
 * the URI's last path segment and runs it in a transaction. The authority, matcher and database
 * helper are static, so each onCreate replaces them for the whole process.
 */
package com.ixvozo.appwall.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class RecommendationContentProvider extends ContentProvider {

	/**
	 * Null until onCreate has run; read by other classes to build URIs for this provider.
	 */
	public static String authority;
	private static UriMatcher uriMatcher;
	private static DatabaseHelper databaseHelper;
	/**
	 * Gates every log call in this class; with false nothing is logged.
	 */
	boolean debug = false;

	@Override
	public boolean onCreate() {

		authority = getContext().getPackageName()
				+ ".RecommendationContentProvider";
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The codes are 0, 1 and 3, and every switch below must use the same numbers; a path not
		// added here matches NO_MATCH and falls to the default branch.
		uriMatcher.addURI(authority, "recommended_ads", 0);
		uriMatcher.addURI(authority, "recommended_articles", 1);
		uriMatcher.addURI(authority, "installed_apps", 3);
		databaseHelper = new DatabaseHelper(getContext());
		if (debug) {
			Log.d("DATABASE", "database created");
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (debug) {
			Log.d("DATABASE", "database queried");
		}
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 0:
			qb.setTables("recommended_ads");
			break;

		case 1:
			qb.setTables("recommended_articles");
			break;

		case 3:
			qb.setTables("installed_apps");
			break;
		default:

			throw new IllegalArgumentException("unknown uri database" + uri);
		}

		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// No GROUP BY or HAVING is passed, so only the caller's projection, selection and sort
		// order shape the result.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);

		// Registers the cursor for change notices on this URI, so the notifyChange in delete
		// reaches cursors opened on the same URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;

	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 0:
			return "vnd.android.cursor.dir/vnd.recommendationclient.recommended_ads";
		case 1:
			return "vnd.android.cursor.dir/vnd.recommendationclient.recommended_articles";
		case 3:
			return "vnd.android.cursor.dir/vnd.recommendationclient.installed_apps";
		default:
			// throw an exception for unsupported URI
			throw new IllegalArgumentException("unsuported uri database" + uri);
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase sqlDB = null;
		// With null values nothing is written, but the URI is still returned.
		if (values != null) {
			try {
				sqlDB = databaseHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (sqlDB != null) {
				sqlDB.beginTransaction();
				try {
					// The table comes from the last segment, e.g. ".../installed_apps" gives
					// "installed_apps", without a matcher check; SQLiteDatabase.insert reports its
					// own SQL errors by returning -1 rather than throwing.
					sqlDB.insert(uri.getLastPathSegment(), null, values);
					// Reached only if insert did not throw, so endTransaction in finally commits
					// on success and rolls back otherwise.
					sqlDB.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					sqlDB.endTransaction();
				}
			}
		}
		// The caller gets back the URI it passed in, not a row URI, whether or not a row was
		// written.
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (debug) {
			Log.i("DATABASE", "database delete");
		}
		int numDeleted = 0;

		// A null selection makes SQLiteDatabase.delete remove every row of the matched table.
		SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 0:
			numDeleted = sqlDB.delete("recommended_ads",
					selection, selectionArgs);
			break;
		case 1:
			numDeleted = sqlDB.delete(
					"recommended_articles", selection,
					selectionArgs);
			break;
		case 3:
			numDeleted = sqlDB.delete("installed_apps",
					selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("unknown uri database" + uri);
		}

		// Runs only after a matched delete, since an unknown URI throws before reaching here.
		getContext().getContentResolver().notifyChange(uri, null);

		return numDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rowsUpdated = 0;
		SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 0:
			rowsUpdated = sqlDB.update("recommended_ads",
					values, selection, selectionArgs);
			break;
		case 1:
			rowsUpdated = sqlDB.update(
					"recommended_articles", values,
					selection, selectionArgs);
			break;
		case 3:
			rowsUpdated = sqlDB.update("installed_apps",
					values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("unknown uri database" + uri);
		}

		// Holds the number of rows SQLiteDatabase.update changed; zero when the selection matches
		// nothing.
		return rowsUpdated;
	}
}
