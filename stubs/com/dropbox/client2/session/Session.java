package com.dropbox.client2.session;

/** Stand-in for the Dropbox v1 Android SDK's Session, for its AccessType. */
public interface Session {
	enum AccessType {
		DROPBOX
	}
}
