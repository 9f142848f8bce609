/*
 * Shows a list of local files or of ZIP and RAR archive entries as checkable PackItem rows with
 * icons, and reports which ones are checked for packing or extracting. fileList and level are set
 * from outside; refreshPackList or showSendEntries then turn them into items, while showZIPEntries
 * and showRarEntries build items from the archive entries passed in. Each show method swaps in a
 * new PackListAdapter over items. Scroll callbacks start a ThumbnailLoadThread, which reports back
 * through photoLoaded.
 */
package com.cydenex.packlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.MainView;
import com.cydenex.R;
import com.cydenex.util.IconProvider;
import com.cydenex.util.rar.RarEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipEntry;

public class PackListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener 
{
	/**
	 * Rows in display order; a checked flag on each item feeds both getFilesTo methods.
	 */
	ArrayList<PackItem> items;
	TextView infoView;
	PackListAdapter resource ;
	private IconProvider iconProvider = new IconProvider(getResources());
	public File file;
	/**
	 * Above zero, the first entry of fileList is hidden from the list, which shifts item indexes
	 * by one against fileList.
	 */
	public int level=0;
	public ArrayList fileList;
	public boolean checkAll=false;
	
	/**
	 * Counts onScroll callbacks since the last thumbnail load started; it is reset to 1 there.
	 */
	private byte scrollCount = 1;
	private boolean loadAllowed = true;
	private boolean userScrolling = false;
	private Context context;
	/**
	 * Static, so the row that refreshPackList scrolls to is shared by every instance.
	 */
	public static int position=0;
  
	public PackListView(Context context) 
	{
    super(context);
    this.context = context;
    initialize();
	}
  
