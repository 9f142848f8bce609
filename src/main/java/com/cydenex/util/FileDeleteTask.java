package com.cydenex.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the selected paths, folders with their contents, and reports 30 when all are gone or
 * 31 when one could not be deleted, through the FileManager's listeners.
 */
class FileDeleteTask implements Runnable
{
	private final FileManager fileManager;
	private final ArrayList selected;

	FileDeleteTask(FileManager fileManager, ArrayList selected)
	{
		this.fileManager = fileManager;
		this.selected = selected;
	}

	public void run()
	{
		boolean deleted = true;
		for (Object path : selected)
		{
			// &= keeps going after a failure, so every path is tried and one failure yields 31.
			deleted &= delete(new File((String) path));
		}
		// The folder of the first path is reported, so selected must not be empty.
		fileManager.notifyResult(deleted ? 30 : 31, new File((String) selected.get(0)).getParent());
	}

	private boolean delete(File file)
	{
		// listFiles is null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				// Child results are ignored; a child that stays makes the folder's own delete
				// fail.
				delete(child);
			}
		}
		return file.delete();
	}
}
