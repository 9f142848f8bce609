package com.cydenex.listeners;

/**
 * Receives the result code of a FileManager operation (for example 20/21 copy, 30/31 delete, 40/41 move, 60/61 copy several).
 */
public interface FileManagerResultListener {
	/**
	 * Only the numeric code is passed; callers switch on its value.
	 */
	void fileManagerResult(int code);
}
