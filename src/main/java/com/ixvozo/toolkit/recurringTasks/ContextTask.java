/*
 * Base runnable holding an alarm configuration and a Context, both supplied at construction, for
 * subclasses.
 */
package com.ixvozo.toolkit.recurringTasks;

import android.content.Context;

public abstract class ContextTask implements Runnable {
	protected Context context;
	final AlarmConfig alarmConfig;

	public ContextTask(AlarmConfig alarmConfig, Context context) {
		this.alarmConfig = alarmConfig;
		this.context = context;
	}
}
