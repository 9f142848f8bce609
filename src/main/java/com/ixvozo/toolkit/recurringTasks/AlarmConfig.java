package com.ixvozo.toolkit.recurringTasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.ixvozo.toolkit.alarm.AlarmScheduler;

/**
 * A recurring job: a repeating alarm that comes back as (1000, 1003) with its code, and the
 * record of when the job last ran, so an alarm runs it only when it is due or was asked to run.
 */
public class AlarmConfig {

	final String action;
	final int code;
	private final long interval;
	private final boolean needsNetwork;

	/**
	 * @param exact - one exact alarm at the due time instead of a repeating one
	 */
	public AlarmConfig(Context context, String action, long interval, boolean wakeup, boolean needsNetwork, int code, boolean exact) {
		this.action = action;
		this.interval = interval;
		this.needsNetwork = needsNetwork;
		this.code = code;

		// Time left until the job is due: last run plus interval minus now, never below 0. For
		// example, a last run 3h ago with a 24h interval gives 21h. Never run (0 stored) means due
		// at once.
		long remaining = Math.max(0, prefs(context).getLong(action, 0) + interval - System.currentTimeMillis());
		// A wakeup alarm uses wall-clock time and the other uses time since boot, so trigger below
		// must use the matching clock.
		int type = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.ELAPSED_REALTIME;
		long trigger = (wakeup ? System.currentTimeMillis() : SystemClock.elapsedRealtime()) + remaining;
		if (exact) {
			new AlarmScheduler((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).schedule(type, trigger, pendingIntent(context));
		} else {
			RecurringTaskAlarmReceiver.scheduleRepeating(context, action, code, type, trigger, interval);
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("tk_alarms", Context.MODE_PRIVATE);
	}

	private PendingIntent pendingIntent(Context context) {
		Intent intent = new Intent(context, RecurringTaskAlarmReceiver.class);
		intent.setAction(action);
		intent.putExtra("alarm_code", code);
		// The same component, action and request code give back the same PendingIntent; extras do
		// not count. This is what lets cancel find the alarm scheduled with it.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * True when the alarm is this one and the job is due: asked to run now, or half an interval
	 * gone since it last ran, since the system may deliver a repeating alarm early. A job that
	 * needs the network waits for it and runs once it is up.
	 */
	public boolean handlesAlarm(Context context, Bundle alarm) {
		// Both the code and the action under __SAD must match this job.
		if (alarm.getInt("alarm_code", -1) != code || !action.equals(alarm.getString("__SAD")))
			return false;
		SharedPreferences p = prefs(context);
		// For example, with a 24h interval, an alarm 12h or more after the last run counts as due.
		boolean due = p.getBoolean(action + "_now", false) || System.currentTimeMillis() - p.getLong(action, 0) >= interval / 2;
		// A due job that needs the network is not run now. The receiver registered here takes it
		// up once the network is back, and this alarm reports not handled.
		if (due && needsNetwork && !NetworkConnectionReceiver.isNetworkAvailable(context)) {
			new NetworkConnectionReceiver(new AlarmRescheduleTask(this, context)).register(context.getApplicationContext());
			return false;
		}
		return due;
	}

	/**
	 * Runs the job at once, or once the network is up if it needs it.
	 */
	public void runNow(Context context) {
		// Set first, so handlesAlarm treats the next alarm as due whatever time has passed;
		// markDone clears it.
		prefs(context).edit().putBoolean(action + "_now", true).commit();
		AlarmRescheduleTask task = new AlarmRescheduleTask(this, context);
		if (needsNetwork && !NetworkConnectionReceiver.isNetworkAvailable(context)) {
			new NetworkConnectionReceiver(task).register(context.getApplicationContext());
		} else {
			task.run();
		}
	}

	public void markDone(Context context) {
		// Clears the run-now flag too, so one runNow request runs the job once.
		prefs(context).edit().putLong(action, System.currentTimeMillis()).putBoolean(action + "_now", false).commit();
	}

	public void cancel(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent(context));
	}
}
