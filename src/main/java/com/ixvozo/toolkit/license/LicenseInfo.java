package com.ixvozo.toolkit.license;

/**
 * The licence as the licence server answered it; productId is 0 when no product is licensed.
 */
public class LicenseInfo {

	public int productId;
	boolean valid;

	LicenseInfo(int productId, boolean valid) {
		this.productId = productId;
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Without a licensed product the app runs as the free edition.
	 */
	public boolean isFree() {
		// Either condition is enough: valid with product 0 is free, and so is an invalid answer
		// with a product, for example (5, false).
		return !valid || productId == 0;
	}
}
