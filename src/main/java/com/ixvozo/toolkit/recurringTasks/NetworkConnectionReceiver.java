package com.ixvozo.toolkit.recurringTasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixvozo.toolkit.logging.Logger;

/**
 * BroadcastReceiver that listens to "android.net.conn.CONNECTIVITY_CHANGE"
 * events and activates the specified runnable once the network is available.
 * 
 * 
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {

	Runnable callback;
	/**
	 * Guards against double registration and against running the callback twice.
	 */
	boolean registered;

	/**
	 * ConnectionReceiver will call the given runnable once the network is
	 * available
	 * 
	 * @param callback
	 *            the runnable to be called when the network is available
	 */
	public NetworkConnectionReceiver(Runnable callback) {
		this.callback = callback;
	}

	/**
	 * Register a receiver listening to "android.net.conn.CONNECTIVITY_CHANGE"
	 * 
	 * @param context
	 */
	public void register(Context context) {
		if (!registered) {
			registered = true;
			context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}
	}

	/**
	 * if the network is available, calls the callback once and unregisters
	 * itself
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts that arrive without connectivity are ignored and the receiver stays
		// registered.
		if (isNetworkAvailable(context) && registered) {
			//unregister once we get a change
			registered = false;
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) {
				// An unregister failure is only logged, so the callback still runs.
				Logger.error(e);
			}
			callback.run();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean networkAvailable = false;
		try {
			// a missing product name or these product names count as connected
			if (Build.PRODUCT == null || Build.PRODUCT.equalsIgnoreCase("9774D56D682E549C") || Build.PRODUCT.equalsIgnoreCase("google_sdk")) {
				return true;
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
		} catch (Exception e) {
			// Any failure, such as a missing connectivity service, reports the network as
			// unavailable.
			Logger.error(e);
		}

		return networkAvailable;
	}

}
