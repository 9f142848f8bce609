package com.cydenex.util;

/**
 * Whether the main screen shows local storage or the cloud.
 */
public enum TransferMode {
	/**
	 * Local storage; CLOUD switches the main screen to the cloud.
	 */
	NORMAL,
	CLOUD
}
