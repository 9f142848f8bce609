package com.cydenex.listeners;

/**
 * Receives the result code of a zip extraction: 0 or 1 extracted, 2 selected entries extracted, 3, 5 or 7 failed.
 */
public interface UnzipListener {
	/**
	 * Several codes share a meaning, so compare against each listed value.
	 */
	void unzipResult(int code);
}
