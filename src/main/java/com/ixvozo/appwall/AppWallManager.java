package com.ixvozo.appwall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;

import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.data.ArticleObj;
import com.ixvozo.appwall.database.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The app wall's process-wide state: the theme, the screen type and the ads and articles read from
 * RecommendationContentProvider, without the packages the user has installed since.
 */
public class AppWallManager {

	public static final boolean DEBUG = false;
	public static final boolean debug = DEBUG;

	/**
	 * Must be set before initialize, loadFromDatabase or showContent, which all use it directly.
	 */
	private static Context context;
	private static int state = AppWallConstants.STATE_OFF;
	private static String themeName = AppWallConstants.THEME_DARK;
	private static String screenType;
	/**
	 * loadFromDatabase replaces these lists rather than changing them, so a list taken earlier
	 * keeps its old content.
	 */
	private static List ads = new ArrayList();
	private static List featuredAds = new ArrayList();
	private static List articles = new ArrayList();

	// Selects rows whose package the user has not installed since the feed was stored.
	private static final String NOT_INSTALLED = DatabaseHelper.PACKAGE_NAME + " NOT IN (SELECT "
			+ DatabaseHelper.PACKAGE_NAME + " FROM " + DatabaseHelper.TABLE_INSTALLED + ")";

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static void initialize() {
		// The shared loader is set up once per process.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	public static int getState() {
		return state;
	}

	/**
	 * Package-private; AppWallDataTask sets LOADING.
	 */
	static void setState(int newState) {
		state = newState;
	}

	/**
	 * The layout the feed asked for, or null while there is nothing to show.
	 */
	public static String getScreenType() {
		return screenType;
	}

	public static String getThemeName() {
		return themeName;
	}

	/**
	 * Returns the same value as getThemeName.
	 */
	public static String getTheme() {
		return themeName;
	}

	public static void setThemeName(String name) {
		themeName = name;
	}

	public static List getAds() {
		return ads;
	}

	public static List getAds(String category) {
		List list = new ArrayList();
		for (Object ad : ads) {
			// category must not be null; ads whose category is null never match.
			if (category.equals(((AdObj) ad).category)) {
				list.add(ad);
			}
		}
		return list;
	}

	public static List getFeaturedAds() {
		return featuredAds;
	}

	public static List getArticles() {
		return articles;
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * The same shared instance as getImageLoader.
	 */
	public static ImageLoader getLogoLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * Reads the stored feed. The state is ON once there is something to show, OFF otherwise.
	 */
	public static synchronized void loadFromDatabase() {
		List newAds = new ArrayList();
		List newFeatured = new ArrayList();
		// Rows come in _id order, which follows the order they were inserted.
		Cursor c = context.getContentResolver().query(DatabaseHelper.uri(context, DatabaseHelper.TABLE_ADS), null,
				NOT_INSTALLED, null, "_id");
		while (c.moveToNext()) {
			AdObj ad = new AdObj();
			ad.id = string(c, "id");
			ad.category = string(c, "category");
			ad.url = string(c, "url");
			ad.title = string(c, "title");
			ad.impressionUrl = string(c, "impressionUrl");
			ad.clickUrl = string(c, "clickUrl");
			ad.packageName = string(c, DatabaseHelper.PACKAGE_NAME);
			ad.iconUrl = string(c, "iconUrl");
			ad.description = string(c, "description");
			// getColumnIndex gives -1 for a missing column, which makes the read throw; the table
			// must have every column used here.
			ad.isHot = c.getInt(c.getColumnIndex("isHot"));
			ad.isNew = c.getInt(c.getColumnIndex("isNew"));
			ad.ratersCount = c.getInt(c.getColumnIndex("ratersCount"));
			ad.rating = c.getDouble(c.getColumnIndex("rating"));
			// Only the value 1 marks a featured ad; any other value goes into the normal list.
			if (c.getInt(c.getColumnIndex("featured")) == 1) {
				newFeatured.add(ad);
			} else {
				newAds.add(ad);
			}
		}
		c.close();

		List newArticles = new ArrayList();
		c = context.getContentResolver().query(DatabaseHelper.uri(context, DatabaseHelper.TABLE_ARTICLES), null,
				NOT_INSTALLED, null, "_id");
		while (c.moveToNext()) {
			ArticleObj article = new ArticleObj();
			article.id = string(c, "id");
			article.url = string(c, "url");
			article.label = string(c, "label");
			article.title = string(c, "title");
			article.subtitle = string(c, "subtitle");
			article.text = string(c, "text");
			article.imageUrl = string(c, "imageUrl");
			article.magazineTitle = string(c, "magazineTitle");
			article.sourceTitle = string(c, "sourceTitle");
			article.sourceLogoUrl = string(c, "sourceLogoUrl");
			newArticles.add(article);
		}
		c.close();

		// Assigned only after both queries finish, so a failing query leaves the previous lists in
		// place.
		ads = newAds;
		featuredAds = newFeatured;
		articles = newArticles;
		// The stored screen type is read only when there is something to show.
		if (ads.isEmpty() && featuredAds.isEmpty() && articles.isEmpty()) {
			screenType = null;
			state = AppWallConstants.STATE_OFF;
		} else {
			screenType = context.getSharedPreferences("AppwallPrefs", Context.MODE_PRIVATE)
					.getString(AppWallConstants.KEY_SCREEN_TYPE, AppWallConstants.SCREEN_LIST);
			state = AppWallConstants.STATE_ON;
		}
	}

	/**
	 * Has the content fragments of the shown layout take the current ads and articles.
	 */
	public static void showContent(FragmentManager fragmentManager) {
		// Pending fragment transactions run first, so fragments just added are attached before the
		// broadcasts go out.
		fragmentManager.executePendingTransactions();
		context.sendBroadcast(new Intent(AppWallConstants.ACTION_ADS_UPDATED));
		context.sendBroadcast(new Intent(AppWallConstants.ACTION_ARTICLES_UPDATED));
	}

	private static String string(Cursor c, String column) {
		// A missing column gives index -1, which makes getString throw.
		return c.getString(c.getColumnIndex(column));
	}
}
