/*
 * Task that uploads gael.log, and only when the log setting is on and the file is not empty.
 * prepare builds the request payload. onResult takes the upload URL and HTTP method from the reply
 * and sends 40002 to FileLogger, which pauses logging and passes the file path on. begin then
 * streams the file gzip-compressed to that URL and tells FileLogger to truncate and resume with
 * 40003 on success, or only to resume with 40004 on failure.
 */
package com.ixvozo.toolkit.logging;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.task.ConfigPayloadBuilder;
import com.ixvozo.toolkit.task.ExecutionPolicy;
import com.ixvozo.toolkit.task.Task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader extends Task {

	@Override
	public boolean isValid(Context context) {
		return false;
	}

	@Override
	public ExecutionPolicy getKind() {
		return ExecutionPolicy.REGULAR;
	}

	@Override
	public int getTaskType() {
		return 40005;
	}

	@Override
	public String getEndpoint() {
		return null;
	}

	@Override
	public boolean begin(Context context, Message msg) {
		Bundle requestData = (Bundle)msg.obj;
		int result = uploadFile(requestData.getString("uploadURL"), requestData.getString("HTTPMethod"), requestData.getString("filePath"));
		// uploadFile returns 0 for success, 1 when an exception was thrown and 2 for any status
		// other than 200; only 0 truncates the log.
		if (result == 0) {
			ITKSvc.sendMessage(context, 40000, 40003, null);
		} else {
			ITKSvc.sendMessage(context, 40000, 40004, null);
		}
		return false;
	}

	@Override
	public boolean canSend(Context context) {
		return false;
	}

	@Override
	public boolean prepare(Context context, JSONArray messages) {
		JSONObject data = new JSONObject();
		boolean res = ConfigPayloadBuilder.build(context, data);
		if (res) {
			jsonData = data;
			JSONObject extra = new JSONObject();
			try {
				extra.put("type", "file");
				extra.put("encoding", "plain");
			} catch (JSONException e) {
				Logger.logError(e);
				return false;
			}
			jsonExtra = extra;
		}
		return res;
	}

	@Override
	public boolean onResult(Context context, Object result) {
		if (result instanceof JSONObject) {
			JSONObject jsonResult =	(JSONObject)result;
			// A status of "false" ends the exchange without asking FileLogger to pause.
			if ("false".equals(jsonResult.optString("status"))) {
				return false;
			} else {
				try {
					// A missing uploadURL or HTTPMethod throws JSONException, which is logged;
					// true is still returned.
					String uploadURL = jsonResult.getString("uploadURL");
					String httpMethod = jsonResult.getString("HTTPMethod");
					if (uploadURL != null && httpMethod != null) {
						Bundle extra = new Bundle();
						extra.putString("HTTPMethod", httpMethod);
						extra.putString("uploadURL", uploadURL);
						ITKSvc.sendMessage(context, 40000, 40002, extra);
					}
				} catch (JSONException e) {
					Logger.logError(e);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public int getTaskId() {
		return 24;
	}

	@Override
	public boolean isAvailable(Context context) {
		// Feature 40000 is FileLogger, whose config holds the switch.
		if (!config.getBoolean(40000, "sending_logs_to_gae", false))
			return false;
		String logPath = context.getFilesDir() + "/gael.log";
		File log = new File(logPath);
		if (log.length() == 0) {
			return false;
		}
		return true;
	}

	protected int uploadFile(String uploadURL, String HTTPMethod, String filePath) {
		File sourceFile = null;
		FileInputStream fileInputStream = null;
		GZIPOutputStream gzipOutputStream = null;
		HttpURLConnection conn = null;

		try {
			sourceFile = new File(filePath);
			fileInputStream = new FileInputStream(sourceFile);
			URL url = new URL(uploadURL);
			conn = (HttpURLConnection)url.openConnection();

			conn.setUseCaches(false);
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Pragma", "no-cache");

			conn.setRequestMethod(HTTPMethod);
			conn.setRequestProperty("Content-Type", "");
			// Chunked mode with 1024-byte chunks streams the body without knowing the compressed
			// length in advance.
			conn.setChunkedStreamingMode(1024);

			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);

			conn.connect();
			gzipOutputStream = new GZIPOutputStream(conn.getOutputStream());
			int bytesRead;
			byte[] buffer = new byte[1024];
			// The file is read 1024 bytes at a time and each block is compressed straight into the
			// request body.
			while ((bytesRead = fileInputStream.read(buffer)) != -1) {
				gzipOutputStream.write(buffer, 0, bytesRead);
			}
			gzipOutputStream.flush();
			// Closing writes the gzip trailer and ends the request body, which must happen before
			// getResponseCode.
			gzipOutputStream.close();

			int HTTPResponse = conn.getResponseCode();

			if (HTTPResponse != HttpURLConnection.HTTP_OK) {
				// On a non-200 status the error body is read and the connection dropped before
				// returning 2.
				readErrorMessage(conn);
				conn.disconnect();
				return 2;
			}
		} catch (Exception e) {
			// conn is still null if the failure came before the connection was opened, such as an
			// unreadable file or a bad URL.
			if (conn != null) {
				conn.disconnect();
			}
			Logger.logError(e);
			return 1;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					Logger.logError(e);
				}
			}
		}
		// the upload succeeded; the response is read after the log file is closed
		readResponse(conn);
		return 0;
	}

	private void readErrorMessage(HttpURLConnection conn) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
		StringBuilder builder = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
	}

	private void readResponse(HttpURLConnection conn) {
		try {
			// The reply is read to the end as UTF-8 and kept nowhere; the stream and connection
			// are closed afterwards.
			InputStream is = conn.getInputStream();
			char[] buffer = new char[1024];
			Writer writer = new StringWriter();
			Reader reader = new InputStreamReader(is, "UTF-8");
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			is.close();
			conn.disconnect();
			@SuppressWarnings("unused")
			String response = writer.toString();
		} catch (Exception e) {
			conn.disconnect();
			Logger.logError(e);
		}
	}

}
