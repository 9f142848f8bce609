/*
 * Periodic task that posts an adapter refresh to the UI thread and starts a background CPU sample.
 * It reposts itself every 5 seconds until the task-manager screen is paused.
 */
package com.cydenex.tm.applist;

class CpuRefreshTask implements Runnable {

	final AppsTaskListView listView;

	CpuRefreshTask(AppsTaskListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		

		if (listView.getHandler() != null)listView.getHandler().post(new AdapterRefreshTask(this));

		Thread task = new CpuSampleThread(this);
		if (!task.isAlive()) {
			try {
				task.start();
			} catch (IllegalThreadStateException e) {
				// consume
			}
		}
		// Post again in 5 seconds
		if (!TaskManagerMain.paused) listView.postDelayed(listView.cpuUpdater, 5000);

	}
}
