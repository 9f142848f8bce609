/*
 * Reacts to the license service binding. Once connected, it reads LicenseManager.getLicense(),
 * refreshes the file list, and sets the cloud entry and the ad banner according to validity. An
 * invalid license shows the cloud entry and hides adView; a valid one hides the cloud entry and
 * shows adView. A null license changes nothing, and disconnection does nothing.
 */
package com.cydenex.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.license.LicenseManager;

class LicenseServiceConnection implements ServiceConnection {
	
	final MainView view;
	
	LicenseServiceConnection(MainView view) {
		this.view = view;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) { 

		LicenseInfo licenseInfo = LicenseManager.getLicense();
		if (licenseInfo != null) {

			boolean isLicenseValid = licenseInfo.isValid();

			  // The grid is refreshed when it exists; the list is refreshed only when there is no
			  // grid.
			  if(view.unzipGView != null)
				  view.unzipGView.refreshList(0);
			  else
				  if(view.unzipLView != null)
					  view.unzipLView.refreshList(0);

			if (!isLicenseValid) {

				// The menu item is used when present, with cloudToggle as the fallback; with
				// neither, only the banner changes.
				if(view.cloudMenuItem != null)
				view.cloudMenuItem.setVisible(true);
				else
					if(view.cloudToggle != null)
						view.cloudToggle.setVisibility(View.VISIBLE);

				view.adView.setVisibility(View.GONE);

	} 


		else {

				if(view.cloudMenuItem != null)
				view.cloudMenuItem.setVisible(false);
				else
					if(view.cloudToggle != null)
						view.cloudToggle.setVisibility(View.GONE);

				view.adView.setVisibility(View.VISIBLE);

		}

	}
}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		

	}

}
