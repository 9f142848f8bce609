package com.cydenex.listeners;

/**
 * Receives the result code of a zip creation: 10 written, 11 failed.
 */
public interface ZipActionListener {
	/**
	 * Only 10 and 11 are listed; other values have no stated meaning.
	 */
	void zipActionResult(int code);
}
