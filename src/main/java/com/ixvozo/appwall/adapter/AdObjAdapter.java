package com.ixvozo.appwall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.data.AdObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ads: icon, title, category and rating.
 */
public class AdObjAdapter extends BaseAdapter {

	final Activity activity;
	final int layout;
	/**
	 * Holds AdObj items. setItems stores the caller's list itself rather than a copy.
	 */
	List items = new ArrayList();

	public AdObjAdapter(Activity activity) {
		this(activity, LayoutResources.appwall_list_item);
	}

	/**
	 * Package-private so that ArticleAdapter can reuse this row binding with its card layout.
	 */
	AdObjAdapter(Activity activity, int layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view keeps its old contents, so every field below is set on each call, not
		// only after inflating.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(layout, parent, false);
		}
		AdObj ad = (AdObj) items.get(position);
		((TextView) view.findViewById(IdResources.appwall_item_title)).setText(ad.title);
		((TextView) view.findViewById(IdResources.appwall_item_category)).setText(ad.category);
		((RatingBar) view.findViewById(IdResources.appwall_rating)).setRating((float) ad.rating);
		AppWallManager.getImageLoader().displayImage(ad.iconUrl, (ImageView) view.findViewById(IdResources.appwall_icon));
		return view;
	}
}
