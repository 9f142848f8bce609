package com.ixvozo.appwall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.data.AdObj;

/**
 * Featured ads as full cards: the ad row plus description, raters and the new and hot badges.
 * The whole card is the click target, so its download button takes no clicks of its own.
 */
public class ArticleAdapter extends AdObjAdapter {

	public ArticleAdapter(Activity activity) {
		super(activity, LayoutResources.appwall_list_header_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		AdObj ad = (AdObj) items.get(position);
		((TextView) view.findViewById(IdResources.appwall_description)).setText(ad.description);
		((TextView) view.findViewById(IdResources.appwall_raters)).setText(ad.ratersCount + " Ratings");
		// isNew and isHot are ints from the table. Only 1 shows the badge; any other value hides
		// it.
		view.findViewById(IdResources.appmag_new).setVisibility(ad.isNew == 1 ? View.VISIBLE : View.GONE);
		view.findViewById(IdResources.appmag_hot).setVisibility(ad.isHot == 1 ? View.VISIBLE : View.GONE);
		// With the button neither focusable nor clickable, a tap falls through to the card.
		// AdsPagerAdapter makes it clickable again.
		View download = view.findViewById(IdResources.appwall_download_btn);
		download.setFocusable(false);
		download.setClickable(false);
		return view;
	}
}
