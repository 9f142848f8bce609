/*
 * Builds ServerRequest objects and chooses the server they target. The constructor sets a
 * persistent "use_aws_server" preference to true whenever GeoBlock.isInChina reports true. Nothing
 * here ever writes false, so once the flag is set, getServerUri and getServerUrl pick the
 * ServerConfig aws URLs for every later instance. getServerUrl also lets a test build replace the
 * URL with the first line of a file on external storage.
 */
package com.ixvozo.toolkit.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvozo.toolkit.AdditionalProperties;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.geo.GeoBlock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class RequestFactory {

	private Context context = null;
	private SharedPreferences prefs;

	private void enableAwsServer() {
		saveBoolean("use_aws_server", true);
	}

	private boolean isAwsServer() {

		return prefs.getBoolean("use_aws_server", false);
	}

	public RequestFactory(Context context) {
		// Preferences come from the application context, so the flag is shared by all instances
		// and survives restarts.
		prefs = context.getApplicationContext().getSharedPreferences("av",
				Context.MODE_PRIVATE);

		if (GeoBlock.isInChina(context)) {
			if (!isAwsServer()) {
				enableAwsServer();
			}

		}

		this.context = context;

	}

	/**
	 * Version name and code come from this app's own package, so versionCode 42 is sent as the
	 * string "42". A null license sends productId 0 and appKey 0, ignoring the appKey argument.
	 */
	public ServerRequest createRequest(LicenseInfo license, int appKey,
			String deviceId) throws PackageManager.NameNotFoundException, URISyntaxException {

		PackageInfo pinfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);

		URI server = getServerUri();

		ServerRequest req = null;
		if (license != null) {
			req = new ServerRequest(server, license.productId, appKey, deviceId,
					pinfo.versionName, Integer.toString(pinfo.versionCode));
		} else {
			req = new ServerRequest(server, 0, 0, deviceId, pinfo.versionName,
					Integer.toString(pinfo.versionCode));
		}

		return req;
	}

	private URI getServerUri() throws URISyntaxException {

		String serverUrl = null;

		if (isAwsServer()) {
			serverUrl = ServerConfig.awsRequestUrl;
		} else {

			serverUrl = ServerConfig.defaultRequestUrl;
		}

		// A malformed ServerConfig URL reaches the caller as a URISyntaxException.
		return new URI(serverUrl);

	}

	private void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously, so the flag is stored before the constructor returns and
		// later reads see it.
		edit.commit();
	}

	public String getServerUrl() {
		// A test override wins over the aws flag.
		String serverUrl = readTestServerOverride();

		if (serverUrl == null) {

			if (isAwsServer()) {
				serverUrl = ServerConfig.awsServerUrl;
			} else {
				serverUrl = ServerConfig.defaultServerUrl;
			}
		}

		return serverUrl;
	}

	// In test builds the first line of TestServer.txt on external storage overrides the server URL
	private String readTestServerOverride() {

		if (!AdditionalProperties.isTestServer(context)) {
			return null;
		}

		String customServer = null;

		String state = Environment.getExternalStorageState();

		// A read-only mount is accepted because the file is only read.
		if (!Environment.MEDIA_MOUNTED.equals(state)
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return customServer;

		}

		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		File file = new File(dir + File.separator + "TestServer.txt");
		if (!file.exists()) {

			return customServer;
		}

		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			String line = in.readLine();

			if (!TextUtils.isEmpty(line)) {
				// A line of only spaces passes the empty check and becomes an empty string after
				// trim.
				customServer = line.trim();
			}
		} catch (IOException e) {
			Logger.logException(e);

		} finally {
			if (in != null) {
				try {

					in.close();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}
		return customServer;
	}

}
