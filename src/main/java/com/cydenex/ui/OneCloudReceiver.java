/*
 * Answers Box OneCloud requests. Edit, view and launch requests each open MainView, passing the
 * OneCloudData under the "one_cloud" extra. Create requests start nothing.
 */
package com.cydenex.ui;

import android.content.Context;
import android.content.Intent;

import com.box.onecloud.android.BoxOneCloudReceiver;
import com.box.onecloud.android.OneCloudData;

public class OneCloudReceiver extends BoxOneCloudReceiver {

    @Override
    public void onEditFileRequested(Context context, OneCloudData data) {
        Intent intent = new Intent(context, MainView.class);
        // A receiver has no activity task of its own, so Android requires NEW_TASK to start an
        // activity from this context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("one_cloud", data);
        context.startActivity(intent);
    }

    @Override
    public void onCreateFileRequested(Context context, OneCloudData data) {
        "fdfd".length();
    }

    @Override
    public void onViewFileRequested(Context context, OneCloudData data) {
        Intent intent = new Intent(context, MainView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("one_cloud", data);

        context.startActivity(intent);
    }

    @Override
    public void onLaunchRequested(Context context, OneCloudData data) {
        Intent intent = new Intent(context, MainView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("one_cloud", data);
        context.startActivity(intent);
    }

    
}
