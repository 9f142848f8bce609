/*
 * Starts application-wide services when the process starts. Logging comes up first, outside the
 * try, so any failure in the toolkit setup, creating the files directory or starting the service
 * can be logged. Such an exception is logged and swallowed, and the app keeps starting.
 */
package com.cydenex.ui;

import android.app.Application;

import com.ixvozo.toolkit.TKService;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.setup.ToolkitSetup;

public class AndroZipApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        Logger.init(this);
        Logger.start();

        try
        {
            ToolkitSetup.init(this);
            // Makes sure the app's private files directory exists before the service starts.
            getFilesDir().mkdirs();
            TKService.start(this);
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
}
