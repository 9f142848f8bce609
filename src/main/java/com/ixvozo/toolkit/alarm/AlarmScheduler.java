/*
 * Thin wrapper over AlarmManager that cancels pending intents and schedules one-shot alarms.
 */
package com.ixvozo.toolkit.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

public class AlarmScheduler {

	private final AlarmManager alarmManager;

	public AlarmScheduler(AlarmManager alarmManager) {
		this.alarmManager = alarmManager;
	}

	public void cancel(PendingIntent pending) {
		alarmManager.cancel(pending);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void schedule(int type, long triggerAtTime, PendingIntent operation) {
		// Before API 19, set() already fires at the given time; from KitKat on, set() may be
		// batched with other alarms, so setExact() keeps the trigger time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				alarmManager.set(type, triggerAtTime, operation);
		} else {
				alarmManager.setExact(type, triggerAtTime, operation);
		}
	}
}
