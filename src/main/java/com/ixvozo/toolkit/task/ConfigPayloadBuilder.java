package com.ixvozo.toolkit.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.license.LicenseManager;
import com.ixvozo.toolkit.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the device and app part of a server request and sends a request for a list of task ids.
 * The server answers a JSON object keyed by task id.
 */
public class ConfigPayloadBuilder {

	/**
	 * Set only by a send that returns 0; a failed send leaves the previous response in place.
	 */
	private JSONObject response;

	public static boolean build(Context context, JSONObject payload) {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			LicenseInfo license = LicenseManager.getLicenseInfo();
			payload.put("package", context.getPackageName());
			payload.put("versionName", pinfo.versionName);
			payload.put("versionCode", pinfo.versionCode);
			// Before the licence server has answered, 0 is sent, the same as no licensed product.
			payload.put("productId", license == null ? 0 : license.productId);
			payload.put("sdk", Build.VERSION.SDK_INT);
			payload.put("model", Build.MODEL);
			payload.put("locale", Locale.getDefault().toString());
			// On failure the keys already put stay in payload.
			return true;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	/**
	 * @return 0 with a response, 1 when the server cannot be reached, 2 when it answers an error,
	 *         3 when it has no data (204 or an empty body)
	 */
	public int send(Context context, JSONObject status, JSONArray ids, JSONObject extra, String deviceId) {
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			body.put("status", status);
			body.put("ids", ids);
			body.put("extra", extra);
			body.put("deviceId", deviceId);

			conn = (HttpURLConnection) new URL(new RequestFactory(context).getServerUrl()).openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			// 204 is checked before the 200 test, so it counts as no data, not as an error.
			if (code == HttpURLConnection.HTTP_NO_CONTENT)
				return 3;
			if (code != HttpURLConnection.HTTP_OK)
				return 2;
			String text = readAll(conn.getInputStream());
			// A body of only whitespace also counts as no data.
			if (text.trim().length() == 0)
				return 3;
			response = new JSONObject(text);
			return 0;
		} catch (Exception e) {
			Logger.logException(e);
			// Any exception counts as unreachable, including a 200 body that is not JSON.
			return 1;
		} finally {
			// Runs on every path; conn is still null if building the body threw first.
			if (conn != null)
				conn.disconnect();
		}
	}

	static byte[] readBytes(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) != -1)
			buf.write(b, 0, n);
		// The stream is closed only after it has been read to the end.
		in.close();
		return buf.toByteArray();
	}

	static String readAll(InputStream in) throws java.io.IOException {
		// Decoded as UTF-8 whatever charset the response declares.
		return new String(readBytes(in), "UTF-8");
	}

	public JSONObject getResponse() {
		return response;
	}
}
