package com.box.onecloud.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Box OneCloud Android SDK's BoxOneCloudReceiver (not served): hands each Box
 * request broadcast, with its OneCloudData, to the method for its action.
 */
public abstract class BoxOneCloudReceiver extends BroadcastReceiver {
	public static final String ACTION_EDIT_FILE = "com.box.android.EDIT_FILE";
	public static final String ACTION_CREATE_FILE = "com.box.android.CREATE_FILE";
	public static final String ACTION_VIEW_FILE = "com.box.android.VIEW_FILE";
	public static final String ACTION_LAUNCH = "com.box.android.LAUNCH";
	public static final String EXTRA_ONE_CLOUD = "com.box.android.ONE_CLOUD";

	@Override
	public void onReceive(Context context, Intent intent) {
		OneCloudData data = intent.getParcelableExtra(EXTRA_ONE_CLOUD);
		String action = intent.getAction();
		if (ACTION_EDIT_FILE.equals(action))
			onEditFileRequested(context, data);
		else if (ACTION_CREATE_FILE.equals(action))
			onCreateFileRequested(context, data);
		else if (ACTION_VIEW_FILE.equals(action))
			onViewFileRequested(context, data);
		else if (ACTION_LAUNCH.equals(action))
			onLaunchRequested(context, data);
	}

	public abstract void onEditFileRequested(Context context, OneCloudData data);

	public abstract void onCreateFileRequested(Context context, OneCloudData data);

	public abstract void onViewFileRequested(Context context, OneCloudData data);

	public abstract void onLaunchRequested(Context context, OneCloudData data);
}
