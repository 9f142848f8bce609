package com.ixvozo.toolkit.ads.ocm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvozo.resids.BoolRes;
import com.ixvozo.resids.IdRes;
import com.ixvozo.resids.IntegerRes;
import com.ixvozo.resids.LayoutRes;
import com.ixvozo.resids.StringRes;
import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.license.OcmCampaign;
import com.ixvozo.toolkit.task.ServerConfig;

/**
 * An activity that shows the campaign html in a web view.
 */
public class OverlayActivity extends Activity {

	RelativeLayout mainLayout;	
	OverlayWebView webView;	
	OcmCampaign campaign;
	/**
	 * Set in onPause and saved across recreation, so a rotated or resumed activity skips the
	 * already-displayed check.
	 */
	boolean isRefresh = false; // determines if the activity is created by a refresh\rotation or by clean new start up
	
	/**
	 * Indicates if the screen is tablet or phone
	 * @param cntxt - android context
	 * @return true if current device is tablet, false otherwise 
	 */
	public static boolean isLargeScreen(Context cntxt) {
		return cntxt.getResources().getBoolean(BoolRes.largerThan600);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Phones stay in portrait; only screens flagged as larger than 600 may rotate.
		if (!isLargeScreen(getApplicationContext())){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(LayoutRes.overlay_layout);		
		findViews();		
		
		if (savedInstanceState != null) {
			this.isRefresh = savedInstanceState.getBoolean("is_refresh");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// super is not called, so view hierarchy state is not saved; only the refresh flag
		// survives.
		outState.putBoolean("is_refresh", isRefresh);
	}

	@Override
	protected void onStart() {

		super.onStart();
		Intent i = getIntent();
		// Without the LOAD_FOR_SHOW extra the activity closes at once; with the extra but no
		// campaign it stays open and shows nothing.
		if (i != null && i.hasExtra("LOAD_FOR_SHOW")){			
			boolean loadForShow = i.getBooleanExtra("LOAD_FOR_SHOW", false);
			this.campaign = (OcmCampaign) i.getSerializableExtra("campaign");
			if (campaign != null) {
				if (loadForShow) {
					showCampaign();
				}
				else {
					loadCampaign();
				}
			}
		}
		else { // No campaign was passed to the activity
			closeOverlay();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		this.isRefresh = true;
	}

	@Override
	protected void onResume() {

		super.onResume();
		this.sendBroadcast (new Intent ("ad_shown_broadcast_action"));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		// Sent only when a campaign was received, whether it was shown, preloaded or rejected.
		if (this.campaign != null) { 
			Bundle aBundle = new Bundle();
			aBundle.putSerializable ("campaign", this.campaign);	
			ITKSvc.sendMessage(this, 27000, 2, aBundle);	

		}
	}

	private void findViews() {
		
		this.webView = (OverlayWebView) this.findViewById(IdRes.overlay_web_view);
		this.mainLayout = (RelativeLayout) findViewById(IdRes.overlay_main_layout);
	}

	/**
	 * Loads campaign html into the web view
	 * This is used when the overlay activity is asked to preload the campaign and not show it
	 */
	private void loadCampaign() {

		this.webView.loadCampaign(this.campaign, false, new OverlayCloseCallback(this));
	}
	
	private void showCampaign() {
		
		boolean showCampaign = true;
		boolean isNetworkAvailable = ServerConfig.isNetworkAvailable(this);
		boolean isLandscapeMode = isLandscape();		
		boolean isLargeScreen = isLargeScreen(this);
		
		// A fresh start while another overlay is displayed is rejected; a refresh of this one is
		// allowed.
		if (!this.isRefresh && OverlayTracker.isDisplayed) {			
			showCampaign = false;			
			OverlayTracker.track(this, this.campaign, OcmStage.DISPLAY, OverlayErrorCode.OVL_ALREADY_DISPLAYED);
		}

		// Each failed check is tracked on its own, so one start can record several error codes.
		if (!isNetworkAvailable) {
			showCampaign = false;			
			OverlayTracker.track(this, this.campaign, OcmStage.DISPLAY, OverlayErrorCode.NO_NETWORK);
			
			if (this.campaign.isDdeEvent) {
				Toast.makeText(getApplicationContext(), StringRes.dde_overlay_no_network, Toast.LENGTH_LONG).show();
			}
			
			// Reporting that the overlay could not be shown because there is no network
			if (campaign.ecyc_cc != null && campaign.ecyc_cc > 0 && campaign.ecyc_aa != null && campaign.ecyc_aa > 0) {
				Bundle args = new Bundle();
				args.putInt("CAMPAIGN_ID", this.campaign.id);
				ITKSvc.sendMessage(getApplicationContext(), 27000, 9, args);
			}
		}		
		
		if (isLandscapeMode && !isLargeScreen) {
			showCampaign = false;			
			OverlayTracker.track(this, this.campaign, OcmStage.DISPLAY, OverlayErrorCode.LANDSCAPE_MODE);			
		}
		
		if (showCampaign) {

			this.webView.loadCampaign(this.campaign, true, new OverlayShowCallback(this, isLargeScreen, isLandscapeMode));
		}
		else {
			closeOverlay();
		}
	}

	/**
	 * Worked example (portrait, ratio 80, image 400x600): height = round(0.8*600) = 480, width =
	 * 480/(600/400) = 320. Landscape adds 15% to the width. imageWidth and imageHeight must be
	 * non-zero.
	 */
	final void sizeWebView(ViewGroup.LayoutParams lp, int imageWidth, int imageHeight) {

		float wvHeightRatio = this.getResources().getInteger((isLandscape()?IntegerRes.overlay_web_view_height_ratio_landscape :
			IntegerRes.overlay_web_view_height_ratio_portrait)) / 100f;
		
		int wvHeight;
		int wvWidth;
		if (isLandscape()) {
			wvHeight = Math.round (wvHeightRatio * imageHeight);
			wvWidth = (int)(wvHeight / ((float)imageWidth / imageHeight));
			wvWidth = (int) (wvWidth + (wvWidth * 0.15f));
		}
		else {
			wvHeight = Math.round (wvHeightRatio * imageHeight);
			wvWidth = (int)(wvHeight / ((float)imageHeight / imageWidth));
		}
		lp.height = wvHeight;
		lp.width = wvWidth;
	}
			
	private boolean isLandscape() {

		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onBackPressed() {
		
		closeOverlay();
		
		// Tracking the operation
		OverlayTracker.track(this, this.campaign, OcmStage.DISPLAY, OverlayErrorCode.OVL_BACK_BUTTON_CLICK);
	}	

	/**
	 * Clears the shared displayed flag before finishing so the next campaign may be shown.
	 */
	final void closeOverlay() {

		OverlayTracker.isDisplayed = false;
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		
		// Phones close the overlay instead of rotating; other changes reload the campaign.
		if (!isLargeScreen(this) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape mode is allowed only for tablets for phones we should not switch to landscape mode
			closeOverlay();
		}
		else {
			// The orientation is different: hide the web view and show the campaign again
			this.webView.setVisibility(View.GONE);
			// Without this, showCampaign would reject the current overlay as already displayed.
			this.isRefresh = true; // Ensuring that the overlay would not be closed because it is already displayed
			showCampaign();
		}
	}
}
