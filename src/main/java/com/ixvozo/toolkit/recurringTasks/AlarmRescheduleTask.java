/*
 * Fires the configured alarm at once by broadcasting its action and code to
 * RecurringTaskAlarmReceiver when run.
 */
package com.ixvozo.toolkit.recurringTasks;

import android.content.Context;

class AlarmRescheduleTask extends ContextTask {

	AlarmRescheduleTask(AlarmConfig alarmConfig, Context context) {
		super(alarmConfig, context);
	}

	@Override
	public void run() {
		RecurringTaskAlarmReceiver.sendAlarm(context, alarmConfig.action, alarmConfig.code);
	}

}
