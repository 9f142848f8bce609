/*
 * Worker body that DownloaderService runs on a background thread. It drains the shared
 * CloudListView.pendingItems queue one entry at a time, expands folders into their files through
 * the service, and streams each file into the local directory taken from pendingPaths. Progress
 * counters and the open output stream are fields on the service, so this thread and the service
 * share them. When the queue is empty it posts a DownloadResultNotifier to the main looper and
 * stops the service.
 */
package com.cydenex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.cloud.CloudListView;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class DownloadTask implements Runnable {
	final DownloaderService service;
	
	DownloadTask(DownloaderService s){
		service = s;
	}
	
	 public void run(){
		
		boolean unsuccessful = false;
		
		while(CloudListView.pendingItems.size() > 0){
			// Counters restart for every queue entry, so totalBytes and downloadedBytes describe
			// only the entry now being fetched.
			service.resetCounters();
			// The entry is only peeked here and is removed at the end of the iteration, so it
			// stays at the head of the queue while its files download.
			com.dropbox.client2.DropboxAPI.Entry fileToDownload = (com.dropbox.client2.DropboxAPI.Entry)CloudListView.pendingItems.peek();
			service.pendingFiles= new ArrayList();
			try{
				// Asks for the entry with its children listed. For a folder, collectFiles walks
				// those children; a plain file goes straight into pendingFiles.
				com.dropbox.client2.DropboxAPI.Entry metadata = service.dropboxApi.metadata(fileToDownload.path, 0, null, true, null);
				if(metadata.isDir)
					service.collectFiles(metadata);//get paths of all files and totalBytes
				else
				{
					service.pendingFiles.add(metadata);
					service.totalBytes = service.totalBytes+metadata.bytes;
				}
				
			}
			catch(DropboxException e){
				// A metadata failure only flags the batch. Processing continues, so the matching
				// target path is still polled and the two queues stay in step.
				unsuccessful = true;
			}
			
			// pendingPaths is polled once per pendingItems entry, so the Nth path is the target
			// directory for the Nth item.
			File targetDir = new File((String)CloudListView.pendingPaths.poll());
			targetDir.mkdirs();
			byte[] buffer = new byte[4096];
			
			
			com.dropbox.client2.DropboxAPI.DropboxInputStream inputStream = null;
			//data is written into target in up to 4KB blocks at a time
			
			
			for(Iterator it = service.pendingFiles.iterator(); it.hasNext();)
			{
				com.dropbox.client2.DropboxAPI.Entry f = (com.dropbox.client2.DropboxAPI.Entry)it.next();
				File folder = new File(targetDir,f.parentPath());
				// Dropbox paths start with a separator and are joined under targetDir: targetDir
				// /sdcard/dl with path /docs/a.txt gives /sdcard/dl/docs/a.txt.
				File target = new File (targetDir,f.path);
				// A file whose folder or target canonicalises outside targetDir, such as one whose
				// path holds "..", is skipped and the batch is marked failed instead of writing
				// there.
				if(!isWithin(targetDir, folder) || !isWithin(targetDir, target)){
					unsuccessful = true;
					continue;
				}
				folder.mkdirs();
				service.currentFileDownloaded = 0;
				service.currentFileSize = f.bytes;
			
			try{
				// The stream is kept in the service's field, and the finally block below closes
				// whichever stream this iteration opened.
				service.outputStream = new FileOutputStream(target);
				inputStream = service.dropboxApi.getFileStream(f.path,null);
				
				//read incoming streaming bytes into buffer. It returns 
				//the total number of bytes read into the buffer.
				//the next invocation of this method would read 
				//the subsequent bytes of the InputStream
				int i;
				// Copies in blocks of at most 4096 bytes and stops when read returns 0 or -1. Each
				// block advances both the overall and the per-file counters.
				while((i = inputStream.read(buffer)) > 0) {
					service.outputStream.write(buffer, 0, i);
					service.downloadedBytes+=i;
					service.currentFileDownloaded+=i;
				}
				
				inputStream.close();
				
			}
			catch (FileNotFoundException e) {
				try{inputStream.close();}catch(Exception exx){}
				try{service.outputStream.close();}catch(Exception ex){}
				unsuccessful = true;
			}
			catch(DropboxException e){
				try{inputStream.close();}catch(Exception exx){}
				try{service.outputStream.close();}catch(Exception ex){}
				unsuccessful = true;
			}
			catch (IOException e) {
				try{inputStream.close();}catch(Exception exx){}
				try{service.outputStream.close();}catch(Exception ex){}
				unsuccessful = true;
			}
			finally{
				// Runs on every path, including after the close above; a second close or a null
				// stream throws an exception that is swallowed here.
				try{inputStream.close();}catch(Exception exx){}
				try{service.outputStream.close();}catch(Exception ex){}
			}
			}
			// Removes the entry only after all its files were tried, whatever the outcome.
			CloudListView.pendingItems.poll();	
			}
		
			Handler mainHandler = new Handler(Looper.getMainLooper());
			// UI work has to happen on the main looper, so the result is posted there rather than
			// applied on this thread.
			mainHandler.post(new DownloadResultNotifier(this, !unsuccessful));
			
			service.stopForeground(true);
			service.stopSelf();
	    }

	 /**
	  * Compares canonical paths, which resolve ".." and symbolic links. A path that cannot be
	  * resolved (IOException) counts as outside.
	  */
	 private static boolean isWithin(File base, File file){
		 try{
			 String basePath = base.getCanonicalPath();
			 String path = file.getCanonicalPath();
			 // Adding the separator keeps a base of /sdcard/dl from accepting /sdcard/dl2/x, while
			 // /sdcard/dl/x and the base itself still pass.
			 String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			 return path.equals(basePath) || path.startsWith(prefix);
		 }
		 catch(IOException e){
			 return false;
		 }
	 }
	 

}
