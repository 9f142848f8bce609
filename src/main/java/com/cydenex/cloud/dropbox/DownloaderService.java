/*
 * Foreground Android service that runs Dropbox downloads. Each start command takes the shared
 * DropboxCloud.api client, posts an ongoing notification and starts a thread running DownloadTask.
 * That task reads and writes this object's package fields directly (pendingFiles, the byte
 * counters, outputStream). It also calls collectFiles to expand folders and, through the main
 * thread, updateNotificationText to report the result. A view registered through setMainView gets
 * its list refreshed when the batch ends.
 */
package com.cydenex.cloud.dropbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cydenex.R;
import com.cydenex.ui.MainView;
import com.dropbox.client2.exception.DropboxException;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloaderService extends Service {
	
	/**
	 * Created with the service, so every onBind call returns this same binder.
	 */
	private final IBinder binder = new DownloaderBinder(this);
	private int notificationId = 44;
	com.dropbox.client2.DropboxAPI dropboxApi;
	ArrayList pendingFiles;
	FileOutputStream outputStream;
	/**
	 * Byte totals for the queue entry being downloaded. The download thread writes them and
	 * resetCounters clears them for each entry.
	 */
	public long totalBytes;
	public long downloadedBytes; //bytes downloaded from all the files combined
	public long currentFileSize;
	public long currentFileDownloaded;
	MainView mainView;
	public void onCreate() {
        super.onCreate();

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		dropboxApi = DropboxCloud.api; 

		showForegroundNotification();
		
		startDownloadThread(intent, startId);
		
		// If the process is killed, the system restarts the service and redelivers the intent,
		// which starts a new download thread.
		return Service.START_REDELIVER_INTENT;
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	private PendingIntent contentIntent;
	private NotificationManager notificationManager;
	private Notification notification;


	private void showForegroundNotification(){
		contentIntent = PendingIntent.getActivity(this, 1, new Intent(this, MainView.class), 0);
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The notification id is fixed, so this notification and every later update replace one
		// another instead of stacking.
		notification = new Notification(R.drawable.download_icon,getString(R.string.downloadingLabel), System.currentTimeMillis());
		notification.setLatestEventInfo(this, getString(R.string.cloud_label), getString(R.string.downloadingLabel), contentIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
			
		startForeground(notificationId, notification);
	}
	
	/**
	 * Recursive. A listed folder's child folders carry no contents, so each one is fetched again
	 * with listing on before its files are collected. Every file entry is appended to pendingFiles
	 * and its size added to totalBytes. An entry with no contents is itself treated as a file.
	 */
	void collectFiles(com.dropbox.client2.DropboxAPI.Entry file) throws DropboxException{
		if(file.contents!= null)
		{
			List fileList = file.contents;
			for(Iterator it=fileList.iterator(); it.hasNext();){
				com.dropbox.client2.DropboxAPI.Entry dropboxFile=(com.dropbox.client2.DropboxAPI.Entry)it.next();
				if(dropboxFile.isDir)
					collectFiles(dropboxApi.metadata(dropboxFile.path,0,null,true,null));
				else
				{
					pendingFiles.add(dropboxFile);
					totalBytes += dropboxFile.bytes;
				}
			}
		}
		else if(file != null)
		{
				pendingFiles.add(file);
				totalBytes += file.bytes;
		}
	}
	
/**
 * Each call starts a fresh thread with its own DownloadTask.
 */
private void  startDownloadThread(Intent intent,int StartId){
	    DownloadTask task = new DownloadTask(this); 
        Thread thread = new Thread(task);
        thread.start(); 
	}

/**
 * Depends on showForegroundNotification having set notification, notificationManager and
 * contentIntent. It reposts under the same id.
 */
void updateNotificationText(int title,int body){
	notification.setLatestEventInfo(this, getString(title), getString(body), contentIntent);
	notificationManager.notify(notificationId, notification);
}

/**
 * Called by DownloadTask before each queue entry, so totals restart per entry.
 */
final void resetCounters(){
	downloadedBytes = 0;
	currentFileDownloaded = 0;
	currentFileSize = 0;
	currentFileDownloaded = 0;
	totalBytes = 0;
}

public void setMainView(MainView mainView)
{
	this.mainView = mainView;
}
}
