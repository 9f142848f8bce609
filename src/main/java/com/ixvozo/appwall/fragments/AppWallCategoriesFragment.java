package com.ixvozo.appwall.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvozo.appwall.AppWallDescriptionActivity;
import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.util.AppWallAnalytics;

import java.util.ArrayList;

/**
 * The categories tab: the featured ads first, then each category of the other ads. A click
 * opens the description screen on that category.
 */
public class AppWallCategoriesFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * This list backs the list adapter. onItemClick looks up clicks by position in it, so its
	 * order must not change after setAdapter.
	 */
	ArrayList<String> categories = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutResources.appwall_basic_main, container, false);

		// The tab host re-attaches this same fragment each time its tab is opened again.
		categories.clear();
		if (!AppWallManager.getFeaturedAds().isEmpty()) {
			categories.add(AppWallConstants.CATEGORY_FEATURED);
		}
		for (Object ad : AppWallManager.getAds()) {
			// This keeps the first-seen order and drops repeated categories.
			if (!categories.contains(((AdObj) ad).category)) {
				categories.add(((AdObj) ad).category);
			}
		}

		ListView list = (ListView) rootView.findViewById(IdResources.appwall_ads_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, categories));
		list.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String category = categories.get(position);
		// The clicked position is sent as the event value.
		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_CLICK, category, AppWallConstants.EXTRA_CATEGORY,
				Long.valueOf(position));

		Intent intent = new Intent(getActivity(), AppWallDescriptionActivity.class);
		// Featured is passed the same way as a real category name.
		intent.putExtra(AppWallConstants.EXTRA_CATEGORY, category);
		startActivity(intent);
	}
}
