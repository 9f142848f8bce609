/*
 * Creates and extracts zip archives by combining zip4j with java.util.zip streams and a
 * commons-compress writer. Extraction runs either as a streaming copy that reports progress
 * through TransferStats, or through zip4j's extractAll/extractFile with an optional password.
 * Archiving uses zip4j addFiles/addFolder and, in the plain variants, falls back to a
 * commons-compress writer on a free file name when zip4j throws. Each outcome goes to the
 * registered listeners as an integer code, and each unzip notification with a path also
 * media-scans the output directory. The zipFile and progressMonitor fields are shared by one
 * operation at a time and cleared in every finally block.
 */
package com.cydenex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.cydenex.R;
import com.cydenex.listeners.UnzipListener;
import com.cydenex.listeners.ZipActionListener;
import com.cydenex.ui.MainView;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import net.lingala.zip4j.exception.ZipException;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipArchiver {
	
	private final MediaScanner notifier = new MediaScanner();
	private MediaStoreHelper fileHelper;
	public static String zipLevel;
		
	
	/**
	 * fileHelper stays null below Honeycomb; unzip checks for that before calling setAlbumArt.
	 */
	public ZipArchiver(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.fileHelper = new MediaStoreHelper(context);
		}
	}

	/**
	 * A zipFile opened here takes precedence over the path argument of the next zip or
	 * password-extract call, because those only open their argument when zipFile is null. If the
	 * ZipFile constructor throws, zipFile stays null and that next call opens its own argument
	 * instead.
	 */
	public ZipArchiver(Context context, String filePath, boolean checkUniqueName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.fileHelper = new MediaStoreHelper(context);
		}
		// The name is made unique only when checkUniqueName is set and the path ends in ".zip";
		// otherwise an existing file is reused as is.
		File file = checkUniqueName && filePath.endsWith(".zip") ? getUniqueFile(filePath) : new File(filePath);
		try {
			zipFile = new ZipFile(file);
		} catch (ZipException e) {
			e.printStackTrace();
		}
	}

	private ZipFile zipFile;
	public ProgressMonitor progressMonitor;
	
	//Unzip Listeners
	public final ArrayList unzipListeners = new ArrayList(1); 
	
	public void addUnzipListener(UnzipListener listener){
		unzipListeners.add(listener);
	}

	public void removeUnzipListener(UnzipListener listener){
		unzipListeners.remove(listener);
	}
	
	/**
	 * Listeners are called on a copy of the list, so a listener may remove itself from inside
	 * unzipResult without breaking the loop.
	 */
	private void notifyUnzipListeners(int flag, String outputPath){
		for(final Object listener : new ArrayList(unzipListeners)){
			((UnzipListener)listener).unzipResult(flag);
		}
		if (outputPath != null) {
			notifier.scanDirectory(outputPath);
		}
	}
	
	
	//Zip listeners
	public final ArrayList zipListeners = new ArrayList(1);
	
	public void addZipListener(ZipActionListener listener){
		zipListeners.add(listener);
	}
	
	public void removeZipListener(ZipActionListener listener){
		zipListeners.remove(listener);
	}
	
	/**
	 * Iterates a copy for the same reason as the unzip listeners.
	 */
	private void notifyZipListeners(int flag){
		for(final Object listener : new ArrayList(zipListeners)){
			((ZipActionListener)listener).zipActionResult(flag);
		}
	}
	
	/**
	 * Call this after the path constructor and before starting an operation to watch its progress;
	 * the operation nulls progressMonitor again when it ends.
	 */
	public void loadProgressMonitor(){
		if (zipFile != null)
			progressMonitor = zipFile.getProgressMonitor();
	}
	
	/**
	 * Reports 0 when every entry has been written and 3 on any IOException, including one raised
	 * by the path check.
	 */
	public void unzip(String filePath, String extractPath) {
		int errorCode = 3;
		try {
			TransferStats.reset();
			File zipfile = new File(filePath);
			File destination = new File(extractPath);
			//calculate total uncompressed size of files
			boolean isExceptionOccur = false;
			// The archive is read twice. The first pass only sums sizes into
			// TransferStats.totalBytes, and the second pass, opened below, writes the files.
			// The stream must be reopened because a ZipInputStream cannot be rewound.
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipfile));
			// This random-access view is used only to look up each entry's size by name during the
			// first pass.
			java.util.zip.ZipFile zf = new java.util.zip.ZipFile(zipfile, java.util.zip.ZipFile.OPEN_READ);
			byte[] buffer = new byte[4096];
			ZipEntry ze;
			int num;
			while ((ze = zin.getNextEntry()) != null) {
				if (!isExceptionOccur) {
					try {
						// If the lookup throws, for example on a null entry, isExceptionOccur
						// stays set, and this entry and every later one are sized by reading their
						// data.
						long entrySize = zf.getEntry(ze.getName()).getSize();  
						// totalBytes holds the total uncompressed byte count here. The
						// progress code reads it back through ratio.
						TransferStats.totalBytes += entrySize;
					} catch (Exception e) {
						isExceptionOccur = true;
					}
				}
				if (isExceptionOccur) {
					while ((num = zin.read(buffer, 0, buffer.length)) != -1) {
						TransferStats.totalBytes += num;
					}
				}
			}
			// Calculate TransferRatio
			try {
				// For a 250000-byte archive content total, ratio becomes 2500, the byte count for
				// one percent.
				TransferStats.ratio = TransferStats.totalBytes / 100;
			} catch (final ArithmeticException e) {
				TransferStats.ratio = 1;
			}
			if (zin != null) {
				zin.close();
			}
			zin = new ZipInputStream(new FileInputStream(zipfile));
			while ((ze = zin.getNextEntry()) != null) {
				// Removing every "../" turns "a/../../x" into "a/x"; isInsideDirectory then
				// catches anything still escaping, such as absolute or symlinked targets.
				String entryName = ze.getName().replace("../", "");
				File file = new File(destination, entryName);
				// Entries that resolve outside destination are skipped without counting as an
				// error.
				if (!isInsideDirectory(destination, file))
					continue;
				File dir = file.getParentFile();
				if (!dir.mkdirs() && !dir.exists()) {
					if (fileHelper != null) {
						fileHelper.setAlbumArt(dir.getAbsolutePath());
					}
				}
				if (ze.isDirectory())
					continue;
				buffer = new byte[4096];
				FileOutputStream fout;
				try {
					// If a plain FileOutputStream cannot be opened, the media helper's stream is
					// used; a null result throws, which ends the whole extraction with code 3.
					fout = new FileOutputStream(file);
				} catch (final Exception e) {
					fout = (FileOutputStream) fileHelper.openMediaOutputStream(file);
					if (fout == null)
						throw new IOException("File can not be created");
				}
				BufferedOutputStream bufferOut = new BufferedOutputStream(fout,
						4096);
				while ((num = zin.read(buffer, 0, buffer.length)) != -1) {
					bufferOut.write(buffer, 0, num);
					TransferStats.bytesDone += num;
				}
				bufferOut.flush();
				bufferOut.close();
			}
			zin.close();
			errorCode = 0;
		} catch (IOException e) {
		}
		notifyUnzipListeners(errorCode, extractPath);
	}
	
	/**
	 * Both paths are canonicalised so ".." and symlinks are resolved first. The separator is
	 * appended to the prefix so that base "/sd/out" does not accept "/sd/outside/x", which a bare
	 * startsWith would allow.
	 */
	private static boolean isInsideDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
	/**
	 * Resets zipFile and progressMonitor in finally, so each call works on a fresh archive object. The
	 * next call reopens the archive from filePath.
	 */
	public void extractWithPassword(String filePath, String extractPath, String password){
		// Listeners get 1 on success and 3 on any exception, since the call is in finally.
		int errorCode = 1;
		AppSettings.acquireWakeLock();
		try {
			if (zipFile == null){
				zipFile = new ZipFile(filePath);
				progressMonitor = zipFile.getProgressMonitor();
			}
			zipFile.setPassword(password);
			zipFile.extractAll(extractPath);
		} catch (final Exception e) {
			errorCode = 3;
		} finally{
			notifyUnzipListeners(errorCode, extractPath);
			zipFile = null;
			progressMonitor = null;
		}	
	}
	
	/**
	 * True when the archive holds encrypted entries, so callers ask for a password first. An
	 * unreadable archive gives false and goes on to the plain extraction, which reports failure.
	 */
	public boolean isEncrypted(String objectPath){
		
		boolean verifyFlag = false;
		try {
			// A new zip4j handle is opened for each call and is not shared with the zipFile field.
			verifyFlag = new ZipFile(objectPath).isEncrypted();
		
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return verifyFlag;
	}
	
	/*
	 Listing the entries of the zip file specified in filePath 
	 */
	public ArrayList listEntries(String filePath) {
		AppSettings.acquireWakeLock();
		// The empty list is returned whenever the archive cannot be opened or read, so callers
		// cannot tell a bad file from an empty archive.
		ArrayList fullFileList = new ArrayList();
		try {
			ZipFile zipfile = new ZipFile(filePath);
			// The list holds zip4j FileHeader objects, not path strings.
			fullFileList = (ArrayList) zipfile.getFileHeaders();
		} catch (Exception e) {
			e.getMessage();
			return fullFileList;
		} finally{
			AppSettings.releaseWakeLock();
		}
		return fullFileList;
	}
	
	/**
	 * Both outcomes that produce an archive report 10: the zip4j path and the fallback. Only a
	 * failing fallback reports 11.
	 */
	public void zipFiles(ArrayList recursiveList, String zipFilePath){
		AppSettings.acquireWakeLock();
		TransferStats.reset();
		int errorCode = 10;
		try {
			if (zipFile == null){
				zipFile = new ZipFile(zipFilePath);
				progressMonitor = zipFile.getProgressMonitor();
			}
			ArrayList files = new ArrayList();
			ArrayList dirs = new ArrayList();
			// Entries are split because addFiles takes plain files, while each folder is added as
			// a tree through its own addFolder call.
			for(String path : (ArrayList<String>)recursiveList){
				File entry = new File(path);
				if (entry.isDirectory()){
					dirs.add(entry);
				}
				else files.add(entry);
			}
			// The same deflate method and level are used by every zip method here. Keep them in step when
			// changing one.
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			// Without this flag, hidden files inside folders would be left out of the archive.
			parameters.setReadHiddenFiles(true);
			if (files.size() > 0)
				zipFile.addFiles(files, parameters);
			if (dirs.size() > 0){
				for(Object resource : dirs){
					zipFile.addFolder((File)resource, parameters);
				}
			}
			
		} catch (Exception e) {
			try {
				// The fallback writes the whole list again into a new file with a unique name,
				// rather than resuming whatever zip4j left behind.
				zipToUniqueFile(recursiveList, zipFilePath);
				errorCode = 10;
			} catch (Exception en) {
				errorCode = 11;
			}
		} finally{
			notifyZipListeners(errorCode);
			zipFile = null;
			progressMonitor = null;
		}
	}

	/**
	 * If zipFilePath exists, it tries "name(1).zip", then "name(2).zip", and so on. An existing
	 * "(n)" suffix is parsed and bumped, so "a(3).zip" becomes "a(4).zip". Other text inside the
	 * parentheses is kept, so "a(draft).zip" gives "a(draft)(1).zip".
	 */
	public void zipToUniqueFile(ArrayList recursiveList, final String zipFilePath) {
		// Exceptions are wrapped in RuntimeException, so callers catching Exception map them to
		// code 11.
		TransferStats.reset();
		ZipArchiveOutputStream out = null;
		try {
			File zipFile = new File(zipFilePath);
			String finalPath = zipFile.getAbsolutePath();
			int count = 1;
			while (zipFile.exists()) {
				String temp = finalPath.contains(".") ? finalPath.substring(0,
						finalPath.lastIndexOf(".")) : finalPath;
				if (temp.matches(".*\\([0-9]+\\)")) {
					count = Integer.parseInt(temp.substring(
							temp.lastIndexOf("(") + 1, temp.lastIndexOf(")"))) + 1;
					temp = temp.substring(0, temp.lastIndexOf("("));
				}
				if (finalPath.contains("."))
					finalPath = temp + "(" + (count++) + ")"
							+ finalPath.substring(finalPath.lastIndexOf("."));
				else
					finalPath = temp + "(" + (count++) + ")";
				zipFile = new File(finalPath);
			}
			// The output always goes through the media helper's stream, so the target file is
			// created by that helper.
			out = new ZipArchiveOutputStream(
					fileHelper.openMediaOutputStream(zipFile));
			for (String loc : (ArrayList<String>) recursiveList) {
				File resource = new File(loc);
				if (resource.isDirectory()) {
					// Entry names start with "/" because the parent starts as "". For a directory
					// /sd/docs holding a.txt, the entry becomes "/docs/a.txt".
					writeDirectoryEntries("", loc, out);
				} else
					writeFileEntry("", loc, out);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				// If out was never created, the NullPointerException here is absorbed by the catch
				// below.
				out.flush();
				out.close();
			} catch (Exception e) {
			}
		}
	}
	
	private void writeFileEntry(String parentEntry, String path, ZipArchiveOutputStream out)
			throws IOException {
		File resource = new File(path);
		if (!resource.isDirectory()) {
			byte[] b = new byte[4096];
			FileInputStream in = new FileInputStream(resource);
			out.setEncoding("utf-8");
			// Entry names are written as UTF-8, set just above, so non-ASCII file names keep their
			// characters.
			out.putArchiveEntry(new ZipArchiveEntry(parentEntry + "/" + resource.getName()));
			int count = 0;
			while ((count = in.read(b)) > 0) {
				out.write(b, 0, count);
				TransferStats.bytesDone+=count;
			}
			out.closeArchiveEntry();
			in.close();
		} else
			writeDirectoryChildren(parentEntry, path, out);
	}

	/**
	 * Only files become entries; an empty directory adds nothing to the archive.
	 */
	private void writeDirectoryEntries(String parentEntry, String root, ZipArchiveOutputStream out)
			throws IOException {
		File resource = new File(root);
		String[] fileNames = resource.list();
		for (int i = 0; i < fileNames.length; i++) {
			writeFileData(parentEntry + "/" + resource.getName(), root + "/"
					+ fileNames[i], out);
		}
	}
	
	/**
	 * compress chooses the encryption method: 0 gives standard zip encryption, a positive value
	 * gives AES-256, and a negative value sets no method here. Failures report 11 with no
	 * fallback.
	 */
	public void zipFilesWithOptions(ArrayList recursiveList, String zipFilePath,
			boolean encrypt, String passWord, int compress) {
		AppSettings.acquireWakeLock();
		TransferStats.reset();
		int errorCode = 10;
		try {
			if (zipFile == null){
				zipFile = new ZipFile(zipFilePath);
				progressMonitor = zipFile.getProgressMonitor();
			}
			ArrayList files = new ArrayList();
			ArrayList dirs = new ArrayList();
			for(String path : (ArrayList<String>)recursiveList){
				File entry = new File(path);
				if (entry.isDirectory()){
					dirs.add(entry);
				}
				else files.add(entry);
			}
			ZipParameters parameters = new ZipParameters();
			// Encryption is applied only when the encrypt flag is set.
			parameters.setEncryptFiles(encrypt);
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			if (compress==0)
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			else if (compress>0) {
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
				parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			}
			parameters.setPassword(passWord);
			parameters.setReadHiddenFiles(true);
			if (files.size() > 0)
				zipFile.addFiles(files, parameters);
			if (dirs.size() > 0){
				for(Object resource : dirs){
					zipFile.addFolder((File)resource, parameters);
				}
			}
			
		} catch (Exception e) {
			errorCode = 11;
		} finally{
			notifyZipListeners(errorCode);
			zipFile = null;
			progressMonitor = null;
		}
	}
	
	/**
	 * Recursion descends one level per call through writeDirectoryChildren, so the entry path
	 * grows by one folder name each time.
	 */
	private void writeFileData(String parentEntry, String path, ZipArchiveOutputStream out)
			throws IOException {
		File resource = new File(path);
		if (!resource.isDirectory()) {
			byte[] b = new byte[4096];
			FileInputStream in = new FileInputStream(resource);
			out.setEncoding("utf-8");
			out.putArchiveEntry(new ZipArchiveEntry(parentEntry + "/" + resource.getName()));
			int count = 0;
			while ((count = in.read(b)) > 0) {
				out.write(b, 0, count);
				TransferStats.bytesDone+=count;
			}
			out.closeArchiveEntry();
			in.close();
		} else
			writeDirectoryChildren(parentEntry, path, out);
	}
	
	/**
	 * Each child path is built with "/" whatever the platform separator.
	 */
	private void writeDirectoryChildren(String parentEntry, String root,
			ZipArchiveOutputStream out) throws IOException {
		File resource = new File(root);
		String[] fileNames = resource.list();
		for (int i = 0; i < fileNames.length; i++) {
			writeFileData(parentEntry + "/" + resource.getName(), root + "/"
					+ fileNames[i], out);
		}
	}
	
	/**
	 * Follows zipFiles for a single path, including the fallback to a unique file name.
	 */
	public void zipSingle(String filePath, String zipFilePath){
		AppSettings.acquireWakeLock();
		TransferStats.reset();
		int errorCode = 10;
		try {
			if (zipFile == null){
				zipFile = new ZipFile(zipFilePath);
				progressMonitor = zipFile.getProgressMonitor();
			}
			ArrayList files = new ArrayList();
			ArrayList dirs = new ArrayList();
			File resource = new File(filePath);
			if (resource.isDirectory()){
				dirs.add(resource);
			}
			else files.add(resource);
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			parameters.setReadHiddenFiles(true);
			if (files.size() > 0)
				zipFile.addFiles(files, parameters);
			if (dirs.size() > 0){
				for(Object res : dirs){
					zipFile.addFolder((File)res, parameters);
				}
			}
		} catch (Exception e) {
			try {
				ArrayList recursiveList = new ArrayList();
				recursiveList.add(filePath);
				zipToUniqueFile(recursiveList, zipFilePath);
				errorCode = 10;
			} catch (Exception en) {
				errorCode = 11;
			}
		} finally{
			notifyZipListeners(errorCode);
			zipFile = null;
			progressMonitor = null;
		}
	}
	
	/**
	 * Unlike zipFilesWithOptions, encryption is always switched on here; compress chooses the
	 * method in the same way.
	 */
	public void zipSingleWithOptions(String filePath, String zipFilePath, String passWord, int compress){
		AppSettings.acquireWakeLock();
		TransferStats.reset();
		int errorCode = 10;
		try {
			if (zipFile == null){
				zipFile = new ZipFile(zipFilePath);
				progressMonitor = zipFile.getProgressMonitor();
			}
			ArrayList files = new ArrayList();
			ArrayList dirs = new ArrayList();
			File resource = new File(filePath);
			if (resource.isDirectory()){
				dirs.add(resource);
			}
			else files.add(resource);
			ZipParameters parameters = new ZipParameters();
			parameters.setEncryptFiles(true);
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			if (compress==0)
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			else if (compress>0) {
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
				parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			}
			parameters.setPassword(passWord);
			parameters.setReadHiddenFiles(true);
			if (files.size() > 0)
				zipFile.addFiles(files, parameters);
			if (dirs.size() > 0){
				for(Object res : dirs){
					zipFile.addFolder((File)res, parameters);
				}
			}
		} catch (Exception e) {
			errorCode = 11;
		} finally{
			notifyZipListeners(errorCode);
			zipFile = null;
			progressMonitor = null;
		}
	}
	
	/**
	 * Reports 2 on success and 5 when zip4j throws a ZipException; extractPath is scanned either
	 * way. Each name in selectedFiles is passed to zip4j's extractFile.
	 */
	public void extractSelected(String filePath, String extractPath, ArrayList selectedFiles){
		AppSettings.acquireWakeLock();
		TransferStats.reset();
		int errorCode = 2;
		try {
			ZipFile zipfile = new ZipFile(filePath);
			for(final String file: (ArrayList<String>)selectedFiles){
				zipfile.extractFile(file, extractPath);
			}
		} catch (ZipException e) {
			errorCode = 5;
		} finally {
			notifyUnzipListeners(errorCode, extractPath);
		}
	}

	/**
	 * Same flow as extractSelected with the password set first; a ZipException here reports 7.
	 */
	public void extractSelectedWithPassword(String filePath, String extractPath,
			String password, ArrayList selectedFiles) {
		AppSettings.acquireWakeLock();
		TransferStats.reset();
		int errorCode = 2;
		try {
			ZipFile zipfile = new ZipFile(filePath);
			zipfile.setPassword(password);
			for (final String file : (ArrayList<String>) selectedFiles) {
				zipfile.extractFile(file, extractPath);
			}
		} catch (ZipException e) {
			errorCode = 7;
		} finally {
			notifyUnzipListeners(errorCode, extractPath);
		}
	}
	
	/**
	 * The fixed id 1 makes each call replace the previous notification, and tapping it opens
	 * MainView.
	 */
	public void showNotification(Resources resources, Context ctx, String title, String message){
		
		NotificationManager notificationMgr =
				(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.ic_stat_notfy, resources.getText(R.string.str_complete), System.currentTimeMillis());
		Intent notificationIntent = new Intent(ctx, MainView.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
		notification.setLatestEventInfo(ctx, title, message, contentIntent);
		notification.defaults = Notification.DEFAULT_SOUND;

		notificationMgr.notify(1, notification);

	}
	
	/**
	 * The name is split at its last ".", the one of ".zip" (the only caller passes such paths).
	 */
	private File getUniqueFile(String filePath) {
		// For an existing "b.zip" the loop tries "b(1).zip", then parses the (1) and tries
		// "b(2).zip", until a name is free.
		File zipFile = new File(filePath);
		int count = 1;
		while (zipFile.exists()) {
			String temp = filePath.substring(0, 
					filePath.lastIndexOf("."));
			if (temp.matches(".*\\([0-9]+\\)")) {
				count = Integer.parseInt(temp.substring(
						temp.lastIndexOf("(") + 1, temp.lastIndexOf(")"))) + 1;
				temp = temp.substring(0, temp.lastIndexOf("("));
			}
			filePath = temp
					+ "(" + (count++) + ")"
					+ filePath.substring(filePath.lastIndexOf("."));
			zipFile = new File(filePath);
		}
		return zipFile;
	}
	
}
