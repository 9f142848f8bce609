/*
 * SQLite store that maps Dropbox paths to local thumbnail file paths in a single Thumbnails table.
 * open must run before putThumbnail or getThumbnailPath, since both use the database field it
 * sets. getThumbnailPath reopens that handle if it was closed, but putThumbnail does not.
 */
package com.cydenex.cloud.dropbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThumbnailDatabase extends SQLiteOpenHelper {
	private static final int db_version = 1;
	private static final String db_name = "dropbox_thumbnails.db";
	/**
	 * DROPBOX_PATH has no unique constraint, so one Dropbox path can have several rows.
	 */
	private static final String db_create = "create table Thumbnails (_id integer primary key autoincrement, "
		    + "THUMBNAIL_PATH text not null, DROPBOX_PATH text not null);";

	public ThumbnailDatabase(Context context) {
		super(context, db_name, null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(db_create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing every stored mapping, and then rebuilds it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS Thumbnails"); 
		onCreate(db);
	}

	private SQLiteDatabase database;

	public void open () {
		try {
			database = getWritableDatabase();
		}
		catch (SQLException sql) {
			// Reached only when getWritableDatabase throws SQLException.
			database = getReadableDatabase();
		}
	}

	@Override
	public void close() {
		if (this == null)
			return;
		else super.close();
	}

	public String getThumbnailPath(String dbPath) {
		String thumbPath = null;
		String whereClause = "DROPBOX_PATH=?";
		String [ ] columns = {"THUMBNAIL_PATH"};
		if (!database.isOpen())
			open();
		Cursor cursor = database.query("Thumbnails", columns, whereClause, new String[] { String.valueOf(dbPath) }, null, null, null);
		// An unknown path returns null; with duplicate rows, only the first one returned is used.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			thumbPath = cursor.getString(cursor.getColumnIndex("THUMBNAIL_PATH"));
		}
		cursor.close();
		return thumbPath;
	}

	/**
	 * Each call inserts a new row without checking for an existing mapping.
	 */
	public void putThumbnail(String thumbnailPath, String dropboxPath) {
		ContentValues values = new ContentValues();
		values.put("THUMBNAIL_PATH", thumbnailPath);
		values.put("DROPBOX_PATH", dropboxPath);
		database.insert("Thumbnails", null, values); 
	}
}
