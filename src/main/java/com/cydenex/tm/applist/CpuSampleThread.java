/*
 * Background thread that, unless the screen is paused, passes the list view's process list and
 * rows to CpuUsageReader.updateCpuUsage.
 */
package com.cydenex.tm.applist;

import com.cydenex.tm.applist.a.CpuUsageReader;

class CpuSampleThread extends Thread{

	final CpuRefreshTask task;

	CpuSampleThread(CpuRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		
		if (!TaskManagerMain.paused) {
			CpuUsageReader reader = new CpuUsageReader();
			reader.updateCpuUsage(task.listView.taskList, task.listView.rowModelList);
		}
	}
	
}
