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
	  * The argument order doesn't match the field names: ck sets system, s sets flagged, f sets
	  * highlighted, and every row starts unchecked.
	  */
	 AppRow( AppsListView list, Drawable icn, String nm, String d1, String d2, boolean ck, 
			 boolean s, boolean f) { 
		 listView = list;
		 icon=icn;
		 // Name, version and size must not be null, or trim throws.
		 name=nm.trim();
		 
		 version = d1.trim();
		 size = d2.trim();
		 checked = false;
		 
		 system = ck;
		 flagged = s; //not in use
		 highlighted = f;
	}
	public String toString() {
		return name;
		
	}
}
