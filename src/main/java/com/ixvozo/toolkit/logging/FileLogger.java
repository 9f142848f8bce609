/*
 * Appends server log lines to gael.log in the app's files directory through an 8 KiB buffered
 * writer, flushed at most a minute after the first unflushed line and again on destroy. Uploads
 * are coordinated by messages. 40002 pauses writing, flushes and passes the file path on, and
 * lines that arrive meanwhile wait in a pending list. Afterwards 40003 truncates the file and
 * resumes, while 40004 resumes without truncating. The file is also truncated once it reaches 1
 * MiB, and all writer access goes through one lock, whose nested entries work because Java
 * monitors are reentrant.
 */
package com.ixvozo.toolkit.logging;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileLogger implements Feature {
	private static final int MAX_FILE_SIZE = 1024 * 1024;

	private final Context context;
	private ConfigSource settings;

	private BufferedWriter writer;
	private File logFile;
	private String logPath;

	private boolean paused;
	private ArrayList pendingLines;

	private Handler handler;
	/**
	 * Zero means no flush is scheduled; flush resets it so the next written line schedules
	 * another.
	 */
	private long nextFlushTime;

	private Object lock;

	public FileLogger(Context context, ConfigSource settings) {
		this.context = context;
		this.settings = settings;
		lock = new Object();
	}

	@Override
	public int getId() {
		return 40000;
	}

	@Override
	public void startFeatures(boolean init) {

		try {
			logFile = new File(context.getFilesDir(), "gael.log");
			logPath = context.getFilesDir() + "/gael.log";
			if (!logFile.exists()) {
				logFile.createNewFile();
			}

			writer = new BufferedWriter(new FileWriter(logFile, true), 8 * 1024);

			handler = new Handler();
			pendingLines = new ArrayList();
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public void handleRequest(Bundle extra) {
		switch (extra.getInt("__SAC2", -1)) {
			case 40001:
				if (extra.containsKey("server_log") && extra.containsKey("sending_feature_id")) {
					int sendingFeature = extra.getInt("sending_feature_id");
					String log = extra.getString("server_log");
					// Lines are kept only if the sending feature's config enables save_gae_logs;
					// the default is off.
					if (settings.getBoolean(sendingFeature, "save_gae_logs", false)) {
						writeLine(log);
						scheduleFlush();
					}
				}
				break;
			case 40002:
				pause();
				extra.putString("filePath", logPath);
				ITKSvc.sendMessage(context, 4000, 40005, extra);
				break;
			case 40003:
				rotate();
				resumeAndWritePending();
				break;
			case 40004:
				resumeAndWritePending();
				break;
			default:
				Logger.logUnknown();
				break;
		}
	}

	private void scheduleFlush() {
		if (nextFlushTime == 0) {
			nextFlushTime = SystemClock.uptimeMillis() + 1000 * 60;
			if (handler == null)
				handler = new Handler();
			handler.postAtTime(new FlushTask(this), nextFlushTime);
		}
	}

	@Override
	public void onFeatureAlarm(Bundle extra) {
		// no commands yet
	}

	@Override
	public void onLicenseChanged(LicenseInfo license, boolean isAltLicense) {
		// ignore
	}

	@Override
	public void onRecurringTask(LicenseInfo license) {
		// ignore
	}

	@Override
	public void onDestroy() {
		drainAndFlush();
		try {
			writer.close();
		} catch (IOException e) {
			Logger.logError(e);
		}
		writer = null;
	}

	@Override
	public void onEvents(List taskClasses) {
		// Registers LogUploader so the task system can run the upload that drives the pause and
		// resume messages.
		taskClasses.add(LogUploader.class);
	}

	@Override
	public void onConfigUpdate(ConfigSource currentConfig) {
		// ignore
	}

	private void writeLine(String line) {
		// While paused for an upload, lines are held in memory instead of touching the file being
		// sent.
		if (paused) {
			pendingLines.add(line + "\n");
		} else {
			synchronized (lock) {
				try {
					rotateIfNeeded();
					writer.write(line, 0, line.length());
					writer.newLine();
				} catch (IOException e) {
					Logger.logError(e);
				}
			}
		}
	}

	private void rotateIfNeeded() {
		if (logFile != null) {
			synchronized (lock) {
				if (logFile.length() >= MAX_FILE_SIZE)
					rotate();
			}
		}
	}

	private void rotate() {
		// starts the log over by truncating the file
		synchronized (lock) {
			try {
				writer.close();
				// Opening with append false truncates the file to empty.
				writer = new BufferedWriter(new FileWriter(logFile, false), 8 * 1024);
			} catch (IOException e) {
				Logger.logError(e);
			}
		}
	}

	private void pause() {
		paused = true;
		flush();
		if (pendingLines == null)
			pendingLines = new ArrayList();
	}

	private void resumeAndWritePending() {
		paused = false;
		for (Object line : pendingLines) {
			writeLine((String)line);
		}
		// Cleared only after replay; writeLine no longer queues because paused was set false
		// first.
		pendingLines.clear();
	}

	final void flush() {
		synchronized (lock) {
			rotateIfNeeded();
			if (writer != null) {
				try {
					writer.flush();
					nextFlushTime = 0;
				} catch (IOException e) {
					Logger.logError(e);
				}
			}
		}
	}

	public void drainAndFlush() {
		synchronized (lock) {
			if (pendingLines != null && !pendingLines.isEmpty()) {
				resumeAndWritePending();
			}
			flush();
		}
	}

}
