/*
 * Hands each message on its looper to the service's dispatchMessage.
 */
package com.ixvozo.toolkit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * forwards messages to the service, holding it only weakly
 */
public class ServiceHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the service alive; once it is collected, messages
     * are dropped.
     */
    WeakReference<TKService> serviceRef;

    public ServiceHandler(TKService service, Looper theLooper) {
        super(theLooper);
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        TKService theService = serviceRef.get();
        if (theService != null) {
            theService.dispatchMessage(msg);
        }
    }
}
