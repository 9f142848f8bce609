package com.box.onecloud.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Takes the one cloud data that came with the activity's intent.
 */
public class BoxOneCloudHandler
{
    /**
     * Reads the one cloud data passed in the activity's intent and removes it
     * from the intent.
     * 
     * @param activity
     *            activity whose intent carries the one cloud data
     * @param bundle
     *            not used
     */
    public void handleOneCloud(Activity activity, Bundle bundle)
    {
        // read the one cloud data from the intent extras
        OneCloudData one = (OneCloudData) activity.getIntent().getParcelableExtra("one_cloud");
        // remove the extra bundle so that next time when activity create again
        // it wont handle the old bundle
        activity.getIntent().removeExtra("one_cloud");

        // obtain one cloud meta data
        String fileName = one.getFileName();
        // The name and type are only read into locals here; the bundle argument is never used.
        String mimeType = one.getMimeType();
    }

}
