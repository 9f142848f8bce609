/*
 * Shows a folder or archive listing as a grid and turns taps into navigation or archive dialogs on
 * the owning MainView. Folder listings and thumbnails are loaded on separate threads
 * (GridFileListLoader, GridThumbnailLoader) that are given this view. Their results come back
 * through handler posts, so the adapter changes on the UI thread. Navigation keeps the current
 * file, the depth in level and a back stack of FileEntry records on MainView, which onItemClick
 * and upFolder push and pop. When drag mode is on, onTouchEvent floats a copy of the touched cell
 * in its own window and hands drops to MainView or a DropListener. setMainView must be called
 * before any click, selection or drag handling, since those paths use mainView.
 */
package com.cydenex.ui;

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

import com.cydenex.adapter.AppConstants;
import com.cydenex.adapter.AppListAdapter;
import com.cydenex.tablet.ui.DragCallback;
import com.cydenex.tablet.ui.DropListener;
import com.cydenex.tablet.ui.RemoveListener;
import com.cydenex.tablet.ui.placeslist.TabletExpListView;
import com.cydenex.util.AppSettings;
import com.cydenex.util.FileEntry;
import com.cydenex.util.FileManager;
import com.cydenex.util.OperationState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves as its own scroll and item-click listener, so initView wires both to this and
 * changeDragState can detach the click one.
 */
