/*
 * Runnable, posted by CpuRefreshTask, that rebuilds the list adapter and then restores the scroll
 * position near the first visible row.
 */
package com.cydenex.tm.applist;

class AdapterRefreshTask implements Runnable {


	final CpuRefreshTask task;

	AdapterRefreshTask(CpuRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		int position = task.listView.getFirstVisiblePosition();
		task.listView.setAdapter();
		if (position == 0) task.listView.setSelection(position);
		else task.listView.setSelection(position+1);
	}
}
