package com.ixvozo.toolkit.task;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A call to one endpoint of the toolkit's request API, carrying the app's identity.
 */
public class ServerRequest {

	private URI server;
	private int productId;
	private int appKey;
	private String deviceId;
	private String versionName;
	private String versionCode;

	public ServerRequest(URI server, int productId, int appKey, String deviceId, String versionName, String versionCode) {
		this.server = server;
		this.productId = productId;
		this.appKey = appKey;
		this.deviceId = deviceId;
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	/**
	 * Posts the call as JSON to the endpoint under the server URI; a file goes along base64
	 * encoded.
	 * 
	 * @return the JSON answer, or null when the server answers an error
	 */
	public Object execute(Context context, String taskName, String endpoint, Object[] args, HashMap params, String deviceId, File file) throws Exception {
		JSONObject body = new JSONObject();
		body.put("task", taskName);
		body.put("productId", productId);
		body.put("appKey", appKey);
		body.put("deviceId", deviceId);
		body.put("versionName", versionName);
		body.put("versionCode", versionCode);
		if (args != null)
			body.put("args", new JSONArray(args));
		if (params != null)
			body.put("params", new JSONObject(params));
		if (file != null) {
			FileInputStream in = new FileInputStream(file);
			// The whole file is read into memory and base64-encoded without line breaks, so it
			// fits one JSON string.
			body.put("file", Base64.encodeToString(ConfigPayloadBuilder.readBytes(in), Base64.NO_WRAP));
		}

		// resolve follows URI rules: without a trailing slash the server's last path segment is
		// replaced, and an endpoint starting with / drops the server's path.
		HttpURLConnection conn = (HttpURLConnection) server.resolve(endpoint).toURL().openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any non-200 status gives null, 204 included. A 200 with an empty or non-JSON body
			// throws instead.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new JSONObject(ConfigPayloadBuilder.readAll(conn.getInputStream()));
		} finally {
			conn.disconnect();
		}
	}
}
