package com.ixvozo.appwall.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.adapter.ArticleAdapter;

/**
 * The featured ads' pager: one page a featured ad. A page and its download button hand their
 * clicks to the list fragment, which opens the ad.
 */
public class AdsPagerAdapter extends FragmentStatePagerAdapter {

	final Fragment fragment;

	public AdsPagerAdapter(Fragment fragment, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// This is read on every call, so the page count follows the manager's current featured
		// list.
		return AppWallManager.getFeaturedAds().size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment page = new PageFragment();
		Bundle args = new Bundle();
		// Only the index is saved. A page rebuilt from saved state shows whatever ad is at that
		// index at that time.
		args.putInt("index", position);
		page.setArguments(args);
		return page;
	}

	public static class PageFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ArticleAdapter adapter = new ArticleAdapter(getActivity());
			adapter.setItems(AppWallManager.getFeaturedAds());
			int index = getArguments().getInt("index");
			View view = adapter.getView(index, null, container);

			// The parent fragment must implement OnClickListener, or this cast throws.
			View.OnClickListener listener = (View.OnClickListener) getParentFragment();
			View download = view.findViewById(IdResources.appwall_download_btn);
			// ArticleAdapter turned clicks off, so the button is made clickable again here.
			download.setClickable(true);
			// The tag carries the AdObj that the listener opens.
			download.setTag(adapter.getItem(index));
			download.setOnClickListener(listener);
			view.setTag(adapter.getItem(index));
			view.setOnClickListener(listener);
			return view;
		}
	}
}
