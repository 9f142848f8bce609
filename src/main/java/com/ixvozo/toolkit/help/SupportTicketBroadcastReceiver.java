/*
 * Empty abstract broadcast receiver with no behavior of its own.
 */
package com.ixvozo.toolkit.help;

import android.content.BroadcastReceiver;

public abstract class SupportTicketBroadcastReceiver extends BroadcastReceiver {

}
