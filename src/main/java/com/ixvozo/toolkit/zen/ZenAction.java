package com.ixvozo.toolkit.zen;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ixvozo.toolkit.task.ExecutionPolicy;
import com.ixvozo.toolkit.task.Task;

/**
 * Basic action implementation for Zen reports<br>
 * Accepts a Bundle as a data message that should contain any data<br>
 * required by the Action. 
 */
public abstract class ZenAction extends Task {
	/**
	 * Set only by begin; stays null if no Bundle arrived, so subclasses must null-check it.
	 */
	protected Bundle	extras;
	
	@Override
	public boolean isValid(Context context) {
		return false;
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
	public boolean begin(Context context, Message data) {
		// A Message whose obj is not a Bundle leaves extras untouched.
		if (data.obj instanceof Bundle)
			extras = (Bundle)data.obj;
		
		return true;
	}

	@Override
	public boolean onResult(Context context, Object result) {
		return false;
	}

}
