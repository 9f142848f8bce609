/*
 * Sends a config update with the app id and the extra_gcm_token value from its Bundle, and clears
 * the config-update-needed setting only on SUCCESS.
 */
package com.ixvozo.toolkit.zen.net;

import android.content.Context;

import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.zen.ZenAction;
import com.ixvozo.toolkit.zen.ZenSettings;

public class ConfigUpdateAction extends ZenAction {

	
	public ConfigUpdateAction() {
	}

	@Override
	public int getTaskType() {
		return 23002;
	}

	@Override
	public boolean canSend(Context context) {
		String token = null, gcmId = null;
		if (extras != null) {
			token = extras.getString("extra_app_id");
			gcmId = extras.getString("extra_gcm_token");
		}
		
		// Only the token is required; a null app id is still passed on.
		if (gcmId != null) {
			ResultCode res = UaRegistrar.sendConfigUpdate(context, token, gcmId);
			if (res == ResultCode.SUCCESS)
				ZenSettings.setConfigUpdateNeeded(context, false);
		} else {
			Logger.warn("Missing data for sending conf update. cancelling update.");
		}
		
		return true;
	}

}
