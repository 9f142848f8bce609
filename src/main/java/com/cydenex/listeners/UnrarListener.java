package com.cydenex.listeners;

/**
 * Told whether a rar archive was opened or extracted.
 */
public interface UnrarListener {
	/**
	 * One flag serves both opening and extracting; no detail comes with it.
	 */
	void unrarResult(boolean success);
}
