package com.ixvozo.toolkit.logging;

import android.content.Context;
import android.util.Log;

/**
 * The toolkit's log: writes to the system log under the app's package name once started.
 */
public class Logger {

	private static String tag = "toolkit";
	/**
	 * Nothing is written before start; messages logged earlier are dropped, not queued.
	 */
	private static boolean started = false;

	public static void init(Context context) {
		// Only sets the tag; logging still waits for start.
		tag = context.getPackageName();
	}

	public static void start() {
		started = true;
	}

	private static void write(int priority, String msg, Throwable t) {
		if (started)
			Log.println(priority, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
	}

	// The caller of the Logger method that called here.
	private static String caller() {
		// Index 2 skips caller() itself and the Logger method that called it, such as trace.
		// Calling caller() from one level deeper would name the wrong frame.
		StackTraceElement e = new Throwable().getStackTrace()[2];
		return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
	}

	public static void trace() {
		write(Log.DEBUG, caller(), null);
	}

	public static void warn() {
		write(Log.WARN, caller(), null);
	}

	public static void warn(String msg) {
		write(Log.WARN, msg, null);
	}

	public static void error(String msg) {
		write(Log.ERROR, msg, null);
	}

	public static void error(Throwable t) {
		write(Log.ERROR, String.valueOf(t), t);
	}

	public static void log(String msg) {
		write(Log.INFO, msg, null);
	}

	public static void log(Throwable t) {
		error(t);
	}

	public static void logError(String msg) {
		error(msg);
	}

	public static void logError(Throwable t) {
		error(t);
	}

	public static void logException(Throwable t) {
		error(t);
	}

	public static void logMessage(String msg) {
		log(msg);
	}

	public static void logUnknown() {
		write(Log.WARN, "unknown command at " + caller(), null);
	}
}
