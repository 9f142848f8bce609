/*
 * Sets up process-wide services when the application starts. Error logging is initialised first,
 * then toolkit setup, a native crash handler that writes into the app's files directory, and the
 * toolkit service. An exception from any of the later steps is logged instead of ending startup.
 */
package com.cydenex;

import android.app.Application;

import com.ixvozo.nativecrash.NativeCrashHandler;
import com.ixvozo.toolkit.TKService;
import com.ixvozo.toolkit.logging.ErrorLogger;
import com.ixvozo.toolkit.setup.ToolkitSetup;

import java.io.File;

public class AndroZipApplication extends Application {

	
	@Override
	public void onCreate(){
		super.onCreate();

		// Runs outside the try block so the logger is ready before the catch block calls
		// ErrorLogger.log.
		ErrorLogger.init(this);		
		try {
			ToolkitSetup.initialize(this);		
			File filesDirectory = getFilesDir();
			// Creates the files directory before its path is handed to the crash handler.
			filesDirectory.mkdirs();
			NativeCrashHandler.install(filesDirectory.getAbsolutePath());
			TKService.start(this);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}
	
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    
}
