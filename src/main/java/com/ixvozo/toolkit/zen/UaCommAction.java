/*
 * Sends a registration request built from the Bundle received in begin, then reports the HTTP
 * status and body to an optional Messenger. canSend returns true on every path, so the request is
 * made during that call.
 */
package com.ixvozo.toolkit.zen;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;

import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.zen.net.UaRegistrar;
import com.ixvozo.toolkit.zen.net.UaResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class UaCommAction extends ZenAction {


	
	public UaCommAction() {
	}

	@Override
	public boolean isValid(Context context) {
		return false;
	}

	@Override
	public int getTaskType() {
		return 23004;
	}

	@Override
	public boolean canSend(Context context) {
		
		// extras is null when begin never received a Bundle, and nothing is sent then.
		if (extras == null) {
			Logger.warn("Missing data in createUACommClient. aborting action");
			return true;
		}
		
		HttpResponse response = UaRegistrar.sendUaRequest(context, extras.getString("ua_token"), 
					extras.getBoolean("register"), (ZenField)extras.getSerializable("reportBuilder"), extras.getString("trigger"));

		Messenger messanger = (Messenger)extras.getParcelable("messenger");
		UaResponse rsp = new UaResponse();
		
		if (messanger != null) {
			try {
				if (response != null) {
					rsp.statusCode = response.getStatusLine().getStatusCode();
					rsp.body = EntityUtils.toString(response.getEntity(), "UTF-8");
				}
				// The message's what field carries the status code and obj carries the body; with
				// no response, both keep UaResponse's defaults.
				messanger.send(Message.obtain(null, rsp.statusCode, 0, 0, rsp.body));
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		
		return true;
	}

}
