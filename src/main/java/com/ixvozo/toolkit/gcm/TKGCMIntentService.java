package com.ixvozo.toolkit.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.logging.Logger;
import com.google.android.gcm.GCMBaseIntentService;

public class TKGCMIntentService extends GCMBaseIntentService {

	public TKGCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onError(Context context, String s) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		try
		{
			// The intent's extras are nested under "extra" rather than sent directly, so the
			// receiving service reads them from that one key.
			Bundle extra = new Bundle();
			extra.putBundle("extra", intent.getExtras());
			// forwards the received message to the toolkit service (topic 24000, event 24002)
			ITKSvc.sendMessage(context, 24000, 24002, extra);
		}
		catch (Exception e)
		{
			// Any failure while forwarding is logged and swallowed, so a bad message never escapes
			// the intent service.
			Logger.logException(e);
		}
		
	}

	@Override
	protected void onRegistered(Context context, String s) {
		Bundle b = new Bundle();
		// The id goes under the "registration_id" key, which the toolkit service reads for event
		// 24001.
		b.putString("registration_id", s);
		// hands the new registration id to the toolkit service (topic 24000, event 24001)
		ITKSvc.sendMessage(context, 24000, 24001,	b);
	}

	@Override
	protected void onUnregistered(Context context, String s) {
	}

}
