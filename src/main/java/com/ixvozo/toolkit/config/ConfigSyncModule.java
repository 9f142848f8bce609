/*
 * Task that requests configuration from the server. begin has to run before prepare: it takes the
 * client versions, last request id and protocol version that ConfigService sends on its alarm, and
 * prepare reads them while building the request. onResult hands a successful reply back to
 * ConfigService as request 39001, and onNoData sends 39002 so the recurring task is marked done.
 */
package com.ixvozo.toolkit.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.task.ConfigPayloadBuilder;
import com.ixvozo.toolkit.task.ExecutionPolicy;
import com.ixvozo.toolkit.task.Task;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSyncModule extends Task {

	private HashMap clientVersions;
	private String lastRequestId;
	private int lastPvr;
	private String requestHash;
	
	@Override
	public int getTaskId() {
		return 22;		
	}

	@Override
	public boolean prepare(Context context, JSONArray legacyArray) {
		
		JSONObject payload = new JSONObject();
		boolean success = false;
		
		if (ConfigPayloadBuilder.build(context, payload)) {
			try {
				JSONObject extra = new JSONObject();
				
				// The request id is the MD5 hex of the payload JSON; ConfigService saves it as
				// lreq once the reply is stored.
				requestHash = org.apache.commons.codec.digest.DigestUtils.md5Hex(payload.toString().getBytes()); 
				
				// Client versions go out only when the last reply was stored under protocol 2 and
				// the payload hash matches the id saved then; otherwise no cver is sent.
				if (lastPvr == 2 && requestHash.equals(lastRequestId)) {
					extra.put("cver", new JSONObject(clientVersions));
				}
				
				extra.put("pver", 2); 
				
				this.jsonExtra = extra;
				this.jsonData = payload;
				
				success = true;
				
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		
		return success;
	}

	@Override
	public boolean onResult(Context context, Object result) {
		boolean finished = false;
		if (result instanceof JSONObject) {
			JSONObject obj = (JSONObject) result;
			
			// An ERROR reply finishes the task unless it sets retry to true; a result that is not
			// a JSONObject returns false.
			if ("ERROR".equals(obj.optString("status"))) {
				finished = !obj.optBoolean("retry");
			} else {
				Bundle b = new Bundle();
				b.putString("lreq", requestHash);
				b.putString("conf", obj.toString());
				ITKSvc.sendMessage(context, 39000, 39001, b);
				finished = true;
			}
		}
		
		return finished;
	}
	
	@Override
	public void onNoData(Context context) {
		ITKSvc.sendMessage(context, 39000, 39002, null);
	}


	@Override
	public boolean isAvailable(Context context) {
		return false;
	}

	@Override
	public boolean isValid(Context context) {
		return false;
	}

	@Override
	public ExecutionPolicy getKind() {
		return ExecutionPolicy.ASAP;
	}

	@Override
	public int getTaskType() {
		return 39000;
	}

	@Override
	public String getEndpoint() {
		return null;
	}

	@Override
	public boolean begin(Context context, Message param) {
		boolean success = false;
		// param.obj must be a Bundle holding all three values; if any is missing, begin returns
		// false and leaves the fields unchanged.
		Bundle bundle = (Bundle) param.obj;
		String reqId = bundle.getString("lreq");
		int ver = bundle.getInt("lpvr", -1);
		HashMap cvers = (HashMap) bundle.getSerializable("__SAD");
		
		if (cvers != null && reqId != null && ver != -1) {
			clientVersions = cvers;
			lastRequestId = reqId;
			lastPvr = ver;
			success = true;
		}
		
		return success;
	}

	@Override
	public boolean canSend(Context context) {
		return false;
	}

}
