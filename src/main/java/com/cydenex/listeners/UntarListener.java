package com.cydenex.listeners;

/**
 * Told whether a tar archive was extracted.
 */
public interface UntarListener {
	/**
	 * False covers every failure; no reason or exception is passed along.
	 */
	void untarResult(boolean success);
}