public class UnZIPGridView extends GridView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	/**
	 * The selected entry or current folder; volatile, as is level, since this view is handed to
	 * the loader threads started by fillFileListAdapter and startThumbLoader.
	 */
	public volatile File file;
	/**
	 * Files behind the grid rows in row order; onItemClick, getFilesToPack and the drop code index
	 * it with adapter positions, so it must stay aligned with fla.
	 */
	public ArrayList<File> fileList;
	public AppListAdapter fla;
	FileManager fileHelper;
	public SharedPreferences sharedPref;
	private String sdCardPath;
	public static boolean showThumb=true;

	static boolean loaderBusy = false;
	/**
	 * Listing in place before the last navigation, saved just before fileList is replaced.
	 */
	public ArrayList<File> oldFileList;
	public static final int SLIDE_RIGHT = 0x1;
	public static final int SLIDE_LEFT  = 0x2;
	public static final int FLING       = 0x0;

	/**
	 * Depth of the current folder; 0 marks the top, where row 0 is a real entry rather than the
	 * way up.
	 */
	public volatile int level = 0;
	/**
	 * Row last clicked or restored from the back stack; refreshList scrolls back to it.
	 */
	public int position = 0;
	public int lastVisiblePos = 0;
	/**
	 * Archive paths picked by a tap, one per format; each is set only while MainView is in
	 * NEUTRAL_STATE, and .apk files also use unzip_source.
	 */
	public String unzip_source = null;
	public String unrar_source = null;
	public String ungzip_source = null;
	public String unbzip_source = null;
	public String untar_source = null;
	public String unlzma_source = null;
	private String pendingPath=null;

	private OperationState viewState = OperationState.NEUTRAL_STATE;
	public boolean checkAll=false;
	/**
	 * scrolling, scrollCount and needsLoad gate the first thumbnail load in onScroll;
	 * startThumbLoader resets the first two.
	 */
	private boolean scrolling=false;
	byte scrollCount=1;
	private boolean loaded=false;
	boolean needsLoad=true;
	private volatile boolean loading=false;

	MainView mainView;
	Bitmap icon;
	public boolean multipleSel;
	/**
	 * Filled by getFilesToPack with the checked File objects when the pack button starts a pack.
	 */
	public ArrayList selectedFileList;
	/**
	 * Adapter and list captured by getFilesToPack(true), reused by later calls with false even
	 * after the grid has moved to another folder.
	 */
	AppListAdapter savedAdapter;
	ArrayList savedFileList=new ArrayList();

	/**
	 * dragPosition is the adapter row under the finger at ACTION_DOWN; dropPosition is the row
	 * under it on release.
	 */
	int dragPosition;
	int dropPosition;
	/**
	 * Offsets that turn view coordinates into window coordinates for the floating drag image; see
	 * onTouchEvent.
	 */
	int dragOffsetX;
	int dragOffsetY;
	ImageView dragImage;
	private int dragChildIndex;

	private DragCallback dragListener;
	private DropListener dropListener;
	private RemoveListener removeListener;
	private boolean dragging;
	/**
	 * Static, so the drag mode toggled in changeDragState is shared by every instance.
	 */
	public static boolean DRAG_AND_DROP;
	public static String DROP_OPERATION;
	private int previousPosition=-1;
	
	public UnZIPGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UnZIPGridView(Context context) {
		super(context);
		initView();
	}

	public UnZIPGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Shared by all constructors: sets up listeners and the folder icon, then starts the first
	 * listing at once with no delay.
	 */
	private void initView() {
		fileHelper=new FileManager(getContext());
		sdCardPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		setPadding(10,0,0,0);	    


		this.setOnItemClickListener(this);
		this.setSmoothScrollbarEnabled(true);
		setOnScrollListener(this);

		// The folder icon is decoded, then scaled to AppConstants.iconSize on both sides, giving a
		// square, with filtering off.
		icon=BitmapFactory.decodeResource(getResources(), R.drawable.ic_tab_folders);
		icon=Bitmap.createScaledBitmap(icon, AppConstants.iconSize, AppConstants.iconSize, false);

		// The starting folder and level depend on AppSettings.openedFromIntent: the storage root at level
		// 1, or its AndroZip folder at level 2.
		if(!AppSettings.openedFromIntent){
			level = 1;
			startListView(sdCardPath, level, 0);
		}else{
			// file is set here only on this branch, so in the other case it stays null until a
			// click or getSelectedFile.
			file=new File(sdCardPath+"/AndroZip");
			level = 2;
			startListView(sdCardPath+"/AndroZip", level, 0);
		}
	}

	/*
	 * Triggers the thumbnail loader to start when scrolling stops
	 * */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and touch scroll only mark scrolling; reaching idle starts a thumbnail load for
		// the rows now visible.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling=true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:    
			startThumbLoader(view);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling=true;
			break;
		default:
			break;
		}
	}

	/*
	 * Start a list view fill when the top level folder is selected
	 * or when inside a folder
	 * */
	public void startListView(String path, int newLevel, int delay){
		// Fast scroll follows showThumb, which is static and shared by all grids.
		setFastScrollEnabled(showThumb);	
		/*
		 * falls back to the parent when the current file no longer exists
		 * */
		if(file !=null){
			if(!file.exists())
				file = file.getParentFile();
		} 

		// level is set before the loader starts; the listing is loaded with isUp true and the
		// given delay.
		level = newLevel;			
		fillFileListAdapter(path, true, delay);
	}

	/*
	 * Handles what happens when an item is clicked
	 * */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// In single mode the tapped row becomes the current file; in multiple selection the
		// current file and position stay as they were.
		if(!multipleSel){
			file=fileList.get(position);
			this.position = position;
		}

		if(multipleSel){
			AppConstants app = (AppConstants) fla.getItem(position);
			// Flips the check mark; the adapter is notified so the row redraws.
			app.checked = app.checked ? false : true;
			fla.notifyDataSetChanged();
		}else{
		    
			String fn=file.getName().toLowerCase();
			Intent intent=new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					fileHelper.mimeTypeOf(file.getName()));
			
			// When MainView was started with GET_CONTENT, tapping a plain file returns it as a
			// content URI under this app's authority, ends the activity and exits the process
			// instead of opening it.
			Intent i=mainView.getIntent();                                    
			
			if(i != null && i.getAction()!=null && i.getAction().equals(Intent.ACTION_GET_CONTENT) && file.isFile()){			    
			    intent.setData(Uri.parse("content://com.cydenex.androzip/mimetype/"+file));
			    mainView.setResult(android.app.Activity.RESULT_OK, intent);
			    mainView.finish();
			    System.exit(0);		    
			}
			
			// Row 0 below the top level is taken as the way up. For example, at level 2 with a
			// file that has a parent, tapping row 0 goes to upFolder, while any other row, or any
			// row at level 0, is opened. Each archive type below stores its path and opens its own
			// dialog, only in NEUTRAL_STATE.
			if(position !=0 || (file.getParent()==null || file.getParent().equals(".")) || level ==0){					
				// Names are matched lower-cased, so .ZIP and .zip both take this branch.
				if(fn.endsWith(".zip") || fn.endsWith(".jar") || fn.endsWith(".war") || fn.endsWith(".ear")){
					if(mainView.viewState == OperationState.NEUTRAL_STATE){
						mainView.fileDialogs(0);	
						unzip_source = file.getAbsolutePath();
					}
				}else {
				    if (fn.endsWith(".apk")) {
				        if(mainView.viewState == OperationState.NEUTRAL_STATE){
				            mainView.fileDialogs(17);	
				            unzip_source = file.getAbsolutePath();
				        }
				    }else if (fn.endsWith(".rar")) {
				        if(mainView.viewState == OperationState.NEUTRAL_STATE){
				            unrar_source = file.getAbsolutePath();
				            mainView.fileDialogs(6);
				        }
						}else if(fn.endsWith(".tar")) {							
							if(mainView.viewState == OperationState.NEUTRAL_STATE){								
								untar_source = file.getAbsolutePath();
								// Only tar saves the last visible row before its dialog.
								lastVisiblePos = getLastVisiblePosition();
								mainView.fileDialogs(11);
							}
						}else if (fn.endsWith(".gz") || fn.endsWith(".tgz") || fn.endsWith(".gzip")) {
							if(mainView.viewState == OperationState.NEUTRAL_STATE){
								mainView.fileDialogs(10);
								ungzip_source = file.getAbsolutePath();
							}
						}else if(fn.endsWith(".bz") || fn.endsWith(".bz2")) {
							if(mainView.viewState == OperationState.NEUTRAL_STATE){
								mainView.fileDialogs(18);	
								unbzip_source = file.getAbsolutePath();
							}
						}else	if(file.isFile() && !file.getName().endsWith(".zip")){
							if(mainView.viewState == OperationState.NEUTRAL_STATE)
								mainView.fileDialogs(2);		
						}else if(file.isDirectory()) {		
							// The back stack entry records the parent and the tapped row so
							// upFolder can scroll back to it.
							FileEntry fe = new FileEntry();
							fe.file = file.getParentFile();
							fe.level = level;
							fe.path = fe.file.getAbsolutePath();
							fe.position = position;
							mainView.backMove.push(fe);

							// The new listing is read here on the calling thread;
							// fillFileListAdapter then runs with an empty path and isUp false.
							oldFileList = fileList;	
							fileList = fileHelper.listFiles(
									getContext(),file.getAbsolutePath());

							// level rises only after the new listing is in place.
							level++;	

							if(MainView.IS_PHONE && mainView.titleProgressBar!=null)
								mainView.titleProgressBar.setVisibility(View.VISIBLE);		
 
							fillFileListAdapter("", false, 0);
							mainView.setTitle(file.getAbsolutePath());							
						}
				}
			}else{		
				if(MainView.IS_PHONE && mainView.titleProgressBar!=null)
					mainView.titleProgressBar.setVisibility(View.VISIBLE);
				upFolder();
			}
		}
	}

	/**
	 * Does nothing at the file system root, where getParent is null.
	 */
	protected void upFolder(){		
		if(file.getParent()!=null){				
			File old = file;
			oldFileList = fileList;						 
			// The parent listing is read before file moves up, so fileList and file change
			// together right after.
			fileList = fileHelper.listFiles(getContext(), 
					file.getParent()); 

			file=file.getParentFile();
			if(level > 0) level--;
			mainView.setTitle(file.getAbsolutePath());		        
			// Popping the entry pushed on the way down restores its row; with an empty stack the
			// folder being left is pushed instead, with level + 1 as its depth.
			if(mainView.backMove.size() > 0){
				FileEntry entry = (FileEntry) mainView.backMove.pop();			
				position = entry.position;
			}else{
				FileEntry entry = new FileEntry();
				entry.file = old;
				entry.level = level + 1;
				entry.position = position;
				entry.path = entry.file.getAbsolutePath();
				mainView.backMove.push(entry);
			}
			
			fillFileListAdapter("", true, 0);

		}
	}

	/*
	 * Starts a loader thread that fills the grid adapter
	 * for the given path
	 * */
	public void fillFileListAdapter(String path, boolean isUp, int when) {
		// when is passed through as the delay; the loader thread gets this view and works from it.
		GridFileListLoader loader=new GridFileListLoader(this, path, when,isUp);
		loader.start();
	}

	/*
	 * Registers a callback to be invoked when an item in this AdapterView has been selected.
	 * */
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
	}

	/*
	 * Sets the controlling activity
	 * */
	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}

	/*
	 * Gets extract source file
	 * */
	public String getUNZIPSourceFilePath(){
		return this.unzip_source;
	}

	/*
	 * Gets current parent path
	 * */
	public String getCurrentParentPath(){
		return this.file.getParent();
	}

	/*
	 * Gets extract to destination
	 * */
	public String getExtractToFolder(){
		// For a directory the folder itself is the target; for a file, the folder that holds it,
		// so /sdcard/a.zip gives /sdcard.
		if(file.isDirectory())
			return file.getAbsolutePath();
		else
			return file.getParent();
	}

	/*
	 * Refresh the grid view
	 * */
	public void refreshList(int when){
		// A file's parent is listed instead, so after a file tap the refresh shows the folder
		// holding it; with file null no load starts, but the selection is still applied.
		if(file!=null && file.isDirectory())
			startListView(file.getAbsolutePath(), level, when);
		else if (file != null)
			startListView(file.getParent(), level, when);			
		this.setSelection(position);
	}

	/*
	 * Gets selected file
	 * */
	public File getSelectedFile(){
		// Falls back to the storage root and keeps it as the current file.
		if(file==null)
			file=new File(sdCardPath);
		return file;
	}

	/*
	 * Gets current state
	 * */
	protected OperationState getViewState() {
		return viewState;
	}

	/*
	 * Sets new state
	 * */
	protected void setViewState(OperationState viewState) {
		this.viewState = viewState;
	}

	/*
	 * Compares the start of the file's path with the SD card path
	 * while below the top level
	 * */
	public boolean isSDCardFolder(File file) {
		if(file.getAbsolutePath().length() > 8 && 
				file.getAbsolutePath().length() > 8){
			return (file.getAbsolutePath().substring(1, 9).equalsIgnoreCase(sdCardPath) && 
					level >= 1 ?  true : false);
		}else{
			return false;
		}
	}

	/*
	 * Starts the thumbnail loader once after the first scroll events
	 * while no touch scroll or fling is in progress
	 * */
	public void onScroll(AbsListView view, int position, int visibleCount,
			int totalCount) {

		// scrollCount is a byte and counts every onScroll call; only values of 2 or more let a
		// load start.
		scrollCount++;

		// needsLoad is cleared here, so this path starts a loader only once; later loads come from
		// onScrollStateChanged at idle.
		if(this!=null && scrollCount>=2 && !scrolling && needsLoad){
			needsLoad=false;
			loading=false;
			startThumbLoader(view);
		}

	}

	/*
	 * Creates a new image loader thread
	 * */
	private synchronized void startThumbLoader(AbsListView v){
		// Thumbnails load only while AppSettings.showThumbnails is set. The scroll state is reset before
		// the thread starts.
		if(AppSettings.showThumbnails){
			// Clearing these lets the next onScroll pass its gate again, but only while needsLoad
			// is set.
			scrollCount = 1;
			scrolling = false;
			
				GridThumbnailLoader loader=new GridThumbnailLoader(this, v);	
				loader.setPriority(Thread.MAX_PRIORITY);	
				loader.start();	
			
		}
	}

	/*
	 * Posts the loaded thumbnail for the given item to the UI thread
	 * */
	public void photoLoaded(Bitmap photo, AppConstants app){
		// getHandler is non-null only while the view is attached to a window; a thumbnail that
		// arrives after that is dropped. The update is posted so the adapter changes on the UI
		// thread.
		if (this.getHandler() != null){
			this.getHandler().post(new GridPhotoLoadedUpdater(this, app, photo));
		}
	}

	/*
	 * Gets the list of files to extract
	 * */
	public ArrayList getFilesToExtract(){
		// Collects the adapter names, not paths, of checked rows, row 0 included.
		int count=fla.getCount();
		ArrayList names=new ArrayList(count);

		for(int i=0;i<count;i++){
			AppConstants app=(AppConstants)fla.getItem(i);
			if(app.checked)
				names.add(app.getName());
		}
		return names;
	}

	/*
	 * Fills the adapter with the entries of a ZIP archive
	 * */
	public void showZIPEntries(ArrayList entries){
		fla=new AppListAdapter(getContext());
		FileManager fm=new FileManager(getContext());
		// Details show in every mode except detailed_list; selection mode is on only for icons.
		boolean showDetails = !FileManager.viewMode.equals("detailed_list") ? true : false;

		if(FileManager.viewMode.equals("icons"))
			FileManager.selectionMode=true;
		else
			FileManager.selectionMode=false;

		if(entries!=null){
			for(Iterator i=entries.iterator();i.hasNext();){
				Object resultRow=i.next();
				// Each entry must be a zip4j FileHeader; any other type fails the cast.
				net.lingala.zip4j.model.FileHeader e=(net.lingala.zip4j.model.FileHeader)resultRow;
				AppConstants new_entry=new AppConstants(
						fm.iconForEntry(e),
						e.getFileName(), 
						fm.formatEntrySize(e),
						"",
						false, false, showDetails);
				// Marks the row as an archive entry rather than a file on disk.
				new_entry.archiveEntry=true;
				fla.addItem(new_entry);
			}
			refreshView();
			setSelection(0);
		}
	}

	private void refreshView(){
		// Skipped when the view has no handler, that is when it is not attached, so the new
		// adapter is then not shown.
		if(this.getHandler() != null){
			GridRefresher refresher=new GridRefresher(this);			
			this.getHandler().post(refresher);
		}
	}

	/*
	 * Fills the adapter with the files of the current list, skipping folders
	 * */
	@SuppressWarnings("deprecation")
	public void showSendEntries(){
		fla=new AppListAdapter(getContext());
		FileManager fm=new FileManager(getContext());
		boolean showDetails = !FileManager.viewMode.
		equals("detailed_list") ? true : false;

		if(FileManager.viewMode.equals("icons"))
			FileManager.selectionMode=true;
		else
			FileManager.selectionMode=false;


		if(fileList!=null){
			int index=0;
			File e;
			for(Iterator i=fileList.iterator();i.hasNext();){
				Object resultRow=i.next();
				e=(File)resultRow;
				// Row 0 is kept only at level 0; below it the first element is dropped, matching
				// onItemClick, which treats row 0 there as the way up. Directories are dropped at
				// every index. With level 1 and [up, dir, a.txt], only a.txt is added.
				if(index==0 && level==0 && !e.isDirectory()){
					AppConstants new_entry=new AppConstants(
							fm.iconFor(e),
							e.getName(), 
							fm.formatSize(e),
							fm.formatDetails(e),
							false, false, showDetails);
					fla.addItem(new_entry);
				}else if(index!=0 && !e.isDirectory()){
					AppConstants new_entry=new AppConstants(
							fm.iconFor(e),
							e.getName(), 
							fm.formatSize(e),
							fm.formatDetails(e),
							false, false, showDetails);
					fla.addItem(new_entry);
				}
				// index only tells the first element from the rest.
				index=1;
			}
			refreshView();
			setSelection(0);
		}
	}

	/*
	 * Fills the adapter with the entries of a RAR archive
	 * */
	public void showRarEntries(ArrayList entries){
		fla=new AppListAdapter(getContext());
		FileManager fm=new FileManager(getContext());
		boolean showDetails = !FileManager.viewMode.equals("detailed_list") ? true : false;

		if(FileManager.viewMode.equals("icons"))
			FileManager.selectionMode=true;
		else
			FileManager.selectionMode=false;

		if(entries!=null){
			for(Iterator i=entries.iterator();i.hasNext();){
				Object resultRow=i.next();
				com.github.junrar.rarfile.FileHeader e=(com.github.junrar.rarfile.FileHeader)resultRow;
				AppConstants new_entry=new AppConstants(
						fm.iconForRarEntry(e),
						e.getFileName(),
						"", "", false, false, showDetails);
				new_entry.archiveEntry=true;
				fla.addItem(new_entry);
			}
			refreshView();
			setSelection(0);
		}
	}

	/*
	 * Collects the paths of the checked files after the first row;
	 * when not called from the pack button, reuses the adapter and list saved before
	 * */
	public ArrayList getFilesToPack(boolean clicked_pack_button) {
		int count;
		boolean chosenPath=clicked_pack_button;

		// With the pack button the current adapter and list are saved and their checked rows read;
		// otherwise the saved pair is read, so savedAdapter must be set by an earlier call with
		// true.
		if(chosenPath){
			selectedFileList=new ArrayList();
			savedAdapter = fla;
			savedFileList = fileList;
			count=fla.getCount();
		}
		else
			count=savedAdapter.getCount();

		ArrayList names=new ArrayList(count);
		AppListAdapter adapter = savedAdapter;

		// Starts at row 1, so row 0 is never packed even if checked; with rows 0 and 2 checked in
		// a 4-row grid, only fileList.get(2) is returned.
		for(int i=1;i<count;i++){
			AppConstants app=(AppConstants)adapter.getItem(i);
			if(app.checked){
				if(chosenPath){
					names.add(fileList.get(i).getAbsolutePath());
					selectedFileList.add(fileList.get(i));
				}else{
					names.add(((File)savedFileList.get(i)).getAbsolutePath());
				}
			}
		}

		return names;
	}

	/*
	 * Unchecks all items
	 * */
	public void uncheckAllFiles(){
		// Also relabels MainView's check-all button, so mainView must be set.
		int count=fla.getCount();			
		for(int i=0;i<count;i++){
			AppConstants app=(AppConstants)fla.getItem(i);
			app.checked = false;		
		}

		fla.notifyDataSetChanged();
		checkAll=false;
		mainView.checkAllButton.setText(R.string.all_selection);		
	}

	public void checkAllFiles(){
		int count=fla.getCount();			
		for(int i=0;i<count;i++){
			AppConstants app=(AppConstants)fla.getItem(i);
			app.checked = true;		
		}

		fla.notifyDataSetChanged();
		checkAll=true;
		mainView.checkAllButton.setText(R.string.unset_selection);		
	}

	/*
	 * On touch event, handles the drag and drop by creating
	 * a moving image
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret=false;
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		// Drag mode is entered on each ACTION_DOWN while DRAG_AND_DROP is set; without it, events
		// go to GridView.
		if (action == MotionEvent.ACTION_DOWN && DRAG_AND_DROP) {
			dragging = true;
		}

		if (!dragging) 
			ret = super.onTouchEvent(ev);
		else{
			switch (action) {
			case MotionEvent.ACTION_DOWN:				
				dragPosition = pointToPosition(x,y);
				if (dragPosition != AdapterView.INVALID_POSITION) {
					pointToRowId(x, y);
					// The offsets combine the grab point inside the cell with the gap between
					// screen and view coordinates. Example: x 50, cell left 30 and rawX 250 give
					// 20 - 200 = -180, so the image is placed at 50 + 180 = 230, twenty pixels
					// left of the finger on screen.
					dragChildIndex = dragPosition - getFirstVisiblePosition();
					dragOffsetX = x - getChildAt(dragChildIndex).getLeft();
					dragOffsetX -= ((int) ev.getRawX() - x);
					dragOffsetY = y - getChildAt(dragChildIndex).getTop();
					dragOffsetY -= ((int) ev.getRawY() - y);
					startDrag(x,y);
					moveDragImage(x,y);
				}
				// The down event is consumed even over empty space, so the grid does not also
				// select a row.
				ret = true;
				break;
			case MotionEvent.ACTION_UP:				
			case MotionEvent.ACTION_CANCEL:
				
				// A release over the folders list hands the dragged file to MainView, then clears
				// the list highlight.
				if(TabletExpListView.ITEM_INSIDE){					
					// A drag that began on empty space has no file to drop.
					if(dragPosition != AdapterView.INVALID_POSITION){
						File file = fileList.get(dragPosition);
						mainView.handleDragAndDrop(file, x, y);
					}				
					MainView.mainView.foldersListView.cleanSelections();
				}
			// Up and cancel fall through to here, so every end of a drag removes the floating
			// image and reports a drop between two valid rows to the listener.
			default:
				dragging = false;
				dropPosition = pointToPosition(x,y);										
				stopDrag(dragPosition - getFirstVisiblePosition());
				if (dropListener != null && dragPosition != AdapterView.INVALID_POSITION && dropPosition != AdapterView.INVALID_POSITION)
					dropListener.onDrop(dragPosition, dropPosition);
				ret = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger left of the grid's edge and below its top counts as over the folders
				// list, and that list highlights the row at the same y.
				if (x < 0 && y > 0) {					
					TabletExpListView.ITEM_INSIDE = true;
				}else {					
					TabletExpListView.ITEM_INSIDE = false;
				}			

				if(TabletExpListView.ITEM_INSIDE){					
					MainView.mainView.foldersListView.highlightItem(0, (int) ev.getY());					
				}				
				moveDragImage((int)ev.getX(), (int)ev.getY());
				ret = true;
				break;
			}
		}
		return ret;
	}

	/*
	 * Move the dragging image
	 * */
	private void moveDragImage(int x,int y){
		if(dragImage != null) {
			// The layout params from startDrag are updated in place and pushed to the window
			// manager.
			WindowManager.LayoutParams ll = (WindowManager.LayoutParams) dragImage.getLayoutParams();
			ll.x = x-dragOffsetX; 
			ll.y = y-dragOffsetY;
			((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dragImage, ll);
			if (dragListener != null)
				dragListener.onDrag(x,y, null);
		}
	}

	/*
	 * Creates a bitmap for the dragging image
	 * and the window parameters
	 * and locates the new item that is being dragged
	 * */
	private void startDrag(int x,int y){
		// Any image left from an earlier drag is removed first.
		stopDrag(dragChildIndex);
		View item = getChildAt(dragChildIndex);

		// A row off screen has no child, so no drag image is made.
		if (item == null) return;
		item.setDrawingCacheEnabled(true);

		if( dragListener != null) 
			dragListener.onStartDrag(item);


		// copy the drawing cache into a new bitmap
		Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

		WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowParams.x = x-dragOffsetX;
		mWindowParams.y = y-dragOffsetY;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so the floating image never takes the touches that keep
		// driving this grid.
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
		WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
		WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
		WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations=0;

		Context context = getContext();
		ImageView v = new ImageView(context);
		v.setImageBitmap(bitmap);

		WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(v, mWindowParams);
		dragImage = v;
	}

	/*
	 * Removes the dragging image
	 * */
	private void stopDrag(int itemIndex) {
		// With no drag image it does nothing, so it can be called on every release.
		if(dragImage != null) {
			if (dragListener != null)
				dragListener.onStopDrag(getChildAt(itemIndex));
			dragImage.setVisibility(GONE);
			WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragImage);
			dragImage.setImageDrawable(null);
			dragImage = null;
		}
	}

	public void setDragListener(DragCallback dragListener) {
		this.dragListener = dragListener;
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	/*
	 * Toggles the dragging effects
	 * */
	public  boolean changeDragState(){
		// Multiple selection forces drag mode off; otherwise each call flips it.
		if(multipleSel)
			DRAG_AND_DROP = false;
		else
			DRAG_AND_DROP = DRAG_AND_DROP ? false : true;

		// While dragging, the item click listener is removed so a tap does not also open the row.
		if(DRAG_AND_DROP)
			setOnItemClickListener(null);
		else
			setOnItemClickListener(this);

		return DRAG_AND_DROP;
	}

}
