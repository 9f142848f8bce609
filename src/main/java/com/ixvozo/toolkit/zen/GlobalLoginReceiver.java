package com.ixvozo.toolkit.zen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvozo.toolkit.ITKSvc;

/**
 * Forwards the extras of a login broadcast to the toolkit service.
 */
public class GlobalLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras pass through unchanged; a broadcast without extras forwards null.
		ITKSvc.sendMessage(context, 23000, 23001, intent.getExtras());
	}

}
