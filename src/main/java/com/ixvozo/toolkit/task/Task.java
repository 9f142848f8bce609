/*
 * Base type for work run by TaskHandler. Subclasses fill args, params, file, jsonData or jsonExtra
 * and get the server's answer through onResult, where null stands for failure. A task whose
 * getTaskId is not -1 goes through the config payload path after prepare. Other tasks are sent
 * directly to getEndpoint when canSend allows.
 */
package com.ixvozo.toolkit.task;

import android.content.Context;
import android.os.Message;

import com.ixvozo.toolkit.config.AppConfigStore;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Task {
	public Object[] args = null;
	public HashMap params = null;
	
	protected LicenseInfo license = null;
	protected AppConfigStore config = null;
	
	public JSONObject jsonData = null;
	public JSONObject jsonExtra = null;
	
	public boolean isAnonymous()
	{
		return false;
	}
	
	public void setLicense(LicenseInfo license)
	{
		this.license = license;
	}
	
	public void setConfig(AppConfigStore config){
		this.config = config;
	}
	
	public String getTaskName()
	{
		return null;
	}
	
	/**
	 * Clears the request fields only; license and config stay set.
	 */
	public void reset()
	{
		args = null;
		params = null;
		jsonData = null;
		jsonExtra =null;
	}
	
	public void release()
	{
		reset();
	}

	public abstract boolean isValid(Context context);

	public int getTaskId()
	{
		return -1;
	}
	
	/**
	 * Returning false makes TaskHandler release the task without calling onResult.
	 */
	public boolean prepare(Context context, JSONArray skipBecause)
	{
		return true;
	}
	
	public void onNoData(Context context)
	{
	}
	
	public boolean isAvailable(Context context)
	{
		return false;
	}
	public abstract boolean begin(Context context, Message msg);

	public abstract boolean onResult(Context context, Object result);

	public abstract int getTaskType();

	public abstract ExecutionPolicy getKind();

	@Deprecated
	public abstract String getEndpoint();

	public abstract boolean canSend(Context context);

	public File file = null;

}
