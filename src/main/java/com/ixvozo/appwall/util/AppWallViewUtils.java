package com.ixvozo.appwall.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;

import com.ixvozo.appwall.AppWallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AppWallViewUtils {

	private static final SparseArray<Typeface> typefaces = new SparseArray<Typeface>();

	public static View findView(View parent, int id) {
		return parent.findViewById(id);
	}

	/**
	 * A font shipped as a raw resource; it is copied to the cache once, since a Typeface is made
	 * from a file.
	 */
	public static synchronized Typeface getTypeface(int rawId) {
		Typeface typeface = typefaces.get(rawId);
		if (typeface == null) {
			Context context = AppWallManager.getContext();
			// Each raw id has its own file, so fonts do not overwrite each other. The file is
			// written again on the first use in each process.
			File file = new File(context.getCacheDir(), "font_" + rawId + ".ttf");
			try {
				InputStream in = context.getResources().openRawResource(rawId);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				typeface = Typeface.createFromFile(file);
			} catch (Exception e) {
				// Any failure falls back to the default font. The fallback is cached too, so the
				// font is not tried again.
				typeface = Typeface.DEFAULT;
			}
			typefaces.put(rawId, typeface);
		}
		return typeface;
	}

	/**
	 * The click URL is loaded in the hidden web view, which records the click with the ad server,
	 * and the store page of the package is opened.
	 */
	public static void openAd(Context context, WebView webView, String clickUrl, String packageName) {
		if (clickUrl != null && clickUrl.length() > 0) {
			webView.loadUrl(clickUrl);
		}
		// The store page opens even when there is no click URL.
		view(context, "market://details?id=" + packageName);
	}

	/**
	 * Opens an item's own link (its store or web page).
	 */
	public static void openLink(Context context, WebView webView, String url, String id) {
		view(context, url);
	}

	private static void view(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