	public PackListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initialize();
	}
  
	public PackListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}
	
	private PackItem getItemAt(int position){
		return (PackItem)((PackListAdapter) getAdapter()).getItem(position);
	}
	
	/**
	 * Synchronized because both scroll callbacks can start a load; it resets the scroll counters
	 * before starting the loader thread at maximum priority.
	 */
	private synchronized void startThumbnailLoad(AbsListView view)
	{
		scrollCount = 1;
		userScrolling = false;
		Thread thread = new ThumbnailLoadThread(this, view);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	public void checkAllFiles()
	{
		int size=items.size();
		for (int i = 0; i < size; i++) 
		{
			items.get(i).checked = true;
		}	
		
		 // A new adapter is set so that every row is redrawn with its new check state.
		 setAdapter(new PackListAdapter(this, context, items));
		 checkAll=true;
		 
		 // The shared toggle button now offers the opposite action.
		 MainView.checkAllButton.setText(R.string.unCheckAll);
	}
	
	public void uncheckAllFiles()
	{
		int size=items.size();
		for (int i = 0; i < size; i++) 
		{
			items.get(i).checked = false;
		}	
		
		 setAdapter(new PackListAdapter(this, context, items));
		 checkAll=false;
		 
		 MainView.checkAllButton.setText(R.string.checkAll);
	}
	
  /**
   * Maps each checked item back to its File, e.g. at level 1 with fileList [p, a, b] and item 0
   * checked, fileList.get(1) gives a's path; the offset matches the list built by refreshPackList.
   */
  public ArrayList getFilesToPack()
  {
		ArrayList<String> files = new ArrayList<String>();
  	int size=items.size();
    for (int i = 0; i < size; i++) 
    {
    	PackItem item=items.get(i);
    	if (item.checked) 
    	{
    		// below the top level the first list entry is not shown as an item
    		if (level>0) 
    		{
    			files.add(((File) fileList.get(i+1)).getAbsolutePath());   			
				}
    		else
    		{
    			files.add(((File) fileList.get(i)).getAbsolutePath());    			
				}
    	} 
    }
    return files;
  }
  
  /**
   * Returns the item names, which for archive lists are the entry names.
   */
  public ArrayList getFilestToExtract()
  {
		ArrayList<String> files = new ArrayList<String>();
  	int size=items.size();
    for (int i = 0; i < size; i++) 
    {
    	PackItem item=items.get(i);
    	if (item.checked) 
    	{
    		files.add(item.name);    		
    	} 
    }
    return files;
  }

	public void initialize() {
		setOnItemClickListener(this); 			
    setOnScrollListener(this);
    setSelector(R.drawable.secbgc);
    setDrawSelectorOnTop(true);
    setFocusable(true);
    loadAllowed = true;
		// In the constructors fileList is still null, so this only creates an empty items list.
		refreshPackList();
	}
	public void onItemClick(AdapterView l, View v, int position, long id) {
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
       infoView.setText(getItemAt(position).toString());
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		scrollCount++;
		// Fires on the third callback after a reset, only if no touch or fling has happened since
		// then and loading is still allowed.
		if (scrollCount == 3 && !userScrolling && loadAllowed) 
		{
      // Nothing in this class sets this back to true after initialize, so this path starts a load
      // at most once.
      loadAllowed = false;
      startThumbnailLoad(view);
		}  	
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
    switch (scrollState) 
    {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // On idle a load starts even when loadAllowed is false.
            startThumbnailLoad(view);
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            // Blocks the onScroll trigger until the next load resets the flag.
            userScrolling = true;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            userScrolling = true;
            break;
    }
	}
  
	/**
	 * Called from the loader thread; the row update is posted to the view's handler so it runs on
	 * the UI thread. While the view is detached it has no handler and the update is dropped.
	 */
	public void photoLoaded(Bitmap b, PackItem i) 
	{
		if (getHandler() != null)
			getHandler().post(new PhotoUpdater(this, i, b));
	}
  
  public void refreshPackList() 
  {
  	items = new ArrayList<PackItem>();
  	IconProvider p = new IconProvider(getResources());
  	if (fileList != null) 
  	{
  		int length = 0;
  		for (File file : (ArrayList<File>) fileList) 
  		{
  			// length only marks whether the first entry has passed; at level 0 the first entry is
  			// shown, deeper levels skip it.
  			if (length == 0 && level == 0)
  			{
  				PackItem item = new PackItem(this, p.getFileIcon(file), file.getName());
          items.add(item);
  			}
  			else if (length != 0)
  			{
          PackItem item = new PackItem(this, p.getFileIcon(file), file.getName());
          items.add(item);
  			}
  			length=1;
      }  
  		resource = new PackListAdapter(this, context, items);
  		setAdapter(resource);
      infoView = (TextView)findViewById(R.id.info_view);
      // Restores the shared saved position instead of jumping to the top.
      setSelection(position);
      scrollBy(1, 0);
      resource.notifyDataSetChanged();
  	}
   } 
  
  public void showSendEntries()
  {
  	items = new ArrayList<PackItem>();
  	IconProvider p = new IconProvider(getResources());
  	if (fileList != null) 
  	{
  		int length = 0;
  		for (File file : (ArrayList<File>) fileList) 
  		{
  			// Same first-entry rule as refreshPackList, but directories are never shown.
  			if (length == 0 && level == 0 && !file.isDirectory())
  			{
  				PackItem item = new PackItem(this, p.getFileIcon(file), file.getName());
          items.add(item);
  			}
  			else if (length != 0 && !file.isDirectory())
  			{
          PackItem item = new PackItem(this, p.getFileIcon(file), file.getName());
          items.add(item);
  			}
  			length=1;
      }  
  		setAdapter(new PackListAdapter(this, context, items));
      infoView = (TextView)findViewById(R.id.info_view);
      setSelection(0);
  	}
	}  
  
  public void showZIPEntries(ArrayList entries) 
  {
  	items = new ArrayList<PackItem>();
  	IconProvider p = new IconProvider(getResources());
  	// With null entries items becomes empty but the old adapter stays on screen.
  	if (entries != null) 
  	{
  		for (ZipEntry entry : (ArrayList<ZipEntry>)entries) 
  		{
				PackItem item = new PackItem(this, p.getEntryIcon(entry), entry.getName());
	      items.add(item);
      }  
  		setAdapter(new PackListAdapter(this, context, items));
      infoView = (TextView)findViewById(R.id.info_view);
      setSelection(0);
  	}
   }  
  
  public void showRarEntries(ArrayList entries) 
  {
  	items = new ArrayList<PackItem>();
  	IconProvider p = new IconProvider(getResources());
  	if (entries != null) 
  	{
  		for (RarEntry entry :(ArrayList<RarEntry>) entries) 
  		{
				PackItem item = new PackItem(this, p.getEntryIcon(entry), entry.getFileName());
	      items.add(item);
      }
  		setAdapter(new PackListAdapter(this, context, items));
      infoView = (TextView)findViewById(R.id.info_view);
      setSelection(0);
  	}
   }
  
}
