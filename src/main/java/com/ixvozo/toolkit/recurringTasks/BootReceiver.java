package com.ixvozo.toolkit.recurringTasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvozo.toolkit.ITKSvc;

// starts the toolkit when the boot broadcast is received
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Boot only starts the service; any alarms it needs are scheduled from there.
		ITKSvc.start(context);
	}
}
