package com.cydenex.util;

import android.media.MediaScannerConnection;

import com.cydenex.ui.MainView;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks the media scanner to index new or changed paths and to drop removed ones. It uses the
 * main screen as its Context; without one nothing is scanned.
 */
public class MediaScanner
{
  /** Scans the path and, for a folder, everything below it. */
  public void scanDirectory(String path)
  {
    // A folder tree goes out as one request holding every path below it.
    ArrayList<String> paths = new ArrayList<String>();
    collect(new File(path), paths);
    scan(paths);
  }

  /** Scans one path; a path that no longer exists is dropped from the index. */
  public void scanFile(String parent, String name)
  {
    ArrayList<String> paths = new ArrayList<String>(1);
    paths.add(parent + "/" + name);
    scan(paths);
  }

  public void scanFiles(String parent, ArrayList<String> names)
  {
    ArrayList<String> paths = new ArrayList<String>(names.size());
    for (String name : names)
      paths.add(parent + "/" + name);
    scan(paths);
  }

  private void collect(File file, ArrayList<String> paths)
  {
    paths.add(file.getAbsolutePath());
    // listFiles is null for a plain file or a missing path, which ends the recursion.
    File[] children = file.listFiles();
    if (children != null)
      for (File child : children)
        collect(child, paths);
  }

  private void scan(ArrayList<String> paths)
  {
    // Without a main screen the paths are dropped; nothing is kept for later.
    if (MainView.mainView != null)
      MediaScannerConnection.scanFile(MainView.mainView, paths.toArray(new String[paths.size()]), null, null);
  }
}
