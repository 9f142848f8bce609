package com.cydenex.listeners;

/**
 * Told whether a bzip2 file was extracted.
 */
public interface UnpackBZipListener {
	/**
	 * False covers every failure; no reason or exception is passed along.
	 */
	void unpackBZipResult(boolean success);
}
