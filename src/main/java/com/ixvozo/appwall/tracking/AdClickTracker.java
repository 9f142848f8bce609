package com.ixvozo.appwall.tracking;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports an impression or a click to the ad server by requesting its tracking URL in the
 * background; the answer is not read.
 */
public class AdClickTracker {

	public static void track(Context context, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		// Each hit gets a plain thread, so the request never runs on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					// Asking for the code sends the request. The body is never read.
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					// The hit is lost; nothing retries it.
				}
			}
		}).start();
	}
}
