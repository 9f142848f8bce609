/*
 * Saves a referrer string to private shared preferences, reads it back, parses it as
 * ampersand-separated key=value pairs, and checks the parsed map for all three UTM keys.
 * parseReferrerParams depends on an earlier saveReferrerId call; until then it returns null.
 */
package com.ixvozo.toolkit.marketing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReferrerUtils {
	private static final String[] utmKeys = new String[] { "utm_source", "utm_medium", "utm_campaign" };

	static void saveReferrerId(Context context, String referrerId) {
		SharedPreferences refferrerPrefs = context.getSharedPreferences("referrer_prefs", Context.MODE_PRIVATE);
		Editor edit = refferrerPrefs.edit();
		edit.putString("refferer_id", referrerId).commit();
	}

	/**
	 * 
	 * @param context
	 * @return empty string if no referrer saved, else referrer id
	 */
	public static String getReferrerId(Context context) {
		SharedPreferences refferrerPrefs = context.getSharedPreferences("referrer_prefs", Context.MODE_PRIVATE);
		return refferrerPrefs.getString("refferer_id", "");
	}

	/**
	 * Example: "utm_source=a&x&utm_medium=" yields {utm_source=a}, because "x" and the valueless
	 * pair fail the checks below.
	 */
	public static Map parseReferrerParams(Context context) {
		Map<String, String> result = null;

		String referalLink = getReferrerId(context);
		if (!TextUtils.isEmpty(referalLink)) {
			String[] pairs = referalLink.split("&");
			result = new HashMap<String, String>(2 * pairs.length);
			for (String pair : pairs) {
				String[] kv = pair.split("=");
				if (kv.length != 2) {
					continue;
				}

				if (TextUtils.isEmpty(kv[1])) {
					continue;
				}

				result.put(kv[0], kv[1]);
			}
		}

		return result;

	}

	/**
	 * True only for a non-null, non-empty map holding every utmKeys entry; the loop stops at the
	 * first missing key.
	 */
	public static boolean hasUtmParams(Map param) {
		boolean valid = ((param != null) && !param.isEmpty());
		for (int i = 0; i < utmKeys.length && valid; ++i) {
			valid = param.containsKey(utmKeys[i]);
		}
		return valid;
	}
}
