/*
 * Task of type 23001 that sends a report update for the reporter field and trigger string from its
 * Bundle, skipping with a warning unless both are present.
 */
package com.ixvozo.toolkit.zen.net;

import android.content.Context;

import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.zen.ZenAction;
import com.ixvozo.toolkit.zen.ZenField;

public class ReportUpdateAction extends ZenAction {

	public ReportUpdateAction() {
	}

	@Override
	public int getTaskType() {
		return 23001;
	}

	@Override
	public boolean canSend(Context context) {
		String trigger = null;
		ZenField rep = null;
		if (extras != null) {
			rep = (ZenField)extras.getSerializable("extra_reporter");
			trigger = extras.getString("extra_trigger");
		}
		
		if (rep != null && trigger != null) {
			ResultCode res = UaRegistrar.sendReportUpdate(context, rep, trigger);
			if (res == ResultCode.SUCCESS) {
			}
		} else {
			Logger.warn("Missing data for sending report update. cancelling update.");
		}
		// Returns true whether the update succeeded, failed or was skipped.
		return true;
	}
}
