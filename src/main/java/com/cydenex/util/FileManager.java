/*
 * Backs a file browser on external storage. It lists and sorts a folder's contents, picks icons
 * and MIME types from name suffixes, formats sizes and file details, and copies, moves and exports
 * files, giving each clashing target a "(n)" suffix. Copy, move and export end in notifyResult,
 * which hands a numeric result code to every registered FileManagerResultListener and then asks
 * MediaScanner to rescan the affected folder. Icons, sort settings and the hidden-file switch are
 * static, so every instance shares them, and the first instance constructed decodes the icons.
 * Copies add their bytes to TransferStats.bytesDone, and computeSize and countItems publish
 * running totals in public fields while they walk a tree.
 */
package com.cydenex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.cydenex.R;
import com.cydenex.adapter.AppConstants;
import com.cydenex.appmanager.AppInfo;
import com.cydenex.appmanager.packlist.AppsListView;
import com.cydenex.listeners.FileManagerResultListener;
import com.cydenex.ui.MainView;
import com.github.junrar.rarfile.FileHeader;
import org.apache.commons.io.comparator.NameFileComparator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.io.comparator.DefaultFileComparator;
import org.apache.commons.io.comparator.ExtensionFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Instances hold the per-operation state: listeners, the map of renamed folders, the last export
 * result, and the size and count progress. The bitmaps and listing settings live in static fields
 * that every instance reads.
 */
public class FileManager
{

	
	/**
	 * Largest folder size seen so far by computeSize, as text in megabytes with two decimals;
	 * reset to "0" when computeSize starts with reCompute set.
	 */
	public String sizeText;
	/**
	 * Raised on entry to each computeSize level and lowered on its normal return, so during a walk
	 * it follows how deep the recursion currently is.
	 */
	public long computeSizeDepth;
	public long countItemsDepth;
	/**
	 * Largest running file count seen by countItems; it only ever rises and is not cleared by
	 * reCompute.
	 */
	public long maxItemCount;
	
    /**
     * Scaled icon bitmaps filled by loadIcons and returned by the icon lookup methods; the
     * constructor loads them only while storageIcon is still null, so they are decoded once and
     * then shared.
     */
    public static Bitmap storageIcon;
    public static Bitmap folderIcon;
    public static Bitmap unknownIcon;
    public static Bitmap documentIcon;
    public static Bitmap jarIcon;
    public static Bitmap apkIcon;
    public static Bitmap htmlIcon;
    public static Bitmap audioIcon;
    public static Bitmap archiveIcon;
    public static Bitmap textIcon;
    public static Bitmap imageIcon;
    public static Bitmap pdfIcon;
    public static Bitmap odtIcon;
    public static Bitmap logIcon;
    public static Bitmap mediaIcon;
    public static Bitmap fontIcon;
    public static Bitmap defaultFileIcon;
    public static Bitmap spreadsheetIcon;
    public static Bitmap videoIcon;
    public static Bitmap tarIcon;
    
    /**
     * Shared by formatSize and formatEntrySize; the constructor limits it to one fraction digit,
     * so 1536 bytes shows as "1.5 KB" and 2048 as "2 KB".
     */
    private static NumberFormat sizeFormat = NumberFormat.getInstance();
    
    /**
     * Raw list of FileManagerResultListener objects, cast back in notifyResult; it starts with
     * room for one.
     */
    private ArrayList listeners = new ArrayList(1);
    /**
     * Rescans the folder passed to notifyResult after each copy, move or export.
     */
    private final MediaScanner mediaNotifier = new MediaScanner();
    /**
     * Fallback for output streams and for folders that mkdir or mkdirs could not create; only set
     * from Honeycomb on, so it stays null on older platforms.
     */
    MediaStoreHelper fileOps;
    
    /**
     * Recursion depth of copyEntry. It is static, so it counts across all instances; the outermost
     * call (useRealName true) resets it to zero, and only the call at depth one sends the
     * notification.
     */
    private static int copyDepth = 0;
    /**
     * Read by sortList: ascending picks the forward or reverse comparators, and sortKey ("name",
     * "type", "size", "date" or "default", case ignored) picks which one.
     */
    public static boolean ascending = true;
    public static String sortKey = "default";
    public static String viewMode = "detailed_list";
    public static boolean selectionMode = false;
    /**
     * When true, listFiles keeps entries whose names start with a dot.
     */
    public static boolean showHidden = false;
    public static Collection selectedFiles = null;
    private String rootPath;
    /**
     * Maps "/" plus a folder name to the path that folder was copied to; each copyFiles call
     * recreates it empty, and copyIntoDirectory reads it.
     */
    private HashMap renamedPaths;
    /**
     * Result of the last exportApps run: 60 when every app copied without an exception, 61
     * otherwise.
     */
    public int resultCode = 0;
    /**
     * Used by formatDetails; the pattern gives a four-digit year, month and day joined by dashes.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Megabyte value behind sizeText, compared against each new running total in computeSize.
	 */
	private double maxSizeMb;

    
    /**
     * Sets up the media helper on Honeycomb and later, configures the shared size format, and
     * records the external storage root used for the storage icon and by exportApps. It also
     * decodes the icons on first use.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public FileManager(Context context)
    {   
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	{
    		this.fileOps = new MediaStoreHelper(context);
    	}
    	// These setters act on the static sizeFormat, so every construction reapplies them to the
    	// one shared instance.
    	sizeFormat.setMaximumFractionDigits(1);
    	sizeFormat.setMinimumFractionDigits(0);
    	// Compared by exact string with folder paths in iconForPath, iconFor and iconResourceId,
    	// so a path with a trailing slash does not count as the root.
    	rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    	if (storageIcon == null)
    	{
    		Resources res = context.getResources();
        	loadIcons(res);
    	}
    	
    }
    
    /**
     * Picks an icon from the path suffix. The chain is matched in order and the first hit wins, so
     * "x.tar.gz" gets the .gz icon, not the tar one. Keep the order in step with iconFor,
     * iconResourceId, iconForEntry and iconForRarEntry.
     */
    public Bitmap iconForPath(String path, boolean isDir) 
    {
        Bitmap iconToDraw = null;
        // Only a folder whose path string equals rootPath exactly gets the storage icon; every
        // other folder gets the folder icon.
        if (isDir && path.equals(rootPath)) iconToDraw = storageIcon;
        else if (isDir) iconToDraw = folderIcon;
        else if (!isDir)
        {
        	// Lowercasing makes the suffix tests case-insensitive, so "Song.MP3" gets the audio
        	// icon. The whole path is tested, but only its end can match.
        	String filename = path.toLowerCase();
        	if (filename.endsWith(".tgz") || filename.endsWith(".gz")) iconToDraw = unknownIcon;
        	else if (filename.endsWith(".rar") || filename.endsWith(".zip")) iconToDraw = documentIcon;
        	else if (filename.endsWith(".jar")) iconToDraw = jarIcon;
        	else if (filename.endsWith(".apk")) iconToDraw = apkIcon;
        	else if (filename.endsWith(".htm") || filename.endsWith(".html")) iconToDraw = htmlIcon;
        	else if (filename.endsWith(".mp3") || filename.endsWith(".ogg") || filename.endsWith(".wav")) iconToDraw = audioIcon;
        	else if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")  || filename.endsWith(".bmp")) iconToDraw = archiveIcon;
        	else if (filename.endsWith(".txt")) iconToDraw = textIcon;
        	else if (filename.endsWith(".doc") || filename.endsWith(".docx")) iconToDraw = imageIcon;
        	else if (filename.endsWith(".pdf")) iconToDraw = pdfIcon;
        	else if (filename.endsWith(".odt")) iconToDraw = odtIcon;
        	else if (filename.endsWith(".log")) iconToDraw = logIcon;
        	else if (filename.endsWith(".java") || filename.endsWith(".class")) iconToDraw = mediaIcon;
        	else if (filename.endsWith(".ttf")) iconToDraw = fontIcon;
        	else if (filename.endsWith(".xls")) iconToDraw = spreadsheetIcon;
        	else if (filename.endsWith(".mov") || filename.endsWith(".3gpp") || filename.endsWith(".avi")  || filename.endsWith(".divx") || filename.endsWith(".flv") 
        			|| filename.endsWith(".m4v") || filename.endsWith(".moov") || filename.endsWith(".movie")  || filename.endsWith(".mpeg") || filename.endsWith(".mpg") 
        			|| filename.endsWith(".mpe") || filename.endsWith(".mpa")  || filename.endsWith(".wob") || filename.endsWith(".wmv") || filename.endsWith(".mp4")
        			|| filename.endsWith(".qt"))
        	{
        		iconToDraw = videoIcon;
        	}
        	else if (filename.endsWith(".tar")) iconToDraw = tarIcon;
        	else iconToDraw = defaultFileIcon;
        }

        return iconToDraw;
    }
	
