/*
 * A grid that browses the file system and archive contents for MainView. The current location is
 * held in file and level, and folder contents in fileList. fillFileListAdapter starts a
 * FileListLoader thread to fill the adapter. Clicks either move between folders, recording
 * BackMoveEntry records on mainView.backMove, or open MainView dialogs for archives. While
 * inArchive is true, the adapter fla holds FileEntry rows from showZIPEntries or showRarEntries,
 * and clicks toggle a row's selection. Scroll callbacks start ThumbnailLoader threads, whose
 * bitmaps return through photoLoaded. A drag mode floats a snapshot of the touched row in a
 * WindowManager overlay.
 */
package com.cydenex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydenex.filelist.FileEntry;
import com.cydenex.filelist.FileEntryAdapter;
import com.cydenex.tablet.ui.DragListener;
import com.cydenex.tablet.ui.DropListener;
import com.cydenex.tablet.ui.RemoveListener;
import com.cydenex.tablet.ui.placeslist.TabletExpListView;
import com.cydenex.util.AppSettings;
import com.cydenex.util.BackMoveEntry;
import com.cydenex.util.FileManager;
import com.cydenex.util.ViewState;
import com.cydenex.util.rar.RarEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * File list grid.
 * 
 * Thumbnails are loaded in a thread.
 */
