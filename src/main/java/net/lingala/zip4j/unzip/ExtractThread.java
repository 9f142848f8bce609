package net.lingala.zip4j.unzip;

import net.lingala.zip4j.model.UnzipParameters;

import java.util.ArrayList;

/**
 * Worker thread that runs one extraction pass off the caller's thread; the thread is named after
 * the target folder.
 */
class ExtractThread extends Thread {

  final ArrayList entries;
  final UnzipParameters settings;
  final net.lingala.zip4j.progress.ProgressMonitor progressMonitor;
  final Unzip extractor;
  
  ExtractThread(Unzip extractor, String folderName, ArrayList entries, UnzipParameters settings, net.lingala.zip4j.progress.ProgressMonitor progressMonitor) {
    
    super(folderName);
    
    this.extractor = extractor;
    this.entries = entries;
    this.settings = settings;
    this.progressMonitor = progressMonitor;
  }
  
  @Override
  public void run() {
    
    // A ZipException ends the thread silently, so the progress monitor is the only place progress
    // or failure can surface.
    try {
      
      extractor.initExtractAll(entries, settings, progressMonitor);
    }
    catch (net.lingala.zip4j.exception.ZipException e) {
      
    }
  }
}
