/*
 * Shows the ad list with a header above it: when featured ads exist, a ViewPager over them with a
 * row of page dots; otherwise the first regular ad becomes a single-ad header and the rest fill
 * the list. onCreate stores the featured-ad count, onCreateView uses it to choose the header, and
 * a receiver registered in onStart and removed in onStop rebuilds header and adapter when
 * ACTION_ADS_UPDATED arrives. Page selection routes to selectPage, which records an impression and
 * redraws the dots. Header and row clicks send analytics and open the ad's click URL through
 * AppWallViewUtils, using the WebView this fragment creates.
 */
package com.ixvozo.appwall.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.DrawableResources;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.adapter.AdObjAdapter;
import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.tracking.AdClickTracker;
import com.ixvozo.appwall.util.AppWallAnalytics;
import com.ixvozo.appwall.util.AppWallViewUtils;

import java.util.ArrayList;

public class AppWallMainFragment extends Fragment implements ViewPager.OnPageChangeListener,
		OnClickListener, OnItemClickListener {

	AdObjAdapter adsAdapter;
    AdsPagerAdapter pagerAdapter;

	InstallationReceiver installationReceiver;
	/**
	 * Saved in onCreateView because both setup methods inflate with it, so they only work after
	 * onCreateView has run.
	 */
	LayoutInflater inflater;
	LinearLayout paginationLayout;
	View headerView;
	/**
	 * Assigned inside whichever setup method runs; hideDividers and the receiver depend on it
	 * being set.
	 */
	ListView adsList;

	private ViewPager pager;
	View rootView;

	/**
	 * Number of featured ads; zero selects the single-ad header instead of the pager.
	 */
	int adCount = 0;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null featured list is treated the same as an empty one.
		if (AppWallManager.getFeaturedAds() != null) {
			adCount = AppWallManager.getFeaturedAds().size();
		} else
			adCount = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart, removing the receiver made there.
		unregisterInstallationReceiver();
		super.onStop();
	}

	@Override
	public void onStart() {
		// Counted on every start, so returning to the screen tracks another view.
		AppWallAnalytics.trackView(AppWallConstants.EVENT_SCREEN_VIEW);
		super.onStart();
		// Registered in onStart() and removed in onStop(), so each new receiver replaces one
		// already removed.
		registerInstallationReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		rootView = inflater.inflate(LayoutResources.appwall_basic_main, container,
				false);

		// Picks the header from the count read in onCreate, e.g. 3 featured ads give the pager and
		// 0 gives the single-ad header.
		if (adCount > 0) {
			setupViewPagerHeader();
		} else {
			setupSingleAdHeader();
		}

		// Must run after setup, because adsList is only assigned inside the setup methods.
		hideDividers();

		// Created here and handed to openAd on each click.
		webView = new WebView(getActivity());

		return rootView;

	}

	/**
	 * Only the light and dark themes drop list dividers; other themes keep the layout's own
	 * divider.
	 */
	final void hideDividers() {
		String theme = AppWallManager.getTheme();
		if (theme.equals(AppWallConstants.THEME_LIGHT)
				|| theme.equals(AppWallConstants.THEME_DARK)) {
			adsList.setDivider(null);
			adsList.setDividerHeight(0);
		}
	}

	/**
	 * pageIndex indexes the featured-ad list, so it must be below that list's size; each call
	 * sends an impression event and hits the impression URL, so swiping back to a page counts it
	 * again.
	 */
	public void selectPage(int pageIndex) {

		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_AD_IMPRESSION,
				((AdObj) AppWallManager.getFeaturedAds().get(pageIndex)).title,
				AppWallConstants.LABEL_EDITOR_PAGER, (long)pageIndex);
		AdClickTracker
				.track(
						getActivity(),
						((AdObj) AppWallManager.getFeaturedAds().get(
								pageIndex)).impressionUrl);

		// Dots are rebuilt from scratch on each selection, and with a single page none are drawn.
		// For 3 pages and index 1, dots 0, 1 and 2 are added and only dot 1 uses the selected
		// drawable.
		paginationLayout.removeAllViews();
		if (pagerAdapter.getCount() > 1) {
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				ImageView dot = new ImageView(getActivity()
						.getApplicationContext());
				dot.setId(i);
				if (i == pageIndex) {
					dot.setBackgroundResource(getSelectedPageControlDrawable());
				} else {
					dot.setBackgroundResource(getPageControlDrawable());
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, so the dot spacing does not scale with screen
				// density.
				params.setMargins(5, 0, 5, 0);
				dot.setLayoutParams(params);
				paginationLayout.addView(dot);
			}
		}

	}

	public void setupViewPagerHeader() {

		// Inflated with no parent, so it can be added to the list as a header view.
		headerView = inflater.inflate(
                LayoutResources.appwall_list_editor_header, null);

		pager = (ViewPager) headerView
				.findViewById(IdResources.appwall_pager);

		// The pager pages are fragments in this fragment's child manager.
		pagerAdapter = new AdsPagerAdapter(this, getChildFragmentManager());

		pager.setAdapter(pagerAdapter);

		// paginationLayout must be set before selectPage(0), which draws dots into it.
		paginationLayout = (LinearLayout) headerView
				.findViewById(IdResources.appwall_pagination);
		// Records the first page's impression and draws its dots; the change listener is set
		// afterwards and handles only later swipes.
		selectPage(0);

		pager.setOnPageChangeListener(this);

		adsList = (ListView) rootView
				.findViewById(IdResources.appwall_ads_list);

		// Added before setAdapter, which older Android versions require for header views; the
		// header takes list position 0.
		adsList.addHeaderView(headerView);

		adsAdapter = new AdObjAdapter(getActivity());
		// The list shows every regular ad, while featured ads appear only in the pager.
		adsAdapter.setItems(AppWallManager.getAds());
		adsList.setAdapter(adsAdapter);

		// Light and dark themes each get their own selector; any other theme keeps the default.
		if (AppWallManager.getTheme().equals(AppWallConstants.THEME_LIGHT)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_light);
		} else if (AppWallManager.getTheme().equals(AppWallConstants.THEME_DARK)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_dark);
		}

		adsList.setOnItemClickListener(this);
	}
	public void setupSingleAdHeader() {
		// A new list, so removing the header ad below leaves the manager's list untouched.
		ArrayList ads = new ArrayList();
		ads.addAll(AppWallManager.getAds());

		// Needs at least one regular ad, since get(0) throws IndexOutOfBoundsException on an empty
		// list; the ad taken here is removed so it is not also shown as a row.
		final AdObj adObj = (AdObj) ads.get(0);
		ads.remove(0);

		headerView = inflater.inflate(
                LayoutResources.appwall_list_header_item, null);

		ImageView iconView = (ImageView) AppWallViewUtils.findView(
				headerView, IdResources.appwall_icon);

		TextView titleView = (TextView) AppWallViewUtils.findView(
				headerView, IdResources.appwall_item_title);
		TextView categoryView = (TextView) AppWallViewUtils.findView(
				headerView, IdResources.appwall_item_category);
		TextView descriptionView = (TextView) AppWallViewUtils.findView(
				headerView, IdResources.appwall_description);
		TextView ratersView = (TextView) AppWallViewUtils.findView(
				headerView, IdResources.appwall_raters);
		RatingBar ratingBar = (RatingBar) AppWallViewUtils.findView(
				headerView, IdResources.appwall_rating);
		ImageButton downloadBtn = (ImageButton) AppWallViewUtils
				.findView(headerView, IdResources.appwall_download_btn);
		ImageView newBadge = (ImageView) AppWallViewUtils
				.findView(headerView, IdResources.appmag_new);
		ImageView hotBadge = (ImageView) AppWallViewUtils
				.findView(headerView, IdResources.appmag_hot);

		// The button and the whole header both carry the ad as their tag, so onClick opens the
		// same ad from either.
		downloadBtn.setTag(adObj);

		downloadBtn.setOnClickListener(this);
		headerView.setTag(adObj);
		headerView.setOnClickListener(this);

		// Badges show only when the flag is exactly 1; any other value hides them.
		if (adObj.isHot == 1) {
			hotBadge.setVisibility(View.VISIBLE);
		} else {
			hotBadge.setVisibility(View.GONE);
		}

		if (adObj.isNew == 1) {
			newBadge.setVisibility(View.VISIBLE);
		} else {
			newBadge.setVisibility(View.GONE);
		}

		titleView.setText(adObj.title);
		categoryView.setText(adObj.category);
		descriptionView.setText(adObj.description);

		// For example, ratersCount 120 shows "120 Ratings".
		ratersView.setText(adObj.ratersCount + " Ratings");
		ratingBar.setRating((float)adObj.rating);

		AppWallManager.getImageLoader().displayImage(adObj.iconUrl,
				iconView);

		// The header ad's impression is tracked and its impression URL hit once each time this
		// header is built.
		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_AD_IMPRESSION,
                adObj.packageName, adObj.category, (long)0);
		AdClickTracker
				.track(getActivity(),
						adObj.impressionUrl);

		adsList = (ListView) rootView
				.findViewById(IdResources.appwall_ads_list);

		adsList.addHeaderView(headerView);

		if (AppWallManager.getTheme().equals(AppWallConstants.THEME_LIGHT)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_light);
		} else if (AppWallManager.getTheme().equals(AppWallConstants.THEME_DARK)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_dark);
		}

		adsAdapter = new AdObjAdapter(getActivity());
		adsAdapter.setItems(ads);
		adsList.setAdapter(adsAdapter);

		// Only the single-ad layout gets this touch listener; the pager layout sets none.
		adsList.setOnTouchListener(new MainTouchListener(AppWallMainFragment.this));

		adsList.setOnItemClickListener(this);
	}

	/**
	 * Light maps to the 02 drawable, dark to 01, THEME_04 to 04, and THEME_03 or any other theme
	 * to 03; light and dark compare with case, 03 and 04 without.
	 */
	public int getSelectedPageControlDrawable() {
		String theme = AppWallManager.getTheme();

		if (theme.equals(AppWallConstants.THEME_LIGHT)) {
			return DrawableResources.app_wall_02_page_control_selected;
		}

		if (theme.equals(AppWallConstants.THEME_DARK)) {
			return DrawableResources.app_wall_01_page_control_selected;
		}

		if (theme.equalsIgnoreCase(AppWallConstants.THEME_04)) {
			return DrawableResources.app_wall_04_page_control_selected;
		}
		if (theme.equalsIgnoreCase(AppWallConstants.THEME_03)) {
			return DrawableResources.app_wall_03_page_control_selected;
		}
		return DrawableResources.app_wall_03_page_control_selected;
	}
	/**
	 * Uses the same theme mapping as getSelectedPageControlDrawable, returning the unselected dot.
	 */
	public int getPageControlDrawable() {
		String theme = AppWallManager.getTheme();

		if (theme.equals(AppWallConstants.THEME_LIGHT)) {
			return DrawableResources.app_wall_02_page_control;
		}

		if (theme.equals(AppWallConstants.THEME_DARK)) {
			return DrawableResources.app_wall_01_page_control;
		}

		if (theme.equalsIgnoreCase(AppWallConstants.THEME_04)) {
			return DrawableResources.app_wall_04_page_control;
		}
			if (theme.equalsIgnoreCase(AppWallConstants.THEME_03)) {
				return DrawableResources.app_wall_03_page_control;
			}
			return DrawableResources.app_wall_03_page_control;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each swipe that settles on a page records its impression and redraws the dots.
		selectPage(position);
	}

	@Override
	public void onClick(View v) {
		// The tag must be an AdObj; setupSingleAdHeader sets it on both views that use this
		// listener.
		AdObj adObj = ((AdObj) v.getTag());

		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_AD_HEADER_CLICK, adObj.packageName,
                adObj.category, (long)0);

		AppWallViewUtils.openAd(v.getContext(), webView, adObj.clickUrl, adObj.packageName);
	}

	public void registerInstallationReceiver() {
		installationReceiver = new InstallationReceiver(
		        this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(AppWallConstants.ACTION_ADS_UPDATED);

		getActivity().registerReceiver(installationReceiver, filter);
	}

	public void unregisterInstallationReceiver() {
		getActivity().unregisterReceiver(installationReceiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Position 0 is the header, so row positions are shifted by one: position 3 reads adapter
		// item 2, while analytics logs the unshifted position.
		AdObj adObj = (AdObj) adsAdapter
                .getItem(position - 1);

		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_AD_LIST_CLICK, adObj.packageName,
                adObj.category, (long)position);

		AppWallViewUtils.openAd(view.getContext(), webView, adObj.clickUrl, adObj.packageName);

	}

	public class InstallationReceiver extends BroadcastReceiver {
		final AppWallMainFragment fragment;

		public InstallationReceiver(AppWallMainFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppWallManager.debug)
				Log.d("AppWallMainLayout",
						"on received " + intent.getAction());

			// The old header is removed and the adapter detached so the setup method can add a
			// fresh header, which must come before the new adapter.
			fragment.adsList.removeHeaderView(fragment.headerView);
			fragment.adsList.setAdapter(null);
			// Re-reads the featured count, so the header type can switch between pager and single
			// ad on each update.
			fragment.adCount = AppWallManager.getFeaturedAds().size();
			if (fragment.adCount > 0) {
				fragment.setupViewPagerHeader();
			} else {
				fragment.setupSingleAdHeader();
			}

			// Re-applied because setup assigned adsList afresh.
			fragment.hideDividers();
		}
		
	}
}