public class UnZIPGridView extends GridView 
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public final static int FLING = 0;
    
    public final static int SLIDE_LEFT = 2;	
	
    public final static int SLIDE_RIGHT = 1;

	/**
	 * Read by startListView to switch fast scrolling on or off.
	 */
	public static boolean showThumb = true;
    
	static boolean hasSelection = false;
    
	private int pendingSelection = -1;

    
	/**
	 * The floating drag snapshot, added to the WindowManager in startDrag and removed in stopDrag.
	 * It is null whenever no drag image is shown.
	 */
	ImageView dragImage;

	/**
	 * Static and flipped by changeDragState. While true, an ACTION_DOWN starts a drag, and item
	 * clicks are disabled.
	 */
	static public boolean DRAG_AND_DROP;
	
	static public String DROP_OPERATION;

	/**
	 * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION when the touch hit no
	 * item.
	 */
	int dragPosition;

	int dropPosition;
	
	/**
	 * Lets the overlay keep the point where the row was grabbed. Example: x=50, item left=20,
	 * rawX=150 gives dragOffsetX = 30 - 100 = -70, so lp.x = 50 + 70 = 120, the row's left edge in
	 * screen coordinates (20 + 100).
	 */
	int dragOffsetX;
	int dragOffsetY;

	// true while entries of an archive are listed
	boolean inArchive;
	 
	/**
	 * Snapshot of fla taken by getFilesToPack(true) and reused by getFilesToPack(false).
	 */
	FileEntryAdapter savedAdapter;

	/**
	 * The list that was shown before the last folder change.
	 */
	public  ArrayList oldFileList;

	/**
	 * File objects selected in the last getFilesToPack(true) call.
	 */
	public  ArrayList selectedFileList;
	
    /**
     * fileList as it was when getFilesToPack(true) ran; it is indexed by the same row numbers as
     * savedAdapter.
     */
    ArrayList savedFileList = new ArrayList();
   
	FileManager fileManager;
	
	/**
	 * The clicked file or the current folder. volatile makes writes visible to other threads.
	 */
	public volatile File file;

	/**
	 * Folder contents as File objects, indexed by adapter position. When level is not 0, position
	 * 0 is the entry that goes up one folder.
	 */
	public ArrayList fileList;
	
	/**
	 * Folder depth. init starts it at 1 (storage root) or 2 (AndroZip folder), and upFolder never
	 * lowers it below 0.
	 */
	public volatile int level = 0;
	
	/**
	 * Position of the last clicked row, saved in BackMoveEntry records.
	 */
	public int position = 0;
	
	public int lastVisiblePos = 0;

	public SharedPreferences sharedPref;

	/**
	 * Absolute path of the last clicked .zip/.jar/.war/.ear or .apk file. The other *_source
	 * fields hold the same for their archive types.
	 */
	public  String unzip_source = null;
	
	public  String unrar_source = null;
	
	public  String ungzip_source = null;
	
	public  String unbzip_source = null;

	public  String untar_source = null;
	
	public  String unlzma_source = null;

	private String sdCardPath;
	
	private String pendingPath = null;
	
    /**
     * This view's own state. onItemClick checks mainView.viewState instead.
     */
    private ViewState viewState = ViewState.NEUTRAL_STATE;
  
	public boolean checkAll = false;
    
	/**
	 * Decoded once and scaled to a FileEntry.thumbSize square.
	 */
	Bitmap folderIcon;
	
	private boolean scrolling = false;
	
	/**
	 * onScroll increments it, and scheduleThumbLoad resets it to 1. A load can start from onScroll
	 * only once it reaches 2.
	 */
	byte scrollCount = 1;
    
    MainView mainView;

    public FileEntryAdapter fla;
	
    private boolean pending = false;

    private volatile boolean thumbsLoading = false;
    
    /**
     * onScroll clears this when it schedules a load, so it schedules at most one until the flag is
     * set true again.
     */
    boolean canLoadThumbs = true;

	private boolean dragging;

	/**
	 * Child index of the dragged row: its adapter position minus the first visible position.
	 */
	private int dragChildIndex;

	private RemoveListener removeListener;

	private DragListener dragListener;

	private DropListener dropListener;

	public UnZIPGridView(Context context) {
		super(context);
		init();
    }

	public UnZIPGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnZIPGridView(
		Context context, AttributeSet attrs, int defStyle
	) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors. It wires the listeners, prepares the folder icon and lists
	 * the starting folder.
	 */
	private void init() {
		fileManager = new FileManager(getContext());

		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		setPadding(10, 0, 0, 0);
		setOnItemClickListener(this);		
		setSmoothScrollbarEnabled(true);
		setOnScrollListener(this);

		folderIcon = BitmapFactory.decodeResource(
			this.getResources(), 
			R.drawable.folder
		);
		folderIcon = Bitmap.createScaledBitmap(
			folderIcon, 
			FileEntry.thumbSize, 
			FileEntry.thumbSize, 
			false
		);

		// start in the AndroZip folder when that preference is set,
		// otherwise in the external storage root
		if(!AppSettings.useAndroZipFolder)
		{
		    // In this branch file stays null, and getSelectedFile later falls back to the storage
		    // root.
		    level = 1;
		    startListView(sdCardPath, level, 0);

		}
		else
		{
		    // file is set so that later refreshes and getExtractToFolder have a location.
		    file = new File(sdCardPath+"/AndroZip");
		    level = 2;
		    startListView(sdCardPath+"/AndroZip", level, 0);
		}
	}

   /**
    * Sets level and starts the asynchronous fill. It returns before the adapter holds the new
    * entries.
    */
   public void startListView(String source, int level, int pos) {
		setFastScrollEnabled(showThumb);				

		// show the parent folder for a case where the current folder was deleted
		if (file != null && !file.exists()) {
			// Only the file field moves up; the source argument is passed on unchanged.
			file = file.getParentFile();
		} 
		this.level = level;
		fillFileListAdapter(source, true, pos);
    }

    /**
     * Fills the file list which will shown in UI.
     * In a loader thread file icons and info what will be shown
     * are resolved and added to adapter.
     */

	public void fillFileListAdapter(
		String source, boolean resetLevel, int pos
	) {
    	// The loader runs on its own thread, so the adapter is filled after this method returns.
    	FileListLoader nf  = new FileListLoader(
	    	this, source, pos, resetLevel
    	);
		nf.start();  	
    }

	public void onItemClick(
		AdapterView parent, View view, int pos, long id
	) {
		// In archive mode fileList is not used. The row's selected flag is inverted and the grid
		// is redrawn.
		if (inArchive) {
			// selecting entries in archive/compressed file
			FileEntry fe = (FileEntry)fla.getItem(pos);
			fe.selected = fe.selected ? false:true;

			fla.notifyDataSetChanged();
		} else {
			// fileList must line up with adapter positions, because the row index is used directly
			// as a list index.
			file = (File)fileList.get(pos);
			this.position = pos;
			// Lower-cased once so that the extension checks below ignore case.
			String fileName = file.getName().toLowerCase();
			Intent openViewIntent = new Intent(Intent.ACTION_VIEW);

			openViewIntent.setDataAndType(
				Uri.fromFile(file), 
				fileManager.getMimeType(file.getName())
			);

			Intent getContentIntent = mainView.getIntent();
			// get content from file browser and return selected file
			// back to requester
			if(
				getContentIntent != null && 
				getContentIntent
					.getAction() != null && 
				getContentIntent
					.getAction()
					.equals(Intent.ACTION_GET_CONTENT) &&
				file.isFile()
			) {
				openViewIntent.
					setData(Uri.parse("content://com.cydenex.androzip/mimetype/" + file));
				
				mainView.setResult(
					mainView.RESULT_OK,
					openViewIntent
				);
				mainView.finish();
				System.exit(0);
			}

				// first entry goes up one folder
				if(pos == 0 && file.getParent() != null && 
	    			!file.getParent().equals(".") &&  
	    			level != 0
				) {
					// Checked before every extension test, so row 0 goes up a folder even if its
					// name looks like an archive.
					if(MainView.IS_PHONE && 
						mainView.titleProgressBar != null) {
						mainView
							.titleProgressBar
							.setVisibility(View.VISIBLE);
					}
				    upFolder();
				}
				else if (
				  	fileName.endsWith(".zip") ||
				  	fileName.endsWith(".jar") ||
					fileName.endsWith(".war") ||
					fileName.endsWith(".ear")
		  	    ) {
			        // Each archive branch acts only while mainView is in NEUTRAL_STATE; otherwise
			        // the click does nothing. Branch order decides the case: "a.tar.gz" ends with
			        // ".gz", so it reaches the gzip branch rather than the tar branch.
			        if(mainView.viewState == ViewState.NEUTRAL_STATE) {
			        	mainView.fileDialogs(0);
			        	unzip_source = file.getAbsolutePath();
			        }
				}
				else if (fileName.endsWith(".apk")) {
			        if(mainView.viewState == ViewState.NEUTRAL_STATE) {
			        	mainView.fileDialogs(17);
			        	unzip_source = file.getAbsolutePath();
			        }
				}
				else if (
					fileName.endsWith(".rar")
				) {
					if(mainView.viewState == ViewState.NEUTRAL_STATE) {
					    unrar_source = file.getAbsolutePath();
					    mainView.fileDialogs(6);
					}	
				}
				else if (fileName.endsWith(".tar")) {
					if(mainView.viewState == ViewState.NEUTRAL_STATE) {
					    untar_source = file.getAbsolutePath();
					    // The last visible position is remembered before the tar dialog opens.
					    lastVisiblePos =  getLastVisiblePosition();
					    mainView.fileDialogs(11);
					}	
				}
				else if (
					fileName.endsWith(".gz") || 
		  		fileName.endsWith(".tgz") || 
		  		fileName.endsWith(".gzip")
				) {
					if(mainView.viewState == ViewState.NEUTRAL_STATE) {
					    mainView.fileDialogs(10);
					    ungzip_source = file.getAbsolutePath();
					}	
				}
				else if (
					fileName.endsWith(".bz") || 
		  		fileName.endsWith(".bz2")
				) {
					if(mainView.viewState == ViewState.NEUTRAL_STATE) {
					    mainView.fileDialogs(18);
					    unbzip_source = file.getAbsolutePath();
					}	
				}
				// any other file
				else if (
					file.isFile() && 
					!file.getName().endsWith(".zip")
				) {
					if(mainView.viewState == ViewState.NEUTRAL_STATE) {
					    	mainView.fileDialogs(2);
					}						
				}
				// browse to selected directory
				else if(file.isDirectory() ) {
					// The entry records the parent folder, current level and clicked position, for
					// going back later.
					BackMoveEntry e = new BackMoveEntry();
					e.file = file.getParentFile();
					e.level = level;
					e.path = e.file.getAbsolutePath();
					e.position = this.position;
					mainView.backMove.push(e);
				
					oldFileList = fileList;
					// The directory is listed on the calling thread. Only the adapter fill runs on
					// the loader thread.
					fileList = fileManager.
						listFiles(getContext(), file.getAbsolutePath());
					++level;
					
					if(
						MainView.IS_PHONE && 
						mainView.titleProgressBar != null
					) {
						mainView
							.titleProgressBar.
							setVisibility(View.VISIBLE);
					}
					// An empty source with resetLevel false fills from the fileList just built,
					// starting at position 0.
					fillFileListAdapter("", false, 0);
					mainView.setTitle(file.getAbsolutePath());
				}

		}

    }

	/**
	 * Does nothing when the current file has no parent. Otherwise it lists the parent, moves file
	 * and level up one step and refills from position 0.
	 */
	protected void upFolder() {
		if(file.getParent() != null ) {
			File newFolder = file;
		    oldFileList = fileList;
		    fileList = fileManager.listFiles(getContext(), file.getParent());
			file = file.getParentFile();
			if(level > 0) --level;
			
			mainView.setTitle(file.getAbsolutePath());
			// If the back stack has entries, the top entry is popped and its position restored. If
			// it is empty, an entry for the folder being left is pushed, with level + 1.
			if(mainView.backMove.size() > 0) {
				BackMoveEntry be = (BackMoveEntry) mainView.backMove.pop(); // pop current entry
				position = be.position;
			}
			else {
				BackMoveEntry e = new BackMoveEntry();
				e.file = newFolder;
				e.level = level + 1;
				e.position = this.position;
				e.path = e.file.getAbsolutePath();
				mainView.backMove.push(e);
			}
			fillFileListAdapter("", true, 0);
		}

	}

	public void setOnItemSelectedListener(
		AdapterView.OnItemSelectedListener l
	) {
		super.setOnItemSelectedListener(l);
	}
	
	public void setMainView(MainView mainView) {
		this.mainView = mainView;
		
	}

	public String getUNZIPSourceFilePath() {
		return unzip_source;
	}
	
	/**
	 * Requires file to be non-null.
	 */
	public String getCurrentParentPath() {
		return file.getParent();
	}

	/**
	 * Returns the current folder, or the parent of a selected file. Example: /sd/a/b.zip gives
	 * /sd/a.
	 */
	public String getExtractToFolder() {
		if(file.isDirectory()) {
			return file.getAbsolutePath();
		}
		return file.getParent();
	}

	/**
	 * Relists the current folder, or the folder holding the current file. When file is null
	 * nothing is relisted, but the selection is still set.
	 */
	public void refreshList(int position) {
		if(file != null && file.isDirectory()) {
			startListView(file.getAbsolutePath(), level, position);

		} else if(file != null) {
			startListView(file.getParent(), level, position);
		}
		setSelection(position);
	}

	/**
	 * Falls back to the storage root when nothing is set yet.
	 */
	public File getSelectedFile() {
		if(file == null) {
			file = new File(sdCardPath);
		}
		return file;
	}

	protected ViewState getViewState() {
		return viewState;
	}

	
	
	protected void setViewState(ViewState viewState) {
		this.viewState = viewState;
	}
	
	public boolean isSDCardFolder(File file) {
		
		// Paths of 8 characters or fewer return false. Longer paths return true only when level is
		// at least 1 and characters 1 to 8 equal sdCardPath, ignoring case.
		return file.getAbsolutePath().length() > 8 ? 
			(file.getAbsolutePath().length() > 8 ?
					file
						.getAbsolutePath()
						.substring(1, 9)
						.equalsIgnoreCase(sdCardPath)
					: false) && level >= 1 : false;
	}

	public void onScroll(
		AbsListView list, int firstVisibleItem, 
		int visibleItemCount, int totalItemCount
	) {
		// Runs on every scroll callback. A load starts only after two callbacks since the last
		// one, with no touch or fling in progress, and canLoadThumbs set.
		++scrollCount; 
		if(this != null && scrollCount >= 2) {
			if (
					!scrolling && 
					canLoadThumbs
			) {
				canLoadThumbs = false;
				// Cleared before the new loader starts.
				thumbsLoading = false; // force this
				scheduleThumbLoad(list);
			}
		}
	}

	public void onScrollStateChanged(
		AbsListView list, int scrollState
	) {        
		switch (scrollState) {
			// When scrolling stops, a load is always scheduled, whatever canLoadThumbs says.
			case OnScrollListener.SCROLL_STATE_IDLE:
				scheduleThumbLoad(list);
				break;
			
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// Blocks loads from onScroll until scheduleThumbLoad clears the flag again. With
				// thumbnails turned off it stays set.
				scrolling = true;
				break;
			
			case OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
			
			default:
				break;
		}
      
	}

		/**
		 * synchronized so that the counter reset and the thread start of concurrent callers don't
		 * interleave. Each call starts a new ThumbnailLoader at maximum priority; earlier loaders
		 * are not stopped here.
		 */
		private synchronized void scheduleThumbLoad(AbsListView list) {
		if(AppSettings.showThumbnails) {

			scrollCount = 1;
			scrolling = false;
			Thread t = new ThumbnailLoader(this, list);
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
		}
	}

	public void photoLoaded(
		Bitmap bitmap, 
		FileEntry fileEntry
	) {
		if (this.getHandler() != null) {
			PhotoPostRunnable ppr = new PhotoPostRunnable(
				this, fileEntry, bitmap
    			);
			// The bitmap is applied on the UI thread. getHandler() is null while the view is
			// detached, and the bitmap is then dropped.
			this.getHandler().post(ppr);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Positions are relative to this view. A negative x means the finger is left of the grid.
      final int action = event.getAction();
      final int x = (int) event.getX();
      final int y = (int) event.getY();
 
      // If we are not doing any drag-n-drop, then pass on to parent
      // class
      if (action == MotionEvent.ACTION_DOWN && DRAG_AND_DROP) {
          // Once dragging is set, every event is handled below and none reach the normal GridView
          // handling. The drag ends on UP, CANCEL or any action other than DOWN and MOVE.
          dragging = true;
     }
      if (!dragging) {
         return super.onTouchEvent(event);
      }
 
      // We are doing a drag-n-drop. Start it here depending on the
      // event
      switch (action) {
      	// dragging started
         case MotionEvent.ACTION_DOWN:
             // figure out what item is pressed and start a drag on it
             dragPosition = pointToPosition(x,y);
             // A touch on empty space starts no drag image, but dragging stays set until the
             // finger is lifted.
             if(dragPosition != AdapterView.INVALID_POSITION) {
                 final long id = pointToRowId(x, y);

                 // getChildAt takes an index among the visible children, not an adapter position.
                 final int index = dragPosition - this.getFirstVisiblePosition();
                 dragChildIndex = index;
                 final View itemView = getChildAt(index);

                 dragOffsetX = x - itemView.getLeft();
                 dragOffsetX -= (int) event.getRawX() - x;
                 dragOffsetY = y - itemView.getTop();
                 dragOffsetY -= (int) event.getRawY() - y;
                 
                 startDrag(x, y);
                 updateDragImagePosition(x, y);
             }
             break;
 
         // dragging is released
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:
         	// ITEM_INSIDE was set during MOVE when the finger was over the folders list. The drop
         	// is then passed to MainView with the dragged File.
         	if(TabletExpListView.ITEM_INSIDE) {
	             if(dragPosition != AdapterView.INVALID_POSITION) {

		             File file = (File)fileList.get(dragPosition);
		             mainView.handleDragAndDrop(file, x, y);
	             }
	             MainView.mainView.foldersListView.cleanSelections();
         	}
         	// falls through: the drag ends
         default:
             // stopDrag is given the same child index that startDrag used, so the drag listener
             // gets the original row.
             dragging = false;
             dropPosition = pointToPosition(x,y);
             stopDrag(dragPosition - this.getFirstVisiblePosition());
      
             // The drop listener is called only when both the start and the end of the drag landed
             // on items.
             if(dropListener != null && dragPosition !=
             AdapterView.INVALID_POSITION && dropPosition !=
             AdapterView.INVALID_POSITION) {
               dropListener.onDrop(dragPosition, dropPosition);
             }
             break;

         case MotionEvent.ACTION_MOVE:
	       	 // Left of the grid with y above 0 counts as over the folders list. Any other point
	       	 // clears ITEM_INSIDE.
	       	 if(x < 0) {
	       		 if(y > 0) {
	       			TabletExpListView.ITEM_INSIDE = true;
	       		 }else {
	       			TabletExpListView.ITEM_INSIDE = false;
	       		 }
	       	 }else {
	       		 TabletExpListView.ITEM_INSIDE = false;
	       	 }
       	 
       	 if(TabletExpListView.ITEM_INSIDE) {
	         // Highlights the folders-list item at the finger's height.
	         MainView.mainView.
                 foldersListView.highlightItem(0, y);
       	 }	        	 
             updateDragImagePosition(x,y);
             break;
      }
      
      return true;
   }

    private void updateDragImagePosition(int x, int y) {
       if (dragImage != null) {
          WindowManager.LayoutParams lp = 
             (android.view.WindowManager.LayoutParams)
             dragImage.getLayoutParams();
          // Moves the overlay with the finger while keeping the grab offset. The drag listener is
          // notified with a null view.
          lp.x = x - dragOffsetX;
          lp.y = y - dragOffsetY;
          
          WindowManager wm = (WindowManager)getContext()
             .getSystemService(Context.WINDOW_SERVICE);
          wm.updateViewLayout(dragImage, lp); 
          if (dragListener != null) {
             dragListener.onDrag(x,y, null);
          }
       }
    }
 
    private void startDrag(int x, int y) {
       // get image
       stopDrag(dragChildIndex);
 
       View item = getChildAt(dragChildIndex);
       if (item == null) { return;};
       // The drawing cache must be enabled before getDrawingCache returns the row's image.
       item.setDrawingCacheEnabled(true);
       
       // Notify listener that drag is started
       if (dragListener != null) {
          dragListener.onDragStart(item);
       }
       
       Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
       WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
       lp.gravity = Gravity.TOP | Gravity.LEFT; 
       lp.x = x - dragOffsetX;
       lp.y = y - dragOffsetY;
 
       lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
       lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
       // NOT_TOUCHABLE lets touch events pass through the overlay to this grid, so the drag keeps
       // receiving MOVE and UP events. NO_LIMITS lets the image move past the screen edges.
       lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
             | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
             | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
             | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN 
             | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
       lp.format = PixelFormat.TRANSLUCENT;
       lp.windowAnimations = 0;
 
       Context context = getContext();
       ImageView v = new ImageView(context);

       v.setImageBitmap(bitmap);
 
       WindowManager wm = (WindowManager)context
          .getSystemService(Context.WINDOW_SERVICE);
       wm.addView(v, lp);
       dragImage = v;
    }
 
    /**
     * If index is outside the visible children, getChildAt returns null, and the listener receives
     * null.
     */
    private void stopDrag(int index) {
       if (dragImage != null) {
          if (dragListener != null) {
             dragListener.onDragStop(getChildAt(index));
          }
          
          // After removal, the drawable is cleared and the field reset, so later calls do nothing.
          dragImage.setVisibility(GONE);
 
          WindowManager wm = (WindowManager)getContext()
             .getSystemService(Context.WINDOW_SERVICE);
          wm.removeView(dragImage);
          dragImage.setImageDrawable(null);
          dragImage = null;
       }
    }
 
    public void setDragListener(DragListener dragListener) {
       this.dragListener = dragListener;
    }
 
    public void setDropListener(DropListener dropListener) {
       this.dropListener = dropListener;
    }
    
    public void setRemoveListener(RemoveListener removeListener) {
       this.removeListener = removeListener;
    }
    
	/**
	 * Drag mode is always off in archive mode; otherwise it flips. Item clicks are detached while
	 * drag mode is on, so a touch can't both drag and open. Returns the new state.
	 */
	public boolean changeDragState() {
		if(inArchive) {
			DRAG_AND_DROP = false;
		}else {
			DRAG_AND_DROP = DRAG_AND_DROP ? false:true;			
		}
		
		if(DRAG_AND_DROP) {	
			setOnItemClickListener(null);
		}else {
			setOnItemClickListener(this);			
		}
		return DRAG_AND_DROP;
	}
	
	/**
	 * Requires fla to be non-null. Every row is cleared, and the shared check-all button is
	 * switched back to its check-all label.
	 */
	public void uncheckAllFiles() {
		int cnt = fla.getCount();
		for (int i=0;i<cnt;i++) {
			FileEntry fileEntry = (FileEntry) fla.getItem(i);
			fileEntry.selected = false;
		}
		fla.notifyDataSetChanged();
		checkAll = false;
		MainView.checkAllButton.setText(R.string.check_all);
	}
	
	public void checkAllFiles() {
		int cnt = fla.getCount();
		for (int i=0;i<cnt;i++) {
			FileEntry fileEntry = (FileEntry) fla.getItem(i);
			fileEntry.selected = true;
		}
		fla.notifyDataSetChanged();
		checkAll = true;
		MainView.checkAllButton.setText(R.string.uncheck_all);

	}
	
	/**
	 * Collects getPath of every selected adapter row, in adapter order. The result is empty when
	 * nothing is selected.
	 */
	public ArrayList getFilestToExtract() {
		int cnt = fla.getCount();
		ArrayList selectedFiles = new ArrayList(cnt);
		for (int i=0;i<cnt;i++) {
			FileEntry fileEntry = (FileEntry) fla.getItem(i);
			if(fileEntry.selected) {
				selectedFiles.add(fileEntry.getPath());
			}
		}

		return selectedFiles;
	}
	
	/**
	 * Replaces fla with rows for the given entries. "detailed_list" mode turns thumbnails off, and
	 * only "icons" mode sets FileManager.showIcons. With a null list, fla is still replaced, but
	 * nothing is posted to the UI.
	 */
	public void showZIPEntries(ArrayList fileList) {
		fla = new FileEntryAdapter(
			this.getContext()
		);
		FileManager fmanager = new FileManager(
			this.getContext()
		);
		
		boolean showThumbs = FileManager.listModePref.equals("detailed_list") ? false:true;
		if(FileManager.listModePref.equals("icons")) {
			FileManager.showIcons = true;
		}else {
			FileManager.showIcons = false;			
		}
		if(fileList != null) {
			Iterator<com.b.a.e.f> iter = fileList.iterator();
			while (iter.hasNext()) {
				com.b.a.e.f zipEntry = (com.b.a.e.f) iter.next();
				FileEntry fileEntry = new FileEntry(
					fmanager.getEntryIcon(zipEntry),
					zipEntry.o(),
					fmanager.getInfo(zipEntry),
					"",
					false,
					false,showThumbs
				);
				fileEntry.archiveEntry = true;
				fla.add(fileEntry);
			}

			// The rebuilt adapter is applied through a posted runnable. The selection is then
			// reset to the first row.
			postRefresh();
			setSelection(0);
		}
	}

	/**
	 * Does nothing while the view is detached, because no handler is available then.
	 */
	private void postRefresh() {
		if(getHandler() != null) {
			getHandler().post(new RefreshRunnable(this));
		}
	}

	/**
	 * Builds rows from the current fileList, leaving out directories. When level is not 0, index 0
	 * is left out as well. Example: at level 2, [up, a.txt, docs, b.txt] gives rows a.txt and
	 * b.txt.
	 */
	public void showSendEntries() {
		fla = new FileEntryAdapter(
				this.getContext()
		);
		FileManager fmanager = new FileManager(
				this.getContext()
		);

		boolean showThumbs = FileManager.listModePref.equals("detailed_list") ? false:true;
		if(FileManager.listModePref.equals("icons")) {
			FileManager.showIcons = true;
		}else {
			FileManager.showIcons = false;			
		}
		if(fileList != null) {
			Iterator<File> iter = fileList.iterator();
			int idx = 0;
			while (iter.hasNext()) {
				File file = (File) iter.next();
				// only files are listed; the first entry only at level 0
				if(file.isDirectory() || (idx == 0 && level != 0)) {
					idx++;
					continue;
				}

				FileEntry fileEntry = new FileEntry(
						fmanager.getIcon(file),
						file.getName(),
						fmanager.getInfo(file),
						fmanager.getDetail(file),
						false,
						false,showThumbs
				);
				fla.add(fileEntry);
				idx++;
			}

			postRefresh();
			setSelection(0);
		}
	}

	/**
	 * Built the same way as the zip rows, from RarEntry objects. Each row is flagged as an archive
	 * entry.
	 */
	public void showRarEntries(ArrayList fileList) {
		fla = new FileEntryAdapter(
			this.getContext()
		);
		FileManager fmanager = new FileManager(
			this.getContext()
		);

		boolean showThumbs = FileManager.listModePref.equals("detailed_list") ? false:true;
		if(FileManager.listModePref.equals("icons")) {
			FileManager.showIcons = true;
		}else {
			FileManager.showIcons = false;			
		}
		if(fileList != null) {
			Iterator<RarEntry> iter = fileList.iterator();
			while (iter.hasNext()) {
				RarEntry rarEntry = (RarEntry) iter.next();
				FileEntry fileEntry = new FileEntry(
					fmanager.getInfo(rarEntry),
					rarEntry.getName(),
					"",
					"",
					false,false,
					showThumbs
				);
				fileEntry.archiveEntry = true;
				fla.add(fileEntry);
			}

			postRefresh();
			setSelection(0);
		}
	}

	/**
	 * With true, fla and fileList are saved and selectedFileList is rebuilt. With false, the saved
	 * adapter and list from an earlier true call are read, and that call is required. Row 0 is
	 * skipped. Example: rows 1 and 3 selected give the absolute paths of fileList items 1 and 3.
	 */
	public ArrayList getFilesToPack(boolean clearSelectedFiles) {
		int cnt = 0;
		ArrayList files = null;
		if(clearSelectedFiles) {
			selectedFileList = new ArrayList();
			savedAdapter = fla;
			savedFileList = fileList;
			cnt = fla.getCount();
		}else {
			cnt = savedAdapter.getCount();								
		}
		files = new ArrayList(cnt);
		FileEntryAdapter adapter = savedAdapter;

		// entry 0 is skipped
		for (int i=1;i<cnt;i++) {
			FileEntry fileEntry = (FileEntry) adapter.getItem(i);
			if(fileEntry.selected) {
				if(clearSelectedFiles) {
					File file = (File) fileList.get(i); 
					files.add(file.getAbsolutePath());
					selectedFileList.add(fileList.get(i));
				}else {
					File file = (File) savedFileList.get(i);
					files.add(file.getAbsolutePath());					
				}
			}
		}

		return files;
	}

	
}
