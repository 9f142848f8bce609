/*
 * Foreground Android service for Dropbox uploads, built like the download service. Each start
 * command takes DropboxCloud.api, shows an ongoing notification that starts at "0 %", and runs an
 * UploadTask on a new thread. The service holds the byte counters and current UploadRequest for
 * that task. It walks local folders with collectFiles to build the file list and total size, and
 * rewrites the notification through updateProgress and updateNotificationText.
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

import java.io.File;
import java.util.ArrayList;

public class UploadService extends Service {
	
	private final IBinder binder = new UploadBinder(this);
	/**
	 * Differs from the download service's id, so an upload notification and a download
	 * notification can be shown at the same time.
	 */
	private final int notificationId = 2;
	

	com.dropbox.client2.DropboxAPI dropboxApi;
	public long totalBytes;
	public long uploadedBytes;
	public long currentBytes;
	public long pendingBytes;
	com.dropbox.client2.DropboxAPI.UploadRequest uploadRequest;
	MainView mainView;
	
	public void onCreate() {
        super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		dropboxApi = DropboxCloud.api; 
		showForegroundNotification();
		startUploadThread(intent, startId);
		
		// After the process is killed, redelivery restarts the service with the same intent and a
		// new upload thread.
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
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainView.class), 0);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = new Notification(R.drawable.download_icon,getString(R.string.upload_welcome), System.currentTimeMillis());
		notification.setLatestEventInfo(this, getString(R.string.upload_welcome), "0 %", contentIntent);

		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		startForeground(notificationId, notification);
	}
	
	/**
	 * Integer percent shown as the notification body, reposted under the same id.
	 */
	void updateProgress(long uploaded, long total){
		// The division is done in double: 512 of 2048 gives 0.25, times 100 is 25, shown as "25%
		// complete". With total 0 the double result is NaN (cast to 0) or infinity (cast to
		// Integer.MAX_VALUE).
		int progress = (int)(((double)uploaded / total) * 100);
		String progressString = progress + "% complete";
		notification.setLatestEventInfo(this, getString(R.string.upload_welcome), progressString, contentIntent);
		notificationManager.notify(notificationId, notification);
	}
	
	/**
	 * Returns all files under the given file, depth first. Given a plain file, it sets totalBytes
	 * to that file's length; inside a folder it adds each file's length to the current totalBytes,
	 * and nested folders add their files through the recursive call.
	 */
	ArrayList collectFiles(File file){
		ArrayList fileList = new ArrayList();
		
		if(file.isFile()){
			totalBytes = file.length();
			fileList.add(file);
		}
		else{
			File[] dirContents = file.listFiles();				
			for(File dirFile : dirContents){
				if(dirFile.isDirectory())
					fileList.addAll(collectFiles(dirFile));
				else{
					fileList.add(dirFile);
					totalBytes = totalBytes + dirFile.length();
				}
			}
		}
		
		return fileList;
	}
	
private void  startUploadThread(Intent intent,int StartId){
	    UploadTask task = new UploadTask(this); 
        Thread thread = new Thread(task);
        thread.start(); 
	}

	void  updateNotificationText(int title,int body){
		// Same shape as the download service's version but resolves the resources with getText,
		// and it needs showForegroundNotification to have run first.
		notification.setLatestEventInfo(this, getText(title), getText(body), contentIntent);
		notificationManager.notify(notificationId, notification);
	}
	
	/**
	 * Clears all four upload counters.
	 */
	final void resetCounters(){
		totalBytes = 0;
		uploadedBytes = 0;
		pendingBytes = 0;
		currentBytes = 0;
	}

	public void setMainView(MainView mainView)
	{
		this.mainView = mainView;
	}
}
