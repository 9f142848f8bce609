package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.session.AccessTokenPair;

import java.util.UUID;

/**
 * Stand-in for the Dropbox v1 Android SDK's AuthActivity: links at once, making the local folder that
 * serves as the account (see DropboxAPI) and leaving a new token for AndroidAuthSession.finishAuthentication().
 */
public class AuthActivity extends Activity {
	static AccessTokenPair result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DropboxAPI.root().mkdirs();
		result = new AccessTokenPair("local", UUID.randomUUID().toString());
		finish();
	}
}
