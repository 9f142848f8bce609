package com.cydenex.listeners;

/**
 * Told whether a gzip file was extracted.
 */
public interface UnpackGZipListener {
	/**
	 * False covers every failure; no reason or exception is passed along.
	 */
	void unpackGZipResult(boolean success);
}
