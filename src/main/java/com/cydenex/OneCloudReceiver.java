/*
 * Turns OneCloud broadcast callbacks into launches of MainView. Edit, view and launch requests
 * each start MainView in a new task and pass the received OneCloudData under the "one_cloud"
 * extra. Create requests start no activity.
 */
package com.cydenex;

import android.content.Context;
import android.content.Intent;

import com.box.onecloud.android.BoxOneCloudReceiver;
import com.box.onecloud.android.OneCloudData;

/**
 * A public facing BroadcastReceiver class for the OneCloud Android framework's Intent receiver.
 */
public class OneCloudReceiver extends BoxOneCloudReceiver {

	@Override
	public void onEditFileRequested(Context context, OneCloudData data) {
		Intent mainIntent = new Intent(context, MainView.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an Activity,
		// and startActivity from such a context needs a new task.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.putExtra("one_cloud", data);
		context.startActivity(mainIntent);		
	}

	@Override
	public void onCreateFileRequested(Context context, OneCloudData data) {
  		// The local values are computed and discarded, so this callback has no visible effect.
  		final String kCreationFilename = "fdfd";
		int length = kCreationFilename.length();
	}

	@Override
	public  void onViewFileRequested(Context context, OneCloudData data) {
		Intent mainIntent = new Intent(context, MainView.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.putExtra("one_cloud", data);
		context.startActivity(mainIntent);		
	}
	
	@Override
	public  void onLaunchRequested(Context context, OneCloudData data) {
		Intent mainIntent = new Intent(context, MainView.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.putExtra("one_cloud", data);
		context.startActivity(mainIntent);
	}
	
	
}
