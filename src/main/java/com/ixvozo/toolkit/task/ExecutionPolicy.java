package com.ixvozo.toolkit.task;

/**
 * ASAP tasks run when their message comes; REGULAR ones also run from the daily task when they
 * have something to do.
 */
public enum ExecutionPolicy {
	ASAP,
	/**
	 * REGULAR tasks are also asked isAvailable on each daily run.
	 */
	REGULAR
}
