package com.cydenex.listeners;

/**
 * Told whether a tar archive was written.
 */
public interface PackTarListener {
	/**
	 * False covers every failure; no reason or exception is passed along.
	 */
	void packTarResult(boolean success);
}
