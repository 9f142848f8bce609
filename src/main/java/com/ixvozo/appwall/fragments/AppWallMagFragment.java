/*
 * Shows the articles held by AppWallManager in a grid and opens AppWallDescriptionActivity with an
 * article index when a cell is tapped. The fragment keeps its own list of articles that it hands
 * to ArticlesAdapter, and click handling indexes that same list. A broadcast receiver registered
 * in onStart and removed in onStop listens for ACTION_ARTICLES_UPDATED and swaps in a new list
 * from the manager. Layout and scroll listeners receive this fragment so they can reach its grid
 * and adapter.
 */
package com.ixvozo.appwall.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ixvozo.appwall.AppWallDescriptionActivity;
import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.adapter.ArticlesAdapter;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.data.ArticleObj;
import com.ixvozo.appwall.util.AppWallAnalytics;

import java.util.ArrayList;

public class AppWallMagFragment extends Fragment implements OnItemClickListener {

	GridView gridView;
	int selectedPosition = -1;
	InstallationReceiver installationReceiver;
	/**
	 * Reassigned by the receiver on each update; onItemClick reads articles from whichever list is
	 * current.
	 */
	ArrayList articles;
	ArticlesAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Tracked on each view creation, including when the fragment's view is recreated.
		AppWallAnalytics.trackView(AppWallConstants.EVENT_SCREEN_VIEW);

		View rootView = inflater.inflate(
				LayoutResources.appwall_mag_fragment, container, false);

		gridView = (GridView) rootView.findViewById(IdResources.appmag_articles);
		// A new list filled from the manager, so the adapter works on this fragment's list rather
		// than the manager's.
		articles = new ArrayList();
		articles.addAll(AppWallManager.getArticles());

		adapter = new ArticlesAdapter(getActivity(), articles);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
		        new MagLayoutListener(AppWallMagFragment.this));
		gridView.setOnScrollListener(new MagScrollListener(
		        AppWallMagFragment.this));
		
		return rootView;
	}


	@Override
	public void onStart() {
		// Receiver is registered here and removed in onStop(); the two must stay paired or
		// unregisterReceiver throws for an unregistered receiver.
		registerInstallationReceiver();
		super.onStart();
	}
	
	
	
	@Override
	public void onStop() {
		unregisterInstallationReceiver();
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// The index is the position minus the adapter's header count, less one more unless it is
		// already zero; with one header, position 1 gives 0 and position 3 gives 1.
		int currentPos = position - adapter.getHeaderCount();
		if (currentPos != 0) {
			currentPos = currentPos - 1;
		}


		Intent i = new Intent(view.getContext(), AppWallDescriptionActivity.class);
		// The activity receives the same index used below to read the article for analytics.
		i.putExtra(AppWallConstants.EXTRA_ARTICLE_POSITION, currentPos);
		
		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_ARTICLE_CLICK,
				((ArticleObj) articles.get(currentPos)).id,
				((ArticleObj) articles.get(currentPos)).label, (long)currentPos);

		startActivity(i);

	}

	public void registerInstallationReceiver() {
		// A new receiver is made on every start, and the field keeps the latest one so onStop
		// unregisters that same instance.
		installationReceiver = new InstallationReceiver(
		        AppWallMagFragment.this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(AppWallConstants.ACTION_ARTICLES_UPDATED);

		getActivity().registerReceiver(installationReceiver, filter);
	}

	public void unregisterInstallationReceiver() {
		// Must follow a matching register call, since unregistering a receiver that is not
		// registered throws.
		getActivity().unregisterReceiver(installationReceiver);
	}

	public class InstallationReceiver extends BroadcastReceiver {
		final AppWallMagFragment fragment;

		public InstallationReceiver(AppWallMagFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppWallManager.debug)
				Log.d("AppWallMagFragment",
						"on received " + intent.getAction());
			// Replaces the list in the field and the adapter together, so clicks keep indexing
			// exactly what the grid shows.
			fragment.articles = new ArrayList();
			fragment.articles.addAll(AppWallManager
					.getArticles());
			fragment.adapter.setItems(fragment.articles);
		}
		
	}

}
