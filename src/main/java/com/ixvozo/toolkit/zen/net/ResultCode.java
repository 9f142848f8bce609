/*
 * Outcomes of registrar calls; actions here check only for SUCCESS.
 */
package com.ixvozo.toolkit.zen.net;

public enum ResultCode {
	SUCCESS,
	UNAUTHORIZED,
	CONNECTION_ERROR,
	DATA_ERROR,
	DEFAULT_ERROR,
	DEVICE_REMOVED,
	VERIFICATION_ERROR

}
