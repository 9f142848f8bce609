/*
 * Builds a screen with two tabs in a FragmentTabHost: an offers tab hosting AppWallMainFragment
 * and a categories tab hosting AppWallCategoriesFragment. The tab fragments live in this
 * fragment's child fragment manager and are placed into the android.R.id.tabcontent container.
 * With the light or dark theme each tab indicator is a custom view from createTabIndicator; with
 * any other theme the indicator is the plain label text. In every case the tab tag and the visible
 * label are the same string resource.
 */
package com.ixvozo.appwall.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.StringResources;
import com.ixvozo.appwall.data.AppWallConstants;

public class AppWallListFragment extends Fragment {

    private FragmentTabHost tabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutResources.appwall_list_fragment, container, false);
        
        // The child manager lets the tab fragments nest inside this fragment and share its
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();

        tabHost = (FragmentTabHost) view.findViewById(IdResources.tabhost);
        // setup must run before any addTab call, since the host needs the manager and container to
        // attach tab fragments.
        tabHost.setup(getActivity(), fragmentManager, android.R.id.tabcontent);

        if (AppWallManager.getTheme().equals(AppWallConstants.THEME_LIGHT)||
            AppWallManager.getTheme().equals(AppWallConstants.THEME_DARK)) {

            // Tab order sets tab index: offers is index 0, categories index 1.
            tabHost.addTab(tabHost.newTabSpec(getResources().getString(StringResources.appwall_tab_offers)).setIndicator(createTabIndicator(getResources().getString(StringResources.appwall_tab_offers))), AppWallMainFragment.class, null);
            tabHost.addTab(tabHost.newTabSpec(getResources().getString(StringResources.appwall_tab_categories)).setIndicator(createTabIndicator(getResources().getString(StringResources.appwall_tab_categories))), AppWallCategoriesFragment.class, null);

        } else {
            tabHost.addTab(tabHost.newTabSpec(getResources().getString(StringResources.appwall_tab_offers)).setIndicator(getResources().getString(StringResources.appwall_tab_offers)), AppWallMainFragment.class, null);
            tabHost.addTab(tabHost.newTabSpec(getResources().getString(StringResources.appwall_tab_categories)).setIndicator(getResources().getString(StringResources.appwall_tab_categories)), AppWallCategoriesFragment.class, null);

        }

        return view;
    }

    private View createTabIndicator(String title) {
        // Each call inflates a new view, so every tab gets its own indicator instance.
        View v = getActivity().getLayoutInflater().inflate(LayoutResources.appwall_tabs, null);

        TextView tv = (TextView) v.findViewById(IdResources.appwall_tab_text);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        // Multi-line text plus full height and wrapped width let a long label wrap inside the tab
        // instead of being cut to one line.
        tv.setSingleLine(false);
        tv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        return v;
    }
}
