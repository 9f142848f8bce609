package com.ixvozo.appwall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.database.DatabaseHelper;
import com.ixvozo.toolkit.task.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the app wall feed from the server ("appwall" under the toolkit's server URL, which the
 * test-server setting can point elsewhere) and stores it through RecommendationContentProvider.
 * The feed is a JSON object: "screen" (list or magazine), "ads" and "articles", arrays of
 * objects keyed by DatabaseHelper's column names.
 */
public class AppWallDataTask extends AsyncTask<Void, Void, Boolean> {

	private final Activity activity;
	private final Context context;

	public AppWallDataTask(Activity activity, Context context) {
		this.activity = activity;
		// doInBackground uses only the application context; the activity is used on the main
		// thread for broadcasts.
		this.context = context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		// Listeners hear LOADING before the request starts.
		AppWallManager.setState(AppWallConstants.STATE_LOADING);
		activity.sendBroadcast(new Intent(AppWallConstants.ACTION_DATA_UPDATED));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// The feed is downloaded and parsed before any table is cleared, so a failed request
			// or bad JSON leaves the stored feed untouched.
			JSONObject feed = new JSONObject(download(new RequestFactory(context).getServerUrl() + "appwall"));
			ContentResolver resolver = context.getContentResolver();
			// Deletes and inserts run without a transaction; an error while storing leaves the
			// tables partly filled, and that is what gets loaded.
			resolver.delete(DatabaseHelper.uri(context, DatabaseHelper.TABLE_ADS), null, null);
			resolver.delete(DatabaseHelper.uri(context, DatabaseHelper.TABLE_ARTICLES), null, null);
			// A missing array leaves its table empty.
			store(resolver, DatabaseHelper.TABLE_ADS, DatabaseHelper.AD_COLUMNS, feed.optJSONArray("ads"));
			store(resolver, DatabaseHelper.TABLE_ARTICLES, DatabaseHelper.ARTICLE_COLUMNS, feed.optJSONArray("articles"));
			// A feed without "screen" is stored as SCREEN_LIST.
			context.getSharedPreferences("AppwallPrefs", Context.MODE_PRIVATE).edit()
					.putString(AppWallConstants.KEY_SCREEN_TYPE, feed.optString("screen", AppWallConstants.SCREEN_LIST))
					.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean stored) {
		// On failure the previously stored feed, if any, is shown again.
		AppWallManager.loadFromDatabase();
		activity.sendBroadcast(new Intent(AppWallConstants.ACTION_DATA_UPDATED));
	}

	private void store(ContentResolver resolver, String table, String[] columns, JSONArray items) throws Exception {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			ContentValues values = new ContentValues();
			for (String column : columns) {
				// optString gives "" for a missing key and text for other values, so every column
				// is always filled.
				values.put(column, item.optString(column));
			}
			resolver.insert(DatabaseHelper.uri(context, table), values);
		}
	}

	private static String download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 15 seconds each for connecting and for reading.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			// Any status but 200 fails the task.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("feed request failed: " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Decoded as UTF-8 whatever charset the response names.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on error alike.
			connection.disconnect();
		}
	}
}
