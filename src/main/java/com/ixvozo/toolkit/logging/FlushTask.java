/*
 * Runnable posted by FileLogger that flushes its owner's writer when it fires.
 */
package com.ixvozo.toolkit.logging;

/*package*/class FlushTask implements Runnable {

	final FileLogger owner;

	FlushTask(FileLogger owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.flush();
	}
}
