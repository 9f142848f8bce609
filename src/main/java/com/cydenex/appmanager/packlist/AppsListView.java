/*
 * Shows the shared apps list as checkable rows and turns the checked rows back into the apps to
 * back up. Each constructor runs initialize, which builds one AppRow per app into rowModelList and
 * wraps it in a new RowAdapter. The same list is read back by getFilestToBackup and flipped by the
 * check-all methods. The static position holds the last checked row and is shared by every
 * instance and by the single-backup tasks.
 */
package com.cydenex.appmanager.packlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydenex.appmanager.AppInfo;
import com.cydenex.appmanager.AppManagerA;
import com.cydenex.appmanager.AppManagerMain;
import com.cydenex.appmanager.AppsLoadedListener;
import com.cydenex.appmanager.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class AppsListView extends ListView implements AdapterView.OnItemClickListener {
	
	//constructors
	public AppsListView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}
	public AppsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}
	public AppsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}
    
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList appLoadListener = new ArrayList(1);
    public void registerAppLoadListner(AppsLoadedListener appListener) {
    	appLoadListener.add(appListener);
    }
    public void unregisterAppLoadListener(AppsLoadedListener appListener) {
    	appLoadListener.remove(appListener);
    }

	
	public AppManagerMain appManager;
	
	public File file;
	
	/**
	 * Reads through whichever adapter is set, which after refreshPackList is the RowAdapter over
	 * rowModelList.
	 */
	final AppRow getRow(int forpos) {
		RowAdapter adapter = (RowAdapter)getAdapter();
		
		return (AppRow)adapter.getItem(forpos);
	}
	
	private NumberFormat numberFormat = NumberFormat.getInstance();
        
	/**
	 * 0 gives every app a row; any other value drops the first app, shifting rows against apps by
	 * one.
	 */
	public int level=0;
		
	public RowAdapter adapter;
	
    public boolean checkAll = false;
    private Context context;
	public ArrayList rowModelList;
    
	public void initialize() {
		setOnItemClickListener(this);
		setSelector(R.drawable.row_background_selector);
		setDrawSelectorOnTop(true);
		setFastScrollEnabled(AppManagerA.app_show_thumb);
		numberFormat.setMaximumFractionDigits(1);
		numberFormat.setMinimumFractionDigits(0);
		refreshPackList();	
	}

	public void refreshPackList() {
          rowModelList = new ArrayList();
          AppInfo item;


          // skipFirst is false only while the first app is handled. Example with three apps: at
          // level 0 rows show apps 0, 1 and 2; at level 1 the first app gets no row, so rows show
          // apps 1 and 2.
          boolean skipFirst;
          // With no apps yet, rowModelList stays empty and no adapter is set.
          if (AppManagerApp.apps!=null) {
        	  skipFirst = false;
        	  for (Iterator it=AppManagerApp.apps.iterator(); it.hasNext();){
	    			item = (AppInfo)it.next();
	    			if (!skipFirst && level==0) {
	    				rowModelList.add(new AppRow(this, item.icon, item.label,
	 					item.versionText, item.sizeText, item.checked, item.systemApp, item.selected));
	    			}
	    			else if (skipFirst) {
		    			rowModelList.add(new AppRow(this, item.icon, item.label,
		 					item.versionText, item.sizeText, item.checked, item.systemApp, item.selected));
	    			}
	    			
	    			skipFirst=true;
        	  }
          
        	  adapter = new RowAdapter(this, context, rowModelList);
        	  setAdapter(adapter);
        	  adapter.notifyDataSetChanged();

        	  // Scrolls to the last checked row, kept in the static position.
        	  setSelection(position);
          }
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
		
	}
	
   /**
    * Row idx shows apps index idx at level 0; at any other level the first app has no row, so
    * row idx shows apps index idx+1.
    */
   public ArrayList getFilestToBackup() {
	   // Writing the row index into each chosen app's position is what lets ListRefreshTask find
	   // the row to highlight. Example at level 1: a checked row 0 yields apps index 1 with
	   // position 0.
	   int sz = rowModelList.size();
	   ArrayList files = new ArrayList(sz);
	   int first = level==0 ? 0 : 1;
	   	   
	   for(int idx=0;idx<sz;idx++) {
		   AppRow r = (AppRow) rowModelList.get(idx);
		   if (r.checked) {
			    AppManagerApp.apps.get(idx+first).position = idx;
				files.add(AppManagerApp.apps.get(idx+first));
		   }
	   }	   
	   
	   return files;
   }
   
   public void checkAllFiles() {
	   int sz = rowModelList.size();
	   ArrayList files = new ArrayList(sz);
	   AppRow row;
	   for(int idx=0;idx<sz;idx++) {
		   row = (AppRow) rowModelList.get(idx);
		   // System rows are left as they are, since RowAdapter hides their check box.
		   if (!row.system) {
			   	((AppRow) rowModelList.get(idx)).checked=true;
		   }
	   }
	   
	   // Redraws the visible rows so their check boxes show the new state.
	   invalidateViews();
	   checkAll = true;
   }
   public void uncheckAllFiles() {
	   int sz = rowModelList.size();
	   ArrayList files = new ArrayList(sz);
	   for(int idx=0;idx<sz;idx++) {
		   ((AppRow) rowModelList.get(idx)).checked=false;
	   }
	   
	   invalidateViews();
	   checkAll = false;
   }
   public static int position;
}
