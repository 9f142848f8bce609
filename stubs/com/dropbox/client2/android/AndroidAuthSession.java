package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * Stand-in for the Dropbox v1 Android SDK's AndroidAuthSession: linked while it holds an access
 * token pair, which AuthActivity hands over.
 */
public class AndroidAuthSession {
	private final AppKeyPair appKeys;
	private final Session.AccessType accessType;
	private AccessTokenPair access;

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType) {
		this(appKeys, accessType, null);
	}

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType, AccessTokenPair access) {
		this.appKeys = appKeys;
		this.accessType = accessType;
		this.access = access;
	}

	/** Whether the session is linked. */
	public boolean isLinked() {
		return access != null;
	}

	public void startAuthentication(Context context) {
		Intent intent = new Intent(context, AuthActivity.class);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Whether AuthActivity has a token waiting. */
	public boolean authenticationSuccessful() {
		return AuthActivity.result != null;
	}

	/** Takes the waiting token. */
	public void finishAuthentication() {
		if (AuthActivity.result == null)
			throw new IllegalStateException("No authentication for " + appKeys.key + " (" + accessType + ")");
		access = AuthActivity.result;
		AuthActivity.result = null;
	}

	/** Unlinks. */
	public void unlink() {
		access = null;
	}

	/** The access token pair. */
	public AccessTokenPair getAccessTokenPair() {
		return access;
	}
}
