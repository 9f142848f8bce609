/*
 * Builds the places adapter: a default group of fixed storage paths, an empty favorites group,
 * bookmarks read from a private app file and an optional new entry. Bookmarks that were new to the
 * adapter, together with the given entry, are written back to the same file. savePlaces writes a
 * given list there directly. Each build reloads both group names from resources into static
 * fields.
 */
package com.cydenex.tablet.ui.placeslist;

import android.content.Context;

import com.cydenex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PlacesFactory {
	 public  static String groupTitle;
	 private static String defaultGroup;
	public static PlacesAdapter buildPlaces(Context context, PlaceEntry entry) {
		
		 ArrayList onlyNewPlaces=new ArrayList();
		 defaultGroup=context.getResources().getString(R.string.group);
		 groupTitle=context.getResources().getString(R.string.favorites_title);
		 PlacesAdapter adapter = new PlacesAdapter(context, new ArrayList(), new ArrayList());
			adapter.addPlace(new PlaceEntry(defaultGroup, 0,context.getResources().getString(R.string.sd_card),"/./sdcard",1));
			// Only the first external path that exists is added. It has kind 2 like the fixed
			// folders; only the SD card entry has kind 1.
			if (new File("/mnt/external1").exists()) {
				adapter.addPlace(new PlaceEntry(defaultGroup, 0,"EXTERNAL","/mnt/external1",2));
			} else {
				if (new File("/mnt/etxSdCard").exists()) {
					adapter.addPlace(new PlaceEntry(defaultGroup, 0,"EXTERNAL","/mnt/etxSdCard",2));
				}
			}
			adapter.addPlace(new PlaceEntry(defaultGroup,0,context.getResources().getString(R.string.downloads),"/./sdcard/download",2));
			adapter.addPlace(new PlaceEntry(defaultGroup, 0,context.getResources().getString(R.string.photos),"/./sdcard/DCIM",2));
			adapter.addPlace(new PlaceEntry(defaultGroup, 0,context.getResources().getString(R.string.music),"/./sdcard/music",2));
			adapter.addPlace(new PlaceEntry(defaultGroup, 0,context.getResources().getString(R.string.movies),"/./sdcard/movies",2));
			adapter.addPlace(new PlaceEntry(defaultGroup, 0,context.getResources().getString(R.string.backups),"/./sdcard/app_backup",2));
			// Adding and then removing an empty placeholder creates the favorites group and its
			// child list, so the group appears with no children.
			adapter.addPlace(new PlaceEntry(groupTitle, 1,"","",0));
			
			adapter.removePlace(new PlaceEntry(groupTitle, 1,"","",0));
			
			try {
				FileInputStream fis = context.openFileInput("FOLDER_BOOKMARKS.jdoe");
				ObjectInputStream is = new ObjectInputStream(fis);
				
					
					// Each object read must be a list of entries, as written by this class.
					// Reading ends on a null object or when a read throws, which the catches below
					// handle.
					while(true) { 
				        ArrayList<PlaceEntry> vp=(ArrayList) is.readObject();
				        if (vp==null) break;
				for (int i=0 ;i<vp.size();i++) {
					// addPlace returns false for an entry already present, so only entries it
					// accepted are kept for rewriting.
					if (adapter.addPlace(vp.get(i))) {
						onlyNewPlaces.add(vp.get(i));
					}
				}
				fis.close();
				is.close();
				}
				
			} catch ( FileNotFoundException e) {
				} catch (IOException ie) {
					ie.printStackTrace();
				} catch (ClassNotFoundException ce) {
					ce.printStackTrace();
				} finally {
					// Runs whether or not the file was read, so the given entry is added and saved
					// even when no bookmarks file exists yet.
					if (entry!=null)  {
						onlyNewPlaces.add(entry);
						adapter.addPlace(entry);
					}
					if (onlyNewPlaces.size()>0) {
						try {
							// MODE_PRIVATE replaces the whole file with onlyNewPlaces; when that list
							// is empty, the file is left untouched.
							FileOutputStream fos = context.openFileOutput("FOLDER_BOOKMARKS.jdoe",Context.MODE_PRIVATE);
							ObjectOutputStream os = new ObjectOutputStream(fos);
							os.writeObject(onlyNewPlaces);
							fos.close();
							os.close();
						} catch (FileNotFoundException e3) {
							e3.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			
				}
			return adapter;
	}

	/**
	 * Replaces the bookmarks file with exactly the given list, in the format buildPlaces reads.
	 */
	static public void savePlaces(Context context, ArrayList onlyNewPlaces) {
		try {
			FileOutputStream fos = context.openFileOutput("FOLDER_BOOKMARKS.jdoe",Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(onlyNewPlaces);
			fos.close();
			os.close();
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
