package com.cydenex.listeners;

/**
 * Told whether a gzip file was written.
 */
public interface PackGZipListener {
	/**
	 * False covers every failure; no reason or exception is passed along.
	 */
	void packGZipResult(boolean success);
}
