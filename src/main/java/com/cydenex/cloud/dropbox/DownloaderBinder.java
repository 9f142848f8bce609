/*
 * Binder returned by DownloaderService.onBind, so in-process clients can reach the running
 * service.
 */
package com.cydenex.cloud.dropbox;

import android.os.Binder;

public class DownloaderBinder extends Binder{
	final DownloaderService service;
	
	public DownloaderBinder(DownloaderService s){
		service = s;
	}
	
	DownloaderService getService(){
		return service;
	}
}
