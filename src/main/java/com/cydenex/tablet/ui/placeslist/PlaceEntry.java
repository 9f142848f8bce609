/*
 * Holds one place in the places list: a group, a title, a path, a kind code and a type code, plus
 * a mutable selected flag used for highlighting. It is Serializable so lists of entries can be
 * saved to a file. Equality compares title, path, group and kind, and ignores type and selection.
 */
package com.cydenex.tablet.ui.placeslist;

import java.io.Serializable;

public class PlaceEntry  implements Serializable {
	
	private  String group="", title="", path="";
	private  int type=0, kind=1;
	public  boolean selected=false;
	
	public PlaceEntry(String group, int type,String title,String path, int kind) {
		this.group=group;
		this.type=type;
		this.title=title;
		this.path=path;
		this.kind=kind;
		selected=false;
	}
	
	public String getGroup() {
		return group;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getPath() {
		return path;
	}
	
	public int getKind() {
		return kind;
	}
	
	public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof PlaceEntry))
            return false;
        PlaceEntry s = (PlaceEntry) o;
        return (s.getTitle().equals(this.getTitle()) && s.getPath().equals(this.getPath()) && s.getGroup().equals(this.getGroup()) && (s.getKind()==this.getKind()));
    }
	
}
