/*
 * Plugs an ads feature with id 20000 into the toolkit's Feature lifecycle, where it acts in only
 * three callbacks and leaves the rest empty. On each license change it ignores both arguments and
 * sends ITKSvc a message with codes 4000 and 20001 and a Bundle whose "adma" entry is 1.
 */
package com.ixvozo.toolkit.ads;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.util.List;

public class AdmaPlugin implements Feature {

	private Context context;

	public AdmaPlugin (Context context) {
		this.context = context;
	}

	@Override
	public int getId() {
		return 20000;
	}

	@Override
	public void onLicenseChanged(LicenseInfo info, boolean isAltLicense) {

		Bundle args = new Bundle();
		args.putInt ("adma", 1);
		ITKSvc.sendMessage(context, 4000, 20001, args);
	}

	@Override
	public void onEvents(List taskList) {
		// Adds the AdmaTask class itself, not an instance; the list is raw, so no element type is
		// checked.
		taskList.add(AdmaTask.class);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onRecurringTask(LicenseInfo info) {

	}

	@Override
	public void onFeatureAlarm(Bundle alarm) {

	}

	@Override
	public void handleRequest(Bundle request) {

	}

	@Override
	public void startFeatures(boolean init) {

	}

	@Override
	public void onConfigUpdate(ConfigSource config) {

	}

}
