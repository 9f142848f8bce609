package com.ixvozo.appwall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The three tables RecommendationContentProvider serves. Feed columns carry the feed's own key
 * names, so a feed item is stored key by key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TABLE_ADS = "recommended_ads";
	public static final String TABLE_ARTICLES = "recommended_articles";
	public static final String TABLE_INSTALLED = "installed_apps";
	public static final String PACKAGE_NAME = "packageName";

	/**
	 * The names must match the CREATE TABLE columns below. featured has no AdObj field.
	 */
	public static final String[] AD_COLUMNS = { "id", "category", "url", "title", "impressionUrl", "clickUrl",
			PACKAGE_NAME, "iconUrl", "description", "isHot", "isNew", "ratersCount", "rating", "featured" };
	public static final String[] ARTICLE_COLUMNS = { "id", "url", "label", "title", "subtitle", "text", "imageUrl",
			"magazineTitle", "sourceTitle", "sourceLogoUrl", PACKAGE_NAME };

	public DatabaseHelper(Context context) {
		// This is version 1. Raising the version runs onUpgrade, which drops all three tables,
		// installed apps included.
		super(context, "appwall.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_ADS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, category TEXT,"
				+ " url TEXT, title TEXT, impressionUrl TEXT, clickUrl TEXT, packageName TEXT, iconUrl TEXT,"
				+ " description TEXT, isHot INTEGER, isNew INTEGER, ratersCount INTEGER, rating REAL, featured INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_ARTICLES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, url TEXT,"
				+ " label TEXT, title TEXT, subtitle TEXT, text TEXT, imageUrl TEXT, magazineTitle TEXT,"
				+ " sourceTitle TEXT, sourceLogoUrl TEXT, packageName TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_INSTALLED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration. Stored feeds and tracked installs are lost, and the tables are
		// created again empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTALLED);
		onCreate(db);
	}

	/**
	 * The provider's URI for a table; the authority is the one RecommendationContentProvider
	 * derives from the package name.
	 */
	public static Uri uri(Context context, String table) {
		return Uri.parse("content://" + context.getPackageName() + ".RecommendationContentProvider/" + table);
	}
}
