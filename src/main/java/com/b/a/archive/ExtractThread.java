package com.b.a.archive;

import com.archiver.core.model.ExtractSettings;

import java.util.ArrayList;

/**
 * Worker thread that runs one extraction pass off the caller's thread; the thread is named after
 * the target folder.
 */
class ExtractThread extends Thread {

  final ArrayList entries;
  final ExtractSettings settings;
  final com.archiver.core.progress.ProgressListener listener;
  final ArchiveExtractor extractor;
  
  ExtractThread(ArchiveExtractor extractor, String folderName, ArrayList entries, ExtractSettings settings, com.archiver.core.progress.ProgressListener listener) {
    
    super(folderName);
    
    this.extractor = extractor;
    this.entries = entries;
    this.settings = settings;
    this.listener = listener;
  }
  
  @Override
  public void run() {
    
    // An ArchiveException ends the thread silently, so the listener is the only place progress or
    // failure can surface.
    try {
      
      extractor.extractEntries(entries, settings, listener);
    }
    catch (com.archiver.core.exception.ArchiveException e) {
      
    }
  }
}