    /**
     * Every listener gets the same code before the scan starts; path is used only for the scan.
     * Copy uses 20/21, move 40/41, and copy or export 60/61, with the second number of each pair
     * marking a failure.
     */
    void notifyResult(int code, String path) 
    {
        // The raw list is cast so the enhanced for loop can call fileManagerResult on each entry
        // in insertion order.
        for (FileManagerResultListener listener: (ArrayList<FileManagerResultListener>)listeners) 
        {
			listener.fileManagerResult(code);
		}
        
        // Runs after all listeners have been told, on the folder path the caller chose.
        mediaNotifier.scanDirectory(path);
	}

	/**
	 * Duplicates are kept, so a listener added twice is told twice per result.
	 */
	public void addListener(FileManagerResultListener listener) 
    {
        listeners.add(listener);
    }
    
    /**
     * Removes one occurrence, matched by equals; removing a listener that was never added does
     * nothing.
     */
    public void removeListener(FileManagerResultListener listener)
    {
        listeners.remove(listener);
    }
    
    /**
     * Returns one folder's entries as File objects: the folder itself first (unless its parent is
     * "/" or "/mnt"), then its subfolders, then its files, with each group sorted by sortList. For
     * example, with showHidden off, a folder /sd/x holding ".cfg", "b.txt" and folder "A" gives
     * [/sd/x, A, b.txt].
     */
    @SuppressWarnings("unchecked")
	public ArrayList listFiles(Context context, String startFrom)
    {
        ArrayList al = new ArrayList();
        ArrayList dirs = new ArrayList();
        File file = new File(startFrom);

        // listFiles gives null for a missing or unreadable folder; the result then holds at most
        // the folder itself.
        File[] fileArr = file.listFiles();
        if (fileArr != null)
        {
            for (int i = 0; i < fileArr.length; i++)
            {
                File f = fileArr[i];
                
                // A dot-named entry is kept only when showHidden is on, and any other name is
                // always kept. Entries for which neither isDirectory nor isFile holds are dropped.
                if (f.isDirectory() && f.getParent() != null)
                {
                	// if it starts with . 
                	if (f.getName().startsWith(".") && showHidden == true)
                	{
                		dirs.add(f);
                		continue;
                	}
                	if (f.getName().startsWith(".") == false)
                	{
                		dirs.add(f);	
                	}
                }
                else if (f.isFile())
                {
                	if (f.getName().startsWith(".") && showHidden == true)
                	{
                		al.add(f);
                		continue;
                	}
                	if (f.getName().startsWith(".") == false)
                	{
                		al.add(f);	
                	}
                }
            }
        }
        // Sort dirs
        sortList(dirs);
        // Folders and files are sorted separately, so folders stay above files once prepended,
        // whatever the sort key.
        sortList(al);
        // Add the directories at the top
        al.addAll(0, dirs);
        // The folder itself goes ahead of its children, except when its parent is "/" or "/mnt";
        // "/" itself has a null parent and is left out as well.
        if (file.getParent() != null)
        {
        	if (!file.getParent().equals("/") && !file.getParent().equals("/mnt"))
        	{
        		al.add(0, file);
        	}
        }
        return al;
    }
    
