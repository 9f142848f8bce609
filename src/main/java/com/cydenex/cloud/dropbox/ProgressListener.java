package com.cydenex.cloud.dropbox;

/**
 * The app's name for the SDK's upload progress listener.
 */
public abstract class ProgressListener extends com.dropbox.client2.ProgressListener {
}
