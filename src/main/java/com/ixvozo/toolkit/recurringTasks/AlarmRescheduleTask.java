package com.ixvozo.toolkit.recurringTasks;

import android.content.Context;

class AlarmRescheduleTask extends ContextTask {

	/**
	 * Keeps its own reference so run() can read the action and code.
	 */
	final AlarmConfig alarmConfig2;

	AlarmRescheduleTask(AlarmConfig alarmConfig, Context context) {
		super(alarmConfig, context);
		alarmConfig2 = alarmConfig;
	}

	@Override
	public void run() {
		// Runs the alarm's action once immediately; it does not reschedule the repeating alarm.
		RecurringTaskAlarmReceiver.sendAlarm(context, alarmConfig2.action, alarmConfig2.code);
	}

}
