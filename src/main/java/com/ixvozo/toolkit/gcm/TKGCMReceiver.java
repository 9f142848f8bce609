/*
 * Receives GCM broadcasts and hands them to the toolkit service as message 24002 for feature
 * 24000, wrapping the broadcast's extras under "extra" and keeping the device awake while the
 * service starts.
 */
package com.ixvozo.toolkit.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixvozo.toolkit.TKService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class TKGCMReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle params = new Bundle();

		params.putBundle("extra", intent.getExtras());

		Intent wrapper = TKService.buildIntent(context, 24000, 24002, params);

		String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);

		// Broadcasts whose type GCM cannot determine are dropped, but the result code is still
		// set.
		if (messageType != null) {
			wrapper.putExtra("extra_msg_type", messageType);
			startWakefulService(context, wrapper);
		}
		setResultCode(Activity.RESULT_OK);
	}
}
