package com.ixvozo.licenseserver;

/**
 * Stand-in for the vendor's licence server, which cannot be reached: it refuses every
 * activation, so no product is ever licensed.
 */
public class LicenseServer {

	/**
	 * @return the licensed product id, 0 for a refusal
	 */
	public static int activate(String packageName, String deviceId) {
		return 0;
	}
}
