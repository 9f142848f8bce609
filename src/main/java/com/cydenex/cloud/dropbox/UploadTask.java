/*
 * Uploads queued local files or folders to Dropbox on the thread that runs it, draining
 * CloudListView's shared pendingFiles and pendingFileDirs queues in step. collectFiles expands
 * each source, and every file is sent with an overwrite request whose progress goes to the
 * service. The first exception ends the whole run after it sets a notification and an error code.
 * In every case the finally block posts the result, refreshes the list and stops the service.
 */
package com.cydenex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.R;
import com.cydenex.cloud.CloudListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

class UploadTask  implements Runnable {
	final UploadService service;
	UploadTask(UploadService uploadService) {
		service = uploadService; 
	}
	@Override
	public void run() {
		int errorMessage = 0;
		try {
			while(CloudListView.pendingFiles.size() > 0) {
				service.resetCounters();
				// The two queues are polled together, so the nth directory belongs to the nth
				// file; they must be filled in the same order.
				String destDir = CloudListView.pendingFileDirs.poll();
				File sourceFile = CloudListView.pendingFiles.poll();
				String sourcePath = sourceFile.getParent();
				ArrayList<File> files = service.collectFiles(sourceFile);
				for(File file : files) {
					FileInputStream inputStream = new FileInputStream(file);
					// Keeps the folder structure below the source's parent. For example, source
					// /sdcard/Pics has parent /sdcard, so /sdcard/Pics/a.jpg becomes /Pics/a.jpg.
					String pathToCreate = file.getAbsolutePath().replace(sourcePath, "");
					service.uploadRequest = service.dropboxApi.putFileOverwriteRequest(destDir + "/"+ pathToCreate, inputStream, file.length(), new UploadProgressListener(this));
					// upload runs on this thread, so files are sent one at a time in the order
					// collectFiles returned them.
					if (service.uploadRequest != null)
						service.uploadRequest.upload();

				}
			}
		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			service.updateNotificationText(R.string.upload_failed, R.string.dropbox_denied);
			// The error codes only tell success from failure for UploadResultRunnable, which
			// treats every non-zero code alike.
			errorMessage = 6;
		}
		catch (com.dropbox.client2.exception.DropboxFileSizeException e) {
			service.updateNotificationText(R.string.upload_failed, R.string.upload_too_large);
			errorMessage = 1;
		}
		catch (com.dropbox.client2.exception.DropboxPartialFileException e) {
			service.updateNotificationText(R.string.upload_failed, R.string.error_occurred);
			errorMessage = 2;
		} catch (com.dropbox.client2.exception.DropboxServerException e) { 
			// HTTP 401 and 403 both show the denied text, and 507 (insufficient storage) shows the
			// full text.
			if (e.error == 401) {
				service.updateNotificationText(R.string.upload_failed, R.string.dropbox_denied);
			} else if (e.error == 403) {
				service.updateNotificationText(R.string.upload_failed, R.string.dropbox_denied);
			}
			else if (e.error == 507) {
				service.updateNotificationText(R.string.upload_failed, R.string.dropbox_full);
			}
			else {
				service.updateNotificationText(R.string.upload_failed, R.string.upload_failed);
			}
			errorMessage = 3;
		} catch (com.dropbox.client2.exception.DropboxIOException e) {
			service.updateNotificationText(R.string.network_error, R.string.error_occurred);
			errorMessage = 4;
		}
		catch(Exception ex) {
			errorMessage = 5;
			service.updateNotificationText(R.string.upload_failed, R.string.error_occurred);

		}
		finally {
			// Posted to the main thread, so it runs after any notification text set in a catch
			// block above.
			new Handler(
					Looper.getMainLooper()).post(new UploadResultRunnable(this,errorMessage));
			service.mainView.handler.post(new RefreshRunnable(this));
			// The service stops after one pass over the queues; uploadFiles starts it again for a
			// later upload.
			service.stopForeground(true);
			service.stopSelf();
		}
	}
}
