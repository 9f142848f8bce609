/*
 * Base for runnables that act on a service passed at construction.
 */
package com.ixvozo.toolkit.geo;

import android.app.Service;

abstract class ServiceTask implements Runnable {
	protected Service service;

	public ServiceTask(Service service) {

		this.service = service;
	}
}
