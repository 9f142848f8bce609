/*
 * Task of type 23003 that sends a daily alive update for the reporter field taken from its Bundle,
 * and logs a warning instead when it is missing.
 */
package com.ixvozo.toolkit.zen.net;

import android.content.Context;

import com.ixvozo.toolkit.zen.ZenAction;
import com.ixvozo.toolkit.zen.ZenField;
import com.ixvozo.toolkit.logging.Logger;

public class AliveUpdateAction extends ZenAction {

	public AliveUpdateAction() {
	}

	@Override
	public int getTaskType() {
		return 23003;
	}

	@Override
	public boolean canSend(Context context) {
		ZenField rep = null;
		if (extras != null) {
			rep = (ZenField)extras.getSerializable("extra_reporter");
		}
		
		if (rep != null) {
			UaRegistrar.sendAliveUpdate(context, "ZenFeatureDaily", rep);
		} else {
			Logger.warn("Missing data for sending alive update. cancelling update.");
		}
		// Returns true even when nothing was sent.
		return true;
	}

}
