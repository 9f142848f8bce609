package com.ixvozo.toolkit.setup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.ixvozo.toolkit.ITKSvc;

/**
 * Points the toolkit's requests at the toolkit service that the app declares in its manifest,
 * which may be a subclass of the toolkit's own.
 */
public class ToolkitSetup {

	public static void init(Context context) throws PackageManager.NameNotFoundException, ClassNotFoundException {
		ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
		// A manifest that declares no services gives null here, not an empty array.
		if (services == null)
			throw new IllegalStateException("no toolkit service in the manifest");
		for (ServiceInfo si : services) {
			// Every declared service class must load, or ClassNotFoundException ends init.
			Class cls = Class.forName(si.name);
			// The most derived declared service wins.
			if (ITKSvc.class.isAssignableFrom(cls) && ITKSvc.serviceClass.isAssignableFrom(cls)) {
				ITKSvc.serviceClass = cls;
			}
		}
	}
}
