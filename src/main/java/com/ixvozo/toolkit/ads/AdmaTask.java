package com.ixvozo.toolkit.ads;

import android.content.Context;
import android.os.Message;

import com.ixvozo.toolkit.task.ExecutionPolicy;
import com.ixvozo.toolkit.task.Task;

/**
 * Task for the (4000, 20001) that AdmaPlugin sends on each licence answer; the ad network it
 * reported to is not part of the app, so it sends nothing.
 */
public class AdmaTask extends Task {

	/**
	 * Every method reports false or null, so the task never has work, nothing to send and no
	 * endpoint.
	 */
	@Override
	public boolean isValid(Context context) {
		return false;
	}

	@Override
	public boolean begin(Context context, Message msg) {
		return false;
	}

	@Override
	public boolean onResult(Context context, Object result) {
		return false;
	}

	@Override
	public int getTaskType() {
		// The second half of the (4000, 20001) request; the runner picks this task by it.
		return 20001;
	}

	@Override
	public ExecutionPolicy getKind() {
		return ExecutionPolicy.ASAP;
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
