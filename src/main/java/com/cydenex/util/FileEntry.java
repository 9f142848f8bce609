package com.cydenex.util;

import java.io.File;

/**
 * One step of the folder history (MainView.backMove): the folder, its depth, the list position
 * and the title shown for it.
 */
public class FileEntry {
	public File file;
	public int level;
	public int position;
	/**
	 * Holds the shown title; the folder itself is in file.
	 */
	public String path;
}