    /**
     * Copies a file or a folder tree to target. With useRealName true, target is the destination
     * folder and the copy takes the source's own name inside it; recursive calls pass false with
     * the exact child path. A clashing name gets "(n)" added. Copied bytes are added to
     * TransferStats.bytesDone, and only the outermost call notifies listeners, with 20, or 21 if
     * its own steps threw.
     */
    public void copyEntry(File source, File target, boolean useRealName) 
    {
    	AppSettings.acquireWakeLock();
   
    	// Local to each call, so an exception inside a recursive child sets 21 only in that child;
    	// the outermost notification reflects only the outermost call's own steps.
    	int resultCode = 20;
    	InputStream is = null;
    	OutputStream os = null;
    	File realTarget = target;
    	// useRealName marks the outermost call, which resets the shared depth and sets
    	// TransferStats.ratio to one hundredth of TransferStats.totalBytes.
    	if (useRealName) 
    	{
    		this.copyDepth = 0;
    		try {
				TransferStats.ratio = ((TransferStats.totalBytes/100));
			} catch (ArithmeticException ae) 
			{
				TransferStats.ratio = 1;
			}
    	}
    	// Raised before any work and lowered at the end whatever happened, because the try catches
    	// every exception; the notification below fires only at depth one.
    	this.copyDepth++;
    	try 
    	{
    		// A folder is not copied into one of its own subfolders, where the copy would be
    		// copied again without end.
    		if (source.isDirectory() && target.getAbsolutePath().startsWith(source.getAbsolutePath() + "/"))
    			throw new IOException("Target is inside the source: " + target);
    		// The input is opened before the target is named, so a missing source file ends the
    		// call with 21. For a folder, is stays null and only the recursion follows.
    		if (source.isFile())
    		{
    			is = new FileInputStream(source);	
    		}
    		// For the outermost file copy, target is a folder: copying "a.txt" into "/sd/b" writes
    		// "/sd/b/a.txt".
    		if (useRealName && source.isFile()) 
    		{
    			realTarget = new File(target.getAbsolutePath() + "/" + source.getName());
        	} 
    		else
    		{
    			realTarget = target;
    		}
    		
    		// The same holds for a folder: "/sd/pics" copied into "/sd/b" becomes "/sd/b/pics",
    		// and its children are copied under it.
    		if (useRealName && source.isDirectory()) 
    		{
    			realTarget = new File(realTarget.getAbsolutePath() + "/" + source.getName());
    		}
    		
    		// The loop tries names until one is free. For an existing file "/sd/b/a.txt" it tries
    		// "/sd/b/a(1).txt", then "a(2).txt". A folder name is not split at the dot, so
    		// "/sd/b/pics" becomes "/sd/b/pics(1)".
    		if (realTarget.exists())
			{
				// there is a file with the same name
				String origPath = realTarget.getAbsolutePath();
				String tempPath = origPath;
				
				int cnt = 1;
				while (realTarget.exists()) 
				{
					String basePath = tempPath;
					// The extension is split off only when the existing target is a file and the
					// last dot comes after the last slash, so a dot in a parent folder's name is
					// ignored.
					if (realTarget.isFile() && tempPath != null && tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					{
						// extract the file name minus the extension
						basePath = tempPath.substring(0, tempPath.lastIndexOf("."));
					}
					// A name already ending in "(k)" continues from k+1 instead of stacking, so
					// "a(3).txt" in use leads to "a(4).txt". Integer.parseInt throws for a number
					// too large for int, and that ends the copy with 21.
					if (basePath.matches(".*\\([0-9]+\\)")) 
					{
						// we assume it's already in brackets with a number
						String num = basePath.substring(basePath.lastIndexOf("(")+1, basePath.lastIndexOf(")"));
						cnt = Integer.parseInt(num);
						cnt++;
						basePath = basePath.substring(0, basePath.lastIndexOf("("));
					}
					if (realTarget.isFile() && tempPath != null && tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					{
						// this is to be added after we extracted the file name minus extension
						tempPath = basePath + "(" + cnt + ")" + tempPath.substring(tempPath.lastIndexOf("."));
					} 
					else
					{
						tempPath = basePath + "(" + cnt + ")";
					}
					realTarget = new File(tempPath);
					// cnt is raised again after the suffix step; if the numbered name also exists,
					// the next round parses that name and counts on from it.
					cnt++;					
				}
			} 
			else 
			{
				// Only a free folder name is created here. A renamed folder is created during the
				// recursion below, where mkdirs and the parent check make missing folders as
				// children are copied.
				if (source.isDirectory()) 
				{
					if (!realTarget.exists()) 
					{
						if (!realTarget.mkdirs())
						{
							fileOps.setAlbumArt(realTarget.getAbsolutePath());	
						}
					}
				}
			}
    		// Each child is copied under realTarget with its own name, one recursive call per
    		// entry.
    		if (source.isDirectory()) 
			{
				// list() is null for an unreadable folder; reading its length then throws, and the
				// catch turns that into 21.
				String[] al = source.list();
				for (int i = 0, n = al.length; i < n; i++) 
				{
					copyEntry(new File(source, al[i]), new File(realTarget, al[i]), false);
				}
			}
			else
			{
				// A new file and any missing parent folders are created first; if createNewFile
				// throws, a media output stream from fileOps is used instead.
				if (!realTarget.exists()) 
				{
					if (!realTarget.getParentFile().exists()) 
					{
						if (!realTarget.getParentFile().mkdirs())
						{
							fileOps.setAlbumArt(realTarget.getParentFile().getAbsolutePath());	
						}
					}
					try 
					{
						realTarget.createNewFile();
					} catch (Exception e) 
					{
						os = fileOps.openMediaOutputStream(realTarget);
					}
				}
				
				// Reached when createNewFile succeeded or when no media stream was obtained.
				if (os == null)
				{
					os = new FileOutputStream(realTarget);
				}
				
				byte[] b = new byte[4096];
				int curRead;
				// Copies in 4096-byte blocks. read returns -1 at the end, and the loop also stops
				// on a zero count.
				while ((curRead = is.read(b)) > 0) 
				{
					os.write(b, 0, curRead);
					TransferStats.bytesDone += curRead;
				}
				
				is.close();
				os.close();				
			}
		} catch (Exception e) 
		{
			resultCode = 21;
		}
    	// Only the outermost call notifies. For a file the scan path is its folder, and for a
    	// folder it is the copied folder itself.
    	if (copyDepth == 1) 
    	{
    		if (realTarget.isFile())
			{
    			// get the parent
    			notifyResult(resultCode, realTarget.getParentFile().getAbsolutePath());
			}
    		else
    		{
    			notifyResult(resultCode, realTarget.getAbsolutePath());
    		}
		}
    	
    	this.copyDepth--;
    }
    
    /**
     * Builds the size label for a file row. Below 1024 the size shows in bytes ("512 bytes"), from
     * 1024 through 1048576 in KB (1536 gives "1.5 KB"), and above that in MB (3,000,000 gives "2.9
     * MB"). A folder gets a single space.
     */
    public String formatSize(File file) 
    {
        String result = " ";
        double filesize = file.length();
        if (!file.isDirectory() && filesize >= 1024 && filesize <= 1048576)
        {
        	double filesizek = filesize / 1024;
        	result = sizeFormat.format(filesizek) + " KB";	
        }
        else if (!file.isDirectory() && filesize > 1048576)
        {
        	double filesizem = filesize / 1048576;
        	result = sizeFormat.format(filesizem) + " MB";	
        }
        else if (!file.isDirectory() && filesize >= 0)
        {
        	result = sizeFormat.format(filesize) + " bytes";	
        }
        
        return result;
    }
    
    /**
     * Uses the same scale for an entry read from a zip4j header, based on its uncompressed size. A
     * folder entry, or a negative size, gives an empty string instead of a space.
     */
    public String formatEntrySize(net.lingala.zip4j.model.FileHeader entry) 
    {
        String result = "";
        double filesize = entry.getUncompressedSize();
        if (!entry.isDirectory() && filesize >= 1024 && filesize <= 1048576)
        {
        	double filesizek = filesize / 1024;
        	result = sizeFormat.format(filesizek) + " KB";	
        }
        else if (!entry.isDirectory() && filesize > 1048576)
        {
        	double filesizem = filesize / 1048576;
        	result = sizeFormat.format(filesizem) + " MB";	
        }
        else if (!entry.isDirectory() && filesize >= 0)
        {
        	result = sizeFormat.format(filesize) + " bytes";	
        }
        
        return result;
    }
    
    /**
     * Gives the last-modified day and a space, then "-" for a file or "d" for anything else, then
     * the "r" and "w" flags, so a readable, read-only file ends in " -r-". A missing file has
     * lastModified 0 and shows the epoch day.
     */
    public String formatDetails(File file)
    {
    	String result = "";
    	result += dateFormat.format(new Date(file.lastModified())) + " "; 
    	result += (file.isFile() ? "-" : "d"); 
    	result += (file.canRead() ? "r" : "-");
    	result += (file.canWrite() ? "w" : "-");
    	return result;
    }
    
    /**
     * Hands the deletion to a FileDeleteTask on a new thread and returns at once, before any file
     * is removed. The wake lock is taken here, on the caller's thread.
     */
    public void deleteSelected(ArrayList selected, MainView mainView)
    {
    	AppSettings.acquireWakeLock();

    	FileDeleteTask deleteTask = new FileDeleteTask(this, selected);
    	Thread deleteThread = new Thread(deleteTask);
    	deleteThread.start();
    }

	/**
	 * Moves each path in m_fileNames into targetFile's folder (its parent when it is a file) with
	 * File.renameTo, renaming clashes with "(n)". The code is 40, or 41 once any rename returns
	 * false. m_fileNames must hold at least one path, because its first entry picks the folder to
	 * rescan. renameTo can fail across file systems, and nothing is copied in that case.
	 */
	@SuppressWarnings("unchecked")
	public void moveFiles(ArrayList m_fileNames, File targetFile, Handler handler) 
	{
		AppSettings.acquireWakeLock();
		int resultCode = 40;
		File[] sourceFiles = new File[m_fileNames.size()];
		ArrayList al = new ArrayList(m_fileNames.size());
		for (int i = 0, n = sourceFiles.length; i < n; i++) {
			sourceFiles[i] = new File((String) m_fileNames.get(i));
		}
		for (int i = 0, n = sourceFiles.length; i < n; i++) {
			File realTarget;
			if (targetFile.isFile())
				realTarget = new File(targetFile.getParent() + "/" + sourceFiles[i].getName());
			else
				realTarget = new File(targetFile.getAbsoluteFile() + "/" + sourceFiles[i].getName());
			// Records the original name, not the "(n)" one, for the scan of the source folder
			// below.
			al.add(sourceFiles[i].getName());
			// Does it have a unique name?
			String origPath = realTarget.getAbsolutePath();
			String tempPath = origPath;
			int cnt = 1;

			// If "/sd/t/a.txt" is taken, the result is "/sd/t/a(1).txt". A taken folder
			// "/sd/t/v1.2" gives "/sd/t/v1(1).2", and a dotless "/sd/t/doc" gives "/sd/t/doc(1)".
			while (realTarget.exists()) 
			{
				String basePath = tempPath;
				// Unlike copyEntry, a dot in a folder's name counts here too. Only the item's own
				// name is looked at, not its parent folders.
				if (tempPath != null && tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					basePath = tempPath.substring(0,tempPath.lastIndexOf("."));
				if (basePath.matches(".*\\([0-9]+\\)")) 
				{
					// we assume it's already in brackets with a number
					String num = basePath.substring(basePath.lastIndexOf("(")+ 1, basePath.lastIndexOf(")"));
					cnt = Integer.parseInt(num);
					cnt++;
					basePath = basePath.substring(0, basePath.lastIndexOf("("));
				}
				// a path without a dot gets no extension appended
				String extension = tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/") ? tempPath.substring(tempPath.lastIndexOf(".")) : "";
				tempPath = basePath + "(" + cnt + ")" + extension;
				realTarget = new File(tempPath);
				cnt++;
			}

			// Stays at 41 once set, because a true result keeps whatever code is already there.
			resultCode = (sourceFiles[i].renameTo(realTarget) ? resultCode : 41);
		}
		// The scan gets the first source's parent folder and every moved name, even when other
		// sources came from another folder.
		MediaScanner mediaScanner = new MediaScanner();
		mediaScanner.scanFiles(new File((String) m_fileNames.get(0)).getParent(), al);
		
		// The target side is rescanned through notifyResult, after the listeners have been told.
		if (targetFile.isFile())
		{
			notifyResult(resultCode, targetFile.getParentFile().getAbsolutePath());
		}
		else
		{
			notifyResult(resultCode, targetFile.getAbsolutePath());
		}
	}
	
	/**
	 * Copies each path in m_fileNames into targetFile's folder, folders through copyIntoDirectory
	 * and files through copyFileUnique. A failure in one item sets 61 and the loop goes on to the
	 * next, so the code is 60 only when no item threw.
	 */
	@SuppressWarnings("unchecked")
	public void copyFiles(ArrayList m_fileNames, File targetFile, Handler handler) 
	{
		AppSettings.acquireWakeLock();
		
		File[] sourceFiles = new File[m_fileNames.size()];
		// Recreated for each call, so folder renames from an earlier copy do not carry over.
		renamedPaths = new HashMap();
		
		for (int i = 0, n = sourceFiles.length; i < n; i++) 
		{
			sourceFiles[i] = new File((String) m_fileNames.get(i));
		}

		int resultCode = 60;
		File realTarget;
		for (int i = 0, n = sourceFiles.length; i < n; i++) 
		{
			// When targetFile is a file, items land beside it in its parent folder.
			if (targetFile.isFile())
			{
				realTarget = targetFile.getParentFile();
			}
			else
			{
				realTarget = targetFile;	
			}

			try 
			{
				if (sourceFiles[i].isDirectory()) 
				{
					this.copyIntoDirectory(sourceFiles[i], realTarget);
				} 
				else if (sourceFiles[i].isFile()) 
				{
					this.copyFileUnique(sourceFiles[i], realTarget);
				}
			} catch (Exception e) 
			{
				resultCode = 61;
			}
		}

		if (targetFile.isFile())
		{
			notifyResult(resultCode, targetFile.getParentFile().getAbsolutePath());
		}
		else
		{
			notifyResult(resultCode, targetFile.getAbsolutePath());
		}
	}

	/**
	 * Copies one item into targetDir and recurses for folders. A folder whose name is taken gets a
	 * "(n)" name, stored in renamedPaths under "/" plus its name. A later folder with a recorded
	 * name whose target also exists goes under the stored path instead of getting another renamed
	 * copy. Files go through copyFileUnique.
	 */
	@SuppressWarnings("unchecked")
	private void copyIntoDirectory(File currentItem, File targetDir) throws IOException
	{
		int stopAt = 0;
		String[] list = null;
		// When a folder is copied into its own path (case ignored), children whose name equals the
		// folder's own name are blanked so the loop below skips them. For "/sd/a" copied into
		// "/sd/a", the child "/sd/a/a" is not copied.
		if (currentItem.getAbsolutePath().equalsIgnoreCase(targetDir.getAbsolutePath())) 
		{
			list = currentItem.list();
			stopAt = list.length;
			for (int i = 0; i < stopAt; i++) 
			{
				// we are copying a folder to the same path, we are likely to
				// have equal names
				if (list[i].equalsIgnoreCase(targetDir.getName())) 
				{
					list[i] = "";
				}
			}
		}
		// A folder is not copied into one of its own subfolders, where the copy would be copied
		// again without end.
		if (currentItem.isDirectory() && targetDir.getAbsolutePath().startsWith(currentItem.getAbsolutePath() + "/"))
			throw new IOException("Target is inside the source: " + targetDir);
		// we check for "" when renaming doesn't take place, otherwise the user
		// would end up with 2 folders with the same name if not needed
		if (currentItem.isDirectory()) 
		{
			File realTarget = new File(targetDir, currentItem.getName());

			// The key holds only the folder's own name, so same-named folders at different depths
			// share one entry: "/x/lib" and "/x/y/lib" both use "/lib".
			String key = "/" + currentItem.getName();

			// check if the new entry has the same name with another one, but
			// now it has a different name on the target.
			if (realTarget.exists() && !renamedPaths.containsKey(key)) 
			{
				String origPath = realTarget.getAbsolutePath();
				String tempPath = origPath;
				int cnt = 1;

				// A clash with an existing folder is not split at the dot, because isFile is false
				// for it: "/sd/b/v1.2" becomes "/sd/b/v1.2(1)", then "(2)".
				while (realTarget.exists()) 
				{
					String basePath = tempPath;
					if (realTarget.isFile() && tempPath != null && tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					{
						basePath = tempPath.substring(0, tempPath.lastIndexOf("."));
					}
					if (basePath.matches(".*\\([0-9]+\\)")) 
					{
						// we assume it's already in brackets with a number
						String num = basePath.substring(basePath.lastIndexOf("(")+ 1, basePath.lastIndexOf(")"));
						cnt = Integer.parseInt(num);
						cnt++;
						basePath = basePath.substring(0, basePath.lastIndexOf("("));
					}
					if (realTarget.isFile() && tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					{
						tempPath = basePath + "(" + cnt + ")" + tempPath.substring(tempPath.lastIndexOf("."));
						cnt++;
					} 
					else 
					{
						tempPath = basePath + "(" + cnt + ")";
						cnt++;
					}
					realTarget = new File(tempPath);
				}
				// Recorded so a later folder with the same name can find where the first one went.
				renamedPaths.put(key, realTarget.getAbsolutePath());
			} 
			else if (realTarget.exists() && renamedPaths.containsKey(key)) 
			{
				// realTarget.getName() is still the original name, so the item goes in as a child
				// of the recorded path: a recorded "/sd/b/lib(1)" gives "/sd/b/lib(1)/lib".
				String parentPath = (String) renamedPaths.get(key);
				File parent = new File(parentPath);
				realTarget = new File(parent, realTarget.getName());
			} 
			else if (!realTarget.exists()) 
			{
				// A free name is recorded too, pointing at the folder about to be made.
				renamedPaths.put(key, realTarget.getAbsolutePath());
			}

			if (!realTarget.exists()) 
			{
				// mkdir creates only the last level, so the folder that holds realTarget must
				// already exist.
				if (!realTarget.mkdir()) 
				{
					fileOps.setAlbumArt(realTarget.getAbsolutePath());
				}
			}

			// The list is reused when it was already read and blanked above. Otherwise it is read
			// fresh. list() is null for an unreadable folder, which is copied empty.
			if (list == null) 
			{
				list = currentItem.list();
				stopAt = (list == null) ? 0 : list.length;
			}
			for (int i = 0; i < stopAt; i++) 
			{
				// we are copying a folder to the same path, we are likely to
				// have equal names
				if (!list[i].equalsIgnoreCase("")) 
				{
					copyIntoDirectory(new File(currentItem, list[i]),realTarget);
				}
			}
		} 
		else 
		{
			// A plain file keeps its name, or gets the next free "(n)" name in targetDir.
			copyFileUnique(currentItem, targetDir);
		}
	}
	
	/**
	 * Copies apk files into target folders
	 */
	public void exportApps(ArrayList selectedApps, AppsListView flagHandler, String targetPath, Handler handler)
	{
		// Copies the apk of each selected AppInfo into rootPath plus targetPath, naming each copy
		// from the app label and version text. The code goes into the resultCode field, 60 unless
		// any copy threw and 61 otherwise, and is passed to the listeners with the export folder.
		try 
		{
			AppSettings.acquireWakeLock();
			
			// Set on the field rather than a local, so it can still be read after the call.
			resultCode = 60;
			File[] sourceFiles = new File[selectedApps.size()];
			
			for (int i = 0, n = sourceFiles.length; i < n; i++) 
			{
				sourceFiles[i] = new File(((AppInfo) selectedApps.get(i)).apkPath);
			}

			File realTarget;
			// targetPath is joined straight onto rootPath, so "Apps" and "/Apps" both give
			// rootPath + "/Apps".
			if (!targetPath.startsWith("/"))
			{
				// add a slash
				targetPath = "/" + targetPath;
			}
			
			// mkdir creates only the last level of the path, so for "/a/b" the folder "a" must
			// already exist.
			File test = new File(rootPath+targetPath);
			if (!test.exists())
			{
				test.mkdir();
			}
			
			for (int i = 0, n = sourceFiles.length; i < n; i++) 
			{
				// Rebuilt each round; if the path names an existing file, its parent folder is
				// used instead.
				realTarget = new File(rootPath+targetPath);
				if (realTarget.isFile())
				{
					realTarget = realTarget.getParentFile();
				}

				try 
				{
					if (sourceFiles[i].isDirectory()) 
					{
						this.copyIntoDirectory(sourceFiles[i], realTarget);
					} 
					else if (sourceFiles[i].isFile()) 
					{
						// The copy is named from the label, "_", the version text with "Version:"
						// and all spaces removed, and ".apk": label "Notes" with "Version: 2.1"
						// gives "Notes_2.1.apk". Two apps with the same label and version write to
						// the same file, and the later one replaces the earlier.
						writeFileNamed(sourceFiles[i], realTarget, 
							((AppInfo) selectedApps.get(i)).label + "_" + 
							((AppInfo) selectedApps.get(i)).versionText.replace("Version:", "").replace(" ", "").trim()+".apk");
					}
				} 
				catch (Exception e) 
				{
					resultCode = 61;
				}
			}

			notifyResult(resultCode, rootPath+targetPath);
		} 
		finally 
		{
			
		}
	}

	/**
	 * Streams source into directory/filename, or into the path itself when directory is not a
	 * folder. An existing file of that name is overwritten. Unlike the other copy paths, it adds
	 * nothing to TransferStats.bytesDone.
	 */
	private void writeFileNamed(File source, File directory, String filename) throws IOException
	{
		InputStream is;
		OutputStream os;
		try 
		{
			is = new FileInputStream(source);
			if (directory.isDirectory())
			{
				os = new FileOutputStream(directory.getAbsolutePath() + "/" + filename);
			}
			else
			{
				os = new FileOutputStream(directory.getAbsolutePath());
			}
			byte[] b = new byte[4096];
			int curRead;
			while ((curRead = is.read(b)) > 0) 
			{
				os.write(b, 0, curRead);
			}
			is.close();
			os.close();
		} finally
		{
			
		}
	}

	/**
	 * Copies a file into the folder target, picking a "(n)" name when the source's name is taken.
	 * On a clash, target is replaced by the chosen file path, so the write below goes to that path
	 * rather than to target plus the source name.
	 */
	private void copyFileUnique(File source, File target) throws IOException
	{
		try 
		{
			File targetFile = new File(target, source.getName());
			// we want to rename ?
			if (targetFile.exists()) 
			{
				String origPath = targetFile.getAbsolutePath();
				String tempPath = origPath;
				int cnt = 1;

				// If "/sd/b/a.txt" is taken, the result is "/sd/b/a(1).txt". If that is taken too,
				// the "(1)" is parsed and "/sd/b/a(2).txt" follows. A dotless name gets the number
				// at the end, so "notes" becomes "notes(1)".
				while (targetFile.exists()) 
				{
					String basePath = tempPath;
					if (tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					{
						basePath = tempPath.substring(0, tempPath.lastIndexOf("."));
					}
					if (basePath.matches(".*\\([0-9]+\\)")) 
					{
						// we assume it's already in brackets with a number
						String num = basePath.substring(basePath.lastIndexOf("(") + 1, basePath.lastIndexOf(")"));
						cnt = Integer.parseInt(num);
						cnt++;
						basePath = basePath.substring(0, basePath.lastIndexOf("("));
					}
					if (tempPath.lastIndexOf(".") > tempPath.lastIndexOf("/")) 
					{
						tempPath = basePath + "(" + cnt + ")"+ tempPath.substring(tempPath.lastIndexOf("."));
						cnt++;
					} 
					else 
					{
						tempPath = basePath + "(" + cnt + ")";
						cnt++;
					}
					targetFile = new File(tempPath);
					// target now names the free file; the exists() check on targetFile ends the
					// loop.
					target = targetFile;
				}
			}
			InputStream is = new FileInputStream(source);
			OutputStream os = null;
			// Without a clash, target is still the folder and the source's own name is used. After
			// a clash, target is the renamed file and is written directly.
			if (target.isDirectory())
			{
				try 
				{
					os = new FileOutputStream(target.getAbsolutePath() + "/"+ source.getName());
				} catch (Exception e) 
				{
					// When a plain stream cannot be opened, the media helper is tried, and a null
					// from it ends the copy with an IOException.
					os = fileOps.openMediaOutputStream(new File(target, source.getName()));
					if (os == null)
					{
						throw new IOException("File can not be created");	
					}
				}
			}
			else
			{
				try 
				{
					os = new FileOutputStream(target.getAbsolutePath());	
				} catch (Exception e) 
				{
					os = fileOps.openMediaOutputStream(new File(target, source.getName()));
					if (os == null)
					{
						throw new IOException("File can not be created");
					}
				}
			}
			// Copies in 4096-byte blocks and adds each block to TransferStats.bytesDone for
			// progress.
			byte[] b = new byte[4096];
			int curRead;
			while ((curRead = is.read(b)) > 0) 
			{
				os.write(b, 0, curRead);
				TransferStats.bytesDone += curRead;
			}
			is.close();
			os.close();
		} finally 
		{

		}
	}
	
	/**
	 * Decodes each icon drawable at full size and scales it to an AppConstants.iconSize square. On
	 * OutOfMemoryError it asks for a garbage collection and tries that icon once more; a second
	 * failure propagates. The fields are static, so a later call replaces the icons for every
	 * instance.
	 */
	public void loadIcons(Resources resources)
	{
		int iconSize = AppConstants.iconSize;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 1 decodes every pixel; the shrinking is done by createScaledBitmap with
		// filtering off.
		options.inJustDecodeBounds = false;
		options.outWidth = iconSize;
		options.outHeight = iconSize;
		options.inSampleSize = 1;
		
		try 
		{
			storageIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_storage, options);
			storageIcon = Bitmap.createScaledBitmap(storageIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			storageIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_storage, options);
			storageIcon = Bitmap.createScaledBitmap(storageIcon, iconSize, iconSize, false);
		}
		try 
		{
			folderIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_folder, options);
			folderIcon = Bitmap.createScaledBitmap(folderIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			folderIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_folder, options);
			folderIcon = Bitmap.createScaledBitmap(folderIcon, iconSize, iconSize, false);	
		}
		try 
		{
			unknownIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_unknown, options);
			unknownIcon = Bitmap.createScaledBitmap(unknownIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			unknownIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_unknown, options);
			unknownIcon = Bitmap.createScaledBitmap(unknownIcon, iconSize, iconSize, false);
		}
		try 
		{
			documentIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_document, options);
			documentIcon = Bitmap.createScaledBitmap(documentIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			documentIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_document, options);
			documentIcon = Bitmap.createScaledBitmap(documentIcon, iconSize, iconSize, false);
		}
		try 
		{
			jarIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_jar, options);
			jarIcon = Bitmap.createScaledBitmap(jarIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			jarIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_jar, options);
			jarIcon = Bitmap.createScaledBitmap(jarIcon, iconSize, iconSize, false);
		}
		try 
		{
			apkIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_apk, options);
			apkIcon = Bitmap.createScaledBitmap(apkIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			apkIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_apk, options);
			apkIcon = Bitmap.createScaledBitmap(apkIcon, iconSize, iconSize, false);	
		}
		try 
		{
			htmlIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_html, options);
			htmlIcon = Bitmap.createScaledBitmap(htmlIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			htmlIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_html, options);
			htmlIcon = Bitmap.createScaledBitmap(htmlIcon, iconSize, iconSize, false);
		}
		try 
		{
			audioIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_audio, options);
			audioIcon = Bitmap.createScaledBitmap(audioIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			audioIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_audio, options);
			audioIcon = Bitmap.createScaledBitmap(audioIcon, iconSize, iconSize, false);
		}
		try 
		{
			archiveIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_archive, options);
			archiveIcon = Bitmap.createScaledBitmap(archiveIcon, iconSize, iconSize, false);		
		} catch (OutOfMemoryError e)
		{
			System.gc();
			archiveIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_archive, options);
			archiveIcon = Bitmap.createScaledBitmap(archiveIcon, iconSize, iconSize, false);
		}
		try 
		{
			textIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_text, options);
			textIcon = Bitmap.createScaledBitmap(textIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			textIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_text, options);
			textIcon = Bitmap.createScaledBitmap(textIcon, iconSize, iconSize, false);
		}
		try 
		{
			imageIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_image, options);
			imageIcon = Bitmap.createScaledBitmap(imageIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			imageIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_image, options);
			imageIcon = Bitmap.createScaledBitmap(imageIcon, iconSize, iconSize, false);	
		}
		try 
		{
			pdfIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_pdf, options);
			pdfIcon = Bitmap.createScaledBitmap(pdfIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			pdfIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_pdf, options);
			pdfIcon = Bitmap.createScaledBitmap(pdfIcon, iconSize, iconSize, false);	
		}
		try 
		{
			odtIcon = 	BitmapFactory.decodeResource(resources, R.drawable.fm_odt, options);
			odtIcon = 	Bitmap.createScaledBitmap(odtIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			odtIcon = 	BitmapFactory.decodeResource(resources, R.drawable.fm_odt, options);
			odtIcon = 	Bitmap.createScaledBitmap(odtIcon, iconSize, iconSize, false);
		}
		try 
		{
			logIcon = 	BitmapFactory.decodeResource(resources, R.drawable.fm_log_file, options);
			logIcon = 	Bitmap.createScaledBitmap(logIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			logIcon = 	BitmapFactory.decodeResource(resources, R.drawable.fm_log_file, options);
			logIcon = 	Bitmap.createScaledBitmap(logIcon, iconSize, iconSize, false);
		}
		try 
		{
			mediaIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_media, options);	
			mediaIcon = Bitmap.createScaledBitmap(mediaIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			mediaIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_media, options);	
			mediaIcon = Bitmap.createScaledBitmap(mediaIcon, iconSize, iconSize, false);
		}
		
		try 
		{
			fontIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_font, options);
			fontIcon = Bitmap.createScaledBitmap(fontIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			fontIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_font, options);
			fontIcon = Bitmap.createScaledBitmap(fontIcon, iconSize, iconSize, false);	
		}
		try 
		{
			spreadsheetIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_spreadsheet, options);
			spreadsheetIcon = Bitmap.createScaledBitmap(spreadsheetIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			spreadsheetIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_spreadsheet, options);
			spreadsheetIcon = Bitmap.createScaledBitmap(spreadsheetIcon, iconSize, iconSize, false);	
		}
		try 
		{
			videoIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_video, options);
			videoIcon = Bitmap.createScaledBitmap(videoIcon, iconSize, iconSize, false);	
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			videoIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_video, options);
			videoIcon = Bitmap.createScaledBitmap(videoIcon, iconSize, iconSize, false);	
		}
		try 
		{
			tarIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_tar, options);
			tarIcon = Bitmap.createScaledBitmap(tarIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e)
		{
			System.gc();
			tarIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_tar, options);
			tarIcon = Bitmap.createScaledBitmap(tarIcon, iconSize, iconSize, false);
		}
		try 
		{
			defaultFileIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_file, options);
			defaultFileIcon = Bitmap.createScaledBitmap(defaultFileIcon, iconSize, iconSize, false);
		} catch (OutOfMemoryError e) 
		{
			System.gc();
			defaultFileIcon = BitmapFactory.decodeResource(resources, R.drawable.fm_file, options);
			defaultFileIcon = Bitmap.createScaledBitmap(defaultFileIcon, iconSize, iconSize, false);
		}
	}

    /**
     * Runs the same suffix chain as iconForPath, but for a File and testing only its name. A path
     * that is neither folder nor file, such as a missing one, gets null.
     */
    public Bitmap iconFor(File file) 
    {
        Bitmap iconToDraw = null;
        
        // The storage root is found by exact path match with rootPath, as in iconForPath.
        if (file.isDirectory() && file.getAbsolutePath().equals(rootPath)) iconToDraw = storageIcon;
        else if (file.isDirectory()) iconToDraw = folderIcon;
        else if (file.isFile())
        {
        	String filename = file.getName().toLowerCase();
        	if (filename.endsWith(".tgz") || filename.endsWith(".gz")) iconToDraw = unknownIcon;
        	else if (filename.endsWith(".rar") || filename.endsWith(".zip")) iconToDraw = documentIcon;
        	else if (filename.endsWith(".jar")) iconToDraw = jarIcon;
        	else if (filename.endsWith(".apk")) iconToDraw = apkIcon;
        	else if (filename.endsWith(".htm") || filename.endsWith(".html")) iconToDraw = htmlIcon;
        	else if (filename.endsWith(".mp3") || filename.endsWith(".ogg") || filename.endsWith(".wav")) iconToDraw = audioIcon;
        	else if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")  || filename.endsWith(".bmp")) iconToDraw = archiveIcon;
        	else if (filename.endsWith(".txt")) iconToDraw = textIcon;
        	else if (filename.endsWith(".doc") || filename.endsWith(".docx")) iconToDraw = imageIcon;
        	else if (filename.endsWith(".pdf")) iconToDraw = pdfIcon;
        	else if (filename.endsWith(".odt")) iconToDraw = odtIcon;
        	else if (filename.endsWith(".log")) iconToDraw = logIcon;
        	else if (filename.endsWith(".java") || filename.endsWith(".class")) iconToDraw = mediaIcon;
        	else if (filename.endsWith(".ttf")) iconToDraw = fontIcon;
        	else if (filename.endsWith(".xls")) iconToDraw = spreadsheetIcon;
        	else if (filename.endsWith(".mov") || filename.endsWith(".3gpp") || filename.endsWith(".avi")  || filename.endsWith(".divx") || filename.endsWith(".flv") 
        			|| filename.endsWith(".m4v") || filename.endsWith(".moov") || filename.endsWith(".movie")  || filename.endsWith(".mpeg") || filename.endsWith(".mpg") 
        			|| filename.endsWith(".mpe") || filename.endsWith(".mpa")  || filename.endsWith(".wob") || filename.endsWith(".wmv") || filename.endsWith(".mp4")
        			|| filename.endsWith(".qt"))
        	{
        		iconToDraw = videoIcon;
        	}
        	else if (filename.endsWith(".tar")) iconToDraw = tarIcon;
        	else iconToDraw = defaultFileIcon;
        }

        return iconToDraw;
    }
    
    /**
     * Returns the drawable id for what iconFor would draw, so a caller can load the image itself.
     * It returns zero for a path that is neither folder nor file.
     */
    public int iconResourceId(File file, Resources resources)
    {
    	int iconToDraw = 0;
    	
    	if (file.isDirectory() && file.getAbsolutePath().equals(rootPath)) iconToDraw = R.drawable.fm_storage;
        else if (file.isDirectory()) iconToDraw = R.drawable.fm_folder;
        else if (file.isFile())
        {
        	String filename = file.getName().toLowerCase();
        	if (filename.endsWith(".tgz") || filename.endsWith(".gz")) iconToDraw = R.drawable.fm_unknown;
        	else if (filename.endsWith(".rar") || filename.endsWith(".zip")) iconToDraw = R.drawable.fm_document;
        	else if (filename.endsWith(".jar")) iconToDraw = R.drawable.fm_jar;
        	else if (filename.endsWith(".apk")) iconToDraw = R.drawable.fm_apk;
        	else if (filename.endsWith(".htm") || filename.endsWith(".html")) iconToDraw = R.drawable.fm_html;
        	else if (filename.endsWith(".mp3") || filename.endsWith(".ogg") || filename.endsWith(".wav")) iconToDraw = R.drawable.fm_audio;
        	else if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")  || filename.endsWith(".bmp")) iconToDraw = R.drawable.fm_archive;
        	else if (filename.endsWith(".txt")) iconToDraw = R.drawable.fm_text;
        	else if (filename.endsWith(".doc") || filename.endsWith(".docx")) iconToDraw = R.drawable.fm_image;
        	else if (filename.endsWith(".pdf")) iconToDraw = R.drawable.fm_pdf;
        	else if (filename.endsWith(".odt")) iconToDraw = R.drawable.fm_odt;
        	else if (filename.endsWith(".log")) iconToDraw = R.drawable.fm_log_file;
        	else if (filename.endsWith(".java") || filename.endsWith(".class")) iconToDraw = R.drawable.fm_media;
        	else if (filename.endsWith(".ttf")) iconToDraw = R.drawable.fm_font;
        	else if (filename.endsWith(".xls")) iconToDraw = R.drawable.fm_spreadsheet;
        	else if (filename.endsWith(".mov") || filename.endsWith(".3gpp") || filename.endsWith(".avi")  || filename.endsWith(".divx") || filename.endsWith(".flv") 
        			|| filename.endsWith(".m4v") || filename.endsWith(".moov") || filename.endsWith(".movie")  || filename.endsWith(".mpeg") || filename.endsWith(".mpg") 
        			|| filename.endsWith(".mpe") || filename.endsWith(".mpa")  || filename.endsWith(".wob") || filename.endsWith(".wmv") || filename.endsWith(".mp4")
        			|| filename.endsWith(".qt"))
        	{
        		iconToDraw = R.drawable.fm_video;
        	}
        	else if (filename.endsWith(".tar")) iconToDraw = R.drawable.fm_tar;
        	else iconToDraw = R.drawable.fm_file;
        }
        
        return iconToDraw;
    }
    
    /**
     * Runs the same chain for a zip4j entry, using its stored name. There is no storage-root case,
     * and any folder entry gets the folder icon. The stored name may include folder parts, but
     * only its end is tested.
     */
    public Bitmap iconForEntry(net.lingala.zip4j.model.FileHeader entry) 
    {
        Bitmap iconToDraw = null;
        if (entry.isDirectory()) iconToDraw = folderIcon;
        else
        {
        	String filename = entry.getFileName().toLowerCase();
        	if (filename.endsWith(".tgz") || filename.endsWith(".gz")) iconToDraw = unknownIcon;
        	else if (filename.endsWith(".rar") || filename.endsWith(".zip")) iconToDraw = documentIcon;
        	else if (filename.endsWith(".jar")) iconToDraw = jarIcon;
        	else if (filename.endsWith(".apk")) iconToDraw = apkIcon;
        	else if (filename.endsWith(".htm") || filename.endsWith(".html")) iconToDraw = htmlIcon;
        	else if (filename.endsWith(".mp3") || filename.endsWith(".ogg") || filename.endsWith(".wav")) iconToDraw = audioIcon;
        	else if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")  || filename.endsWith(".bmp")) iconToDraw = archiveIcon;
        	else if (filename.endsWith(".txt")) iconToDraw = textIcon;
        	else if (filename.endsWith(".doc") || filename.endsWith(".docx")) iconToDraw = imageIcon;
        	else if (filename.endsWith(".pdf")) iconToDraw = pdfIcon;
        	else if (filename.endsWith(".odt")) iconToDraw = odtIcon;
        	else if (filename.endsWith(".log")) iconToDraw = logIcon;
        	else if (filename.endsWith(".java") || filename.endsWith(".class")) iconToDraw = mediaIcon;
        	else if (filename.endsWith(".ttf")) iconToDraw = fontIcon;
        	else if (filename.endsWith(".xls")) iconToDraw = spreadsheetIcon;
        	else if (filename.endsWith(".mov") || filename.endsWith(".3gpp") || filename.endsWith(".avi")  || filename.endsWith(".divx") || filename.endsWith(".flv") 
        			|| filename.endsWith(".m4v") || filename.endsWith(".moov") || filename.endsWith(".movie")  || filename.endsWith(".mpeg") || filename.endsWith(".mpg") 
        			|| filename.endsWith(".mpe") || filename.endsWith(".mpa")  || filename.endsWith(".wob") || filename.endsWith(".wmv") || filename.endsWith(".mp4")
        			|| filename.endsWith(".qt"))
        	{
        		iconToDraw = videoIcon;
        	}
        	else if (filename.endsWith(".tar")) iconToDraw = tarIcon;
        	else iconToDraw = defaultFileIcon;
        }

        return iconToDraw;
    }
    
    /**
     * Runs the same chain for a junrar header: a directory entry gets the folder icon, and
     * everything else is matched by its lowercased stored name.
     */
    public Bitmap iconForRarEntry(FileHeader entry) 
    {
        Bitmap iconToDraw = null;
        if (entry.isDirectory()) iconToDraw = folderIcon;
        else
        {
        	String filename = entry.getFileName().toLowerCase();
        	if (filename.endsWith(".tgz") || filename.endsWith(".gz")) iconToDraw = unknownIcon;
        	else if (filename.endsWith(".rar") || filename.endsWith(".zip")) iconToDraw = documentIcon;
        	else if (filename.endsWith(".jar")) iconToDraw = jarIcon;
        	else if (filename.endsWith(".apk")) iconToDraw = apkIcon;
        	else if (filename.endsWith(".htm") || filename.endsWith(".html")) iconToDraw = htmlIcon;
        	else if (filename.endsWith(".mp3") || filename.endsWith(".ogg") || filename.endsWith(".wav")) iconToDraw = audioIcon;
        	else if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")  || filename.endsWith(".bmp")) iconToDraw = archiveIcon;
        	else if (filename.endsWith(".txt")) iconToDraw = textIcon;
        	else if (filename.endsWith(".doc") || filename.endsWith(".docx")) iconToDraw = imageIcon;
        	else if (filename.endsWith(".pdf")) iconToDraw = pdfIcon;
        	else if (filename.endsWith(".odt")) iconToDraw = odtIcon;
        	else if (filename.endsWith(".log")) iconToDraw = logIcon;
        	else if (filename.endsWith(".java") || filename.endsWith(".class")) iconToDraw = mediaIcon;
        	else if (filename.endsWith(".ttf")) iconToDraw = fontIcon;
        	else if (filename.endsWith(".xls")) iconToDraw = spreadsheetIcon;
        	else if (filename.endsWith(".mov") || filename.endsWith(".3gpp") || filename.endsWith(".avi")  || filename.endsWith(".divx") || filename.endsWith(".flv") 
        			|| filename.endsWith(".m4v") || filename.endsWith(".moov") || filename.endsWith(".movie")  || filename.endsWith(".mpeg") || filename.endsWith(".mpg") 
        			|| filename.endsWith(".mpe") || filename.endsWith(".mpa")  || filename.endsWith(".wob") || filename.endsWith(".wmv") || filename.endsWith(".mp4")
        			|| filename.endsWith(".qt"))
        	{
        		iconToDraw = videoIcon;
        	}
        	else if (filename.endsWith(".tar")) iconToDraw = tarIcon;
        	else iconToDraw = defaultFileIcon;
        }

        return iconToDraw;
    }
    
    public String mimeTypeOf(String pathname) 
    {
        String mimetype = "*/*";
        pathname = pathname.toLowerCase(); // file extention may be in
                                            // upper case.
        if (pathname.endsWith(".zip")) 
        {
            mimetype = "application/zip";
        } 
        else if (pathname.endsWith(".tar")) 
        {
            mimetype = "application/x-tar";
        }
        else if (pathname.endsWith(".gz") || pathname.endsWith(".tgz") || pathname.endsWith(".gzip")) 
        {
            mimetype = "application/x-gzip";
        }
        else if (pathname.endsWith(".rar")) 
        {
            mimetype = "application/x-rar-compressed";
        }
        else if (pathname.endsWith(".ogg")) 
        {
            mimetype = "application/ogg";
        }
        else if (pathname.endsWith(".pdf")) 
        {
            mimetype = "application/pdf";
        }
        else if (pathname.endsWith(".dtd")) 
        {
            mimetype = "application/xml-dtd";
        }
        else if (pathname.endsWith(".wav")) 
        {
            mimetype = "audio/x-wav";
        }
        else if (pathname.endsWith(".html") || pathname.endsWith(".htm") || pathname.endsWith(".stm"))
        {
            mimetype = "text/html";
        }
        else if (pathname.endsWith(".css")) 
        {
            mimetype = "text/css";
        }
        else if (pathname.endsWith(".rm") || pathname.endsWith(".ram")) 
        {
            mimetype = "audio/vnd.rn-realaudio";
        }
        else if (pathname.endsWith(".mp3")) 
        {
            mimetype = "audio/mpeg";
        }
        else if (pathname.endsWith(".xml")) 
        {
            mimetype = "text/xml";
        }
        else if (pathname.endsWith(".gif")) 
        {
            mimetype = "image/gif";
        }
        else if (pathname.endsWith(".jpg") || pathname.endsWith(".jpeg") || pathname.endsWith(".jpe")) 
        {
            mimetype = "image/jpeg";
        }
        else if (pathname.endsWith(".png")) 
        {
            mimetype = "image/png";
        }
        else if (pathname.endsWith(".txt")) 
        {
            mimetype = "text/plain";
        }
        else if (pathname.endsWith(".csv")) 
        {
            mimetype = "text/csv";
        }
        else if (pathname.endsWith(".mpg") || pathname.endsWith(".mpeg") || pathname.endsWith(".mpe") || pathname.endsWith(".mpa")) 
        {
            mimetype = "video/mpeg";
        }
        else if (pathname.endsWith(".mp4")) 
        {
            mimetype = "video/mp4";
        }
        else if (pathname.endsWith(".mov") || pathname.endsWith(".qt")) 
        {
            mimetype = "video/quicktime";
        }
        else if (pathname.endsWith(".wmv")) 
        {
            mimetype = "video/x-ms-wmv";
        }
        else if (pathname.endsWith(".xls") || pathname.endsWith(".xla") || pathname.endsWith(".xlc") || pathname.endsWith(".xlm") || pathname.endsWith(".xlt") || pathname.endsWith(".xlw")) 
        {
            mimetype = "application/vnd.ms-excel";
        }
        else if (pathname.endsWith(".ppt") || pathname.endsWith(".pps") || pathname.endsWith(".pot")) 
        {
            mimetype = "application/vnd.ms-powerpoint";
        }
        else if (pathname.endsWith(".doc") || pathname.endsWith(".docx") || pathname.endsWith(".dot")) 
        {
            mimetype = "application/msword";
        }
        else if (pathname.endsWith(".swf")) 
        {
            mimetype = "application/x-shockwave-flash";
        }
        else if (pathname.endsWith(".latex")) 
        {
            mimetype = "application/x-latex";
        }

        
        return mimetype;
    }
    
    /**
     * Sorts list in place with a Commons IO comparator chosen by sortKey and ascending. An unknown
     * sortKey leaves the list untouched, in whatever order File.listFiles produced.
     */
    @SuppressWarnings("unchecked")
	public void sortList(ArrayList list) 
    {
        if (ascending) 
        {
        	// equalsIgnoreCase, so "Name" and "NAME" select the name sort too.
        	if (sortKey.equalsIgnoreCase("name"))
        	{
        		Collections.sort(list, NameFileComparator.NAME_INSENSITIVE_COMPARATOR);	
        	}
        	else if (sortKey.equalsIgnoreCase("type"))
        	{
        		Collections.sort(list, ExtensionFileComparator.EXTENSION_COMPARATOR);
        	}
        	else if (sortKey.equalsIgnoreCase("size"))
        	{
        		Collections.sort(list, org.apache.commons.io.comparator.SizeFileComparator.SIZE_COMPARATOR);
        	}
        	else if (sortKey.equalsIgnoreCase("date"))
        	{
        		Collections.sort(list, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        	}
        	else if (sortKey.equalsIgnoreCase("default"))
        	{
        		// "default" uses the comparator that compares File objects directly, which orders
        		// by full path.
        		Collections.sort(list, DefaultFileComparator.DEFAULT_COMPARATOR);
        	}
        }
        else
        {
        	if (sortKey.equalsIgnoreCase("name"))
        	{
        		Collections.sort(list, NameFileComparator.NAME_INSENSITIVE_REVERSE);	
        	}
        	else if (sortKey.equalsIgnoreCase("type"))
        	{
        		Collections.sort(list, ExtensionFileComparator.EXTENSION_REVERSE);
        	}
        	else if (sortKey.equalsIgnoreCase("size"))
        	{
        		Collections.sort(list, org.apache.commons.io.comparator.SizeFileComparator.SIZE_REVERSE);
        	}
        	else if (sortKey.equalsIgnoreCase("date"))
        	{
        		Collections.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        	}
        	else if (sortKey.equalsIgnoreCase("default"))
        	{
        		Collections.sort(list, DefaultFileComparator.DEFAULT_REVERSE);
        	}
        }
    }
    
    /**
     * Posts a notification with the notification_text string as ticker text, title and message as
     * its content, and the default sound. Tapping it starts MainView.
     */
    public void showNotification(Resources resources, Context context, String title, String message) 
	{
    	String ns = Context.NOTIFICATION_SERVICE;
    	NotificationManager mNM = (NotificationManager) context.getSystemService(ns);
    	CharSequence text = resources.getText(R.string.notification_text);
    	int icon = R.drawable.fm_document; 
    	long when = System.currentTimeMillis();
    	Notification notification = new Notification(icon, text, when);
    	Intent notificationIntent = new Intent(context, MainView.class);
    	// Request code and flags are both 0, so every call gets an equivalent PendingIntent for
    	// MainView.
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
    	notification.defaults = Notification.DEFAULT_SOUND;
    	notification.setLatestEventInfo(context, title, message, contentIntent);
    	// The id is fixed at 1, so each call replaces the previous notification instead of adding
    	// another.
    	mNM.notify(1, notification);
	}

    /**
     * Computes the size of a directory.
     */
	public long computeSize(File folder, boolean reCompute) 
	{
		// Sums file lengths under folder, recursing into subfolders, and keeps the public progress
		// fields current. Start with reCompute true; recursive calls pass false so the running
		// maximum is kept. It throws IllegalArgumentException for a missing path or a non-folder,
		// and an unreadable folder counts as 0.
		if (reCompute)
		{
			computeSizeDepth = 0;
			maxSizeMb = 0;
			sizeText = "0";
		}
		
		// Raised for each level and lowered on the normal return at the end.
		computeSizeDepth++;
		long size = 0;
        if (!folder.exists()) 
        {
            throw new IllegalArgumentException(folder + " does not exist");
        }
        if (!folder.isDirectory()) 
        {
            throw new IllegalArgumentException(folder + " is not a directory");
        }
        File[] filelist = folder.listFiles();
        if (filelist == null) 
        {
            return 0;
        }
        for (int i = 0; i < filelist.length; i++) 
        {
            File entry = filelist[i];
            if (entry.isDirectory()) 
            {
            	// A StackOverflowError from a very deep tree ends this level early, and it returns
            	// what it has summed so far.
            	try 
            	{
            		size += computeSize(entry, false);	
				} catch (StackOverflowError e) 
				{
					return size;
				}
            	
            	// size is this level's running sum, including finished subfolders. Once the top
            	// level finishes, its total is the largest value seen, so sizeText ends as the
            	// whole size: 3 MiB of files gives "3.00", with the default locale's decimal mark.
            	if (this.maxSizeMb < size/1024D/1024D)
            	{
            		try 
            		{
            			this.maxSizeMb = size/1024D/1024D;
            			this.sizeText = String.format("%.2f", size/1024D/1024D);
					} catch (NumberFormatException e) 
					{
						e.printStackTrace();
					}
            	}
            } 
            else 
            {
                // Only file lengths are summed; folder entries add nothing of their own.
                size += entry.length();
                
                if (this.maxSizeMb < size/1024D/1024D)
            	{
            		try 
            		{
            			this.maxSizeMb = size/1024D/1024D;
            			this.sizeText = String.format("%.2f", size/1024D/1024D);
					} catch (NumberFormatException e) 
					{
						e.printStackTrace();
					}
            	}
            }
        }
        computeSizeDepth--;
        return size;
    }
	
	/**
	 * Simple version of computeSize
	 */
	public static long computeFolderSize(File folder) 
	{
		// Does the same walk as computeSize without any progress fields, so it can be called
		// statically. It throws the same exceptions and returns 0 for an unreadable folder, but
		// has no handler for a very deep tree.
		long size = 0;
        if (!folder.exists()) 
        {
            throw new IllegalArgumentException(folder + " does not exist");
        }
        if (!folder.isDirectory()) 
        {
            throw new IllegalArgumentException(folder + " is not a directory");
        }
        File[] filelist = folder.listFiles();
        if (filelist == null) 
        {
            return 0;
        }
        for (int i = 0; i < filelist.length; i++) 
        {
            File entry = filelist[i];
            if (entry.isDirectory()) 
            {
            	size += computeFolderSize(entry);
            }
            else
            {
            	size += entry.length();   	
            }
        }

        return size;
    }
	
	/**
     * Counts the files in a folder and its subfolders
     */
	public long countItems(File folder, boolean reCompute) 
	{
		// Counts files (entries that are not folders) under folder, recursively, and raises
		// maxItemCount as the count grows. reCompute clears only countItemsDepth. A missing path
		// throws; an existing plain file is not rejected, but listFiles gives null for it, so it
		// counts as 0.
		if (reCompute)
		{
			countItemsDepth = 0;
		}
		
		countItemsDepth++;
		long count = 0;
        if (!folder.exists()) 
        {
            throw new IllegalArgumentException(folder + " does not exist");
        }
        
        File[] filelist = folder.listFiles();
        if (filelist == null) 
        {
            return 0;
        }
        
        for (int i = 0; i < filelist.length; i++) 
        {
            File entry = filelist[i];
            if (entry.isDirectory()) 
            {
            	count += countItems(entry, false);
            	if (this.maxItemCount < count)
            	{
            		this.maxItemCount = count;
            	}
            } 
            else 
            {
                // Each non-folder entry counts as one, whatever its type.
                count++;
                if (this.maxItemCount < count)
            	{
            		this.maxItemCount = count;
            	}
            }
        }
        countItemsDepth--;
        return count;
    }
	
	/**
	 * Counts number of folders and files directly inside a folder.
	 * Subfolders are not entered.
	 */
	public String summarizeFolder(File currentPath) 
	{
		// Counts direct children only. For a path that is not a folder, such as a file or a
		// missing path, its parent folder is counted. The result reads like "3 folders, 5 files",
		// or "0 folders, 0 files" when the folder cannot be listed.
		File file = currentPath;
		if (!currentPath.isDirectory() && currentPath.getParent() != null)
		{
			file = currentPath.getParentFile();
		}
		
		String summary = "";
		File[] list = file.listFiles();
		if (list == null) 
		{
			summary = "0 folders, 0 files";
		} 
		else 
		{
			int folderCount = 0;
			int fileCount = 0;

			for (int i = 0, n = list.length; i < n; i++) 
			{
				File currentFile = list[i];
				// Anything that is not a folder counts as a file.
				if (currentFile.isDirectory()) 
				{
					folderCount++;
				} 
				else 
				{
					fileCount++;
				}
			}
			summary = folderCount + " folders, " + fileCount + " files";
		}
		return summary;
	}
	
	/**
	 * Get total space on external storage.
	 */
	@SuppressWarnings("deprecation")
	public String getTotalSpace()
	{
		// Total size of the external storage volume in GiB, formatted with two decimals.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// The block values are held in longs, so the product is computed in long. For example,
		// 7,864,320 blocks of 4096 bytes is 32,212,254,720 bytes, which divided by 1048576 and
		// then by 1024 gives "30.00".
		double totals = ((totalBlocks * blockSize) / 1048576D) / 1024;
		String total = "";
		try 
		{
			// If formatting throws, the fallback appends the raw double.
			total = String.format("%.2f", totals);	
		} catch (NumberFormatException e) 
		{
			total += totals;
		}
		
		return total;
	}
	
	/**
	 * Get free space on external storage.
	 */
	@SuppressWarnings("deprecation")
	public String getFreeSpace()
	{
		// Space available to applications on the external storage volume, in GiB with two
		// decimals, computed like getTotalSpace but from the available-block count.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		double freeSpace = ((availableBlocks * blockSize) / 1048576D) / 1024;
		String freeStr = String.format("%.2f", freeSpace);
		return freeStr;
	}
	
    
}
