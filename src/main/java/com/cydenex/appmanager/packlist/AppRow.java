/*
 * Holds the display state of one list row; RowAdapter draws it, while CheckChangeListener and the
 * check-all methods flip checked.
 */
package com.cydenex.appmanager.packlist;

import android.graphics.drawable.Drawable;

public class AppRow {

	 
	final AppsListView listView;
	 Drawable icon;
	 String name;
	 String version;
	 String size;
	 boolean checked;
	 boolean system;
	 boolean flagged;
	 public boolean highlighted;
	 /**
	  * Every row starts unchecked.
	  */
	 AppRow( AppsListView list, Drawable icn, String nm, String ver, String sz, boolean sys, 
			 boolean flag, boolean hl) { 
		 listView = list;
		 icon=icn;
		 // Trimming means a null name, version or size throws here.
		 name=nm.trim();
		 
		 version = ver.trim();
		 size = sz.trim();
		 checked = false;
		 
		 system = sys;
		 flagged = flag; //not in use
		 highlighted = hl;
	}
	public String toString() {
		return name;
		
	}
}
