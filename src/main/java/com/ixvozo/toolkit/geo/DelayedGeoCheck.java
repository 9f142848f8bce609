/*
 * Runnable that runs the restricted-country check for the service it was built with.
 */
package com.ixvozo.toolkit.geo;

import android.app.Service;

final class DelayedGeoCheck extends ServiceTask {
	DelayedGeoCheck(Service service) {
		super(service);
	}

	@Override
	public void run() {
		GeoBlock.blockIfRestricted(service);
	}
}
