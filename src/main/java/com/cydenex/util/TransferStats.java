package com.cydenex.util;

/**
 * Progress figures shared by the running file or archive job and the progress dialogs.
 */
public class TransferStats {

	/** The total byte count of the job. */
	public static long totalBytes;
	/** Bytes processed so far. */
	public static long bytesDone;
	/** Bytes per percent of the total. */
	public static double ratio;
	/** Percent done. */
	public static int percentDone;

	/**
	 * Zeroes every figure, so totals and progress from the last job do not carry into the next
	 * one.
	 */
	public static void reset() {
		totalBytes = 0;
		bytesDone = 0;
		ratio = 0;
		percentDone = 0;
	}
}
