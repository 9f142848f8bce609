package com.ixvozo.toolkit.analytics;

import android.content.Context;
import android.os.Message;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.task.ExecutionPolicy;
import com.ixvozo.toolkit.task.Task;

/**
 * Daily task: asks the analytics module (10000, 10001) to send the hits still queued.
 */
public class AnalyticsComponent extends Task {

	@Override
	public boolean isValid(Context context) {
		return true;
	}

	@Override
	public boolean isAvailable(Context context) {
		return true;
	}

	@Override
	public boolean begin(Context context, Message msg) {
		// Only asks the analytics module to send, then reports success at once; the outcome of the
		// send never comes back here.
		ITKSvc.sendMessage(context, 10000, 10001, null);
		return true;
	}

	@Override
	public boolean onResult(Context context, Object result) {
		return false;
	}

	@Override
	public int getTaskType() {
		return 10002;
	}

	@Override
	public ExecutionPolicy getKind() {
		// REGULAR with isAvailable always true, so every daily run sends the (10000, 10001)
		// request.
		return ExecutionPolicy.REGULAR;
	}

	@Override
	public String getEndpoint() {
		return null;
	}

	@Override
	public boolean canSend(Context context) {
		return false;
	}
}
