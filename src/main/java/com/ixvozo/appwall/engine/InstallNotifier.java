package com.ixvozo.appwall.engine;

import android.content.Context;
import android.content.Intent;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.data.AppWallConstants;

/**
 * After a recommended app is installed, the lists are read again without it and the shown
 * fragments are told to rebuild.
 */
public class InstallNotifier {

	public static void notifyInstalled(Context context) {
		// The lists are reloaded first, so that receivers of the broadcasts below read the new
		// lists.
		AppWallManager.loadFromDatabase();
		context.sendBroadcast(new Intent(AppWallConstants.ACTION_ADS_UPDATED));
		context.sendBroadcast(new Intent(AppWallConstants.ACTION_ARTICLES_UPDATED));
	}
}
