package com.ixvozo.toolkit.recurringTasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.logging.Logger;

public class RecurringTaskAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_code", intent.getIntExtra("alarm_code", -1));
			bundle.putString("__SAD", intent.getAction());

			// The alarm code is -1 when the intent carries no code; the action is forwarded under
			// "__SAD".
			ITKSvc.sendMessage(context, 1000, 1003, bundle);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * sends broadcast to start recurring action
	 * 
	 * @param context
	 * @param action
	 *            - when broadcast received it will run the sender with this action
	 * @param alarmCode
	 *            - for inner use so choose any number
	 * @param type
	 *            - alarm type; types other than RTC_WAKEUP (0) and ELAPSED_REALTIME (3) are logged
	 * @param triggerAtMillis
	 *            - when we start first time
	 * @param repeatTimeMilliSeconds
	 *            - interval
	 */
	public static void scheduleRepeating(Context context, String action, int alarmCode, int type, long triggerAtMillis,
			long repeatTimeMilliSeconds) {

		// Other types are only logged and are still scheduled.
		if (!(type == AlarmManager.RTC_WAKEUP || type == AlarmManager.ELAPSED_REALTIME)) {
			Logger.warn();
		}
		Intent intent = new Intent(context, RecurringTaskAlarmReceiver.class);
		intent.setAction(action);
		intent.putExtra("alarm_code", alarmCode);

		// Intents with the same action share one PendingIntent, so scheduling again replaces the
		// earlier alarm and its extras.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Under RTC types, triggerAtMillis is wall-clock time; under ELAPSED_REALTIME it counts
		// from boot.
		am.setRepeating(type, triggerAtMillis, repeatTimeMilliSeconds, pi);
	}

	/**
	 * Delivers the same broadcast immediately, without waiting for an alarm.
	 */
	public static void sendAlarm(Context context, String action, int alarmCode) {
		Intent intent = new Intent(context, RecurringTaskAlarmReceiver.class);
		intent.setAction(action);
		intent.putExtra("alarm_code", alarmCode);

		context.sendBroadcast(intent);
	}
}
