/*
 * Loads an OCM campaign's overlay page from campaign.overlay_uri into a WebView with JavaScript
 * and zoom controls off and wide-viewport overview layout on. The isShow flag picks the cache
 * mode: showing prefers the cached copy, while preloading uses the default policy so the page is
 * fetched into the cache. Page events go to an OverlayWebViewClient built with this view, the
 * campaign, the caller's OverlayCallback and isShow, and toErrorCode turns WebViewClient error
 * constants into OverlayErrorCode values.
 */
package com.ixvozo.toolkit.ads.ocm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvozo.toolkit.license.OcmCampaign;

public class OverlayWebView extends WebView{	
	
	boolean isPageReady = false;
	boolean hasError = false;
	
	WebSettings settings; 

	public OverlayWebView(Context context) {
		
		this(context, null);
	}

	public OverlayWebView(Context context, AttributeSet attrs) {
		
		// Passes the platform default web view style, so the view looks like a plain WebView
		// inflated from XML.
		this(context, attrs, android.R.attr.webViewStyle);
	}
	
	public OverlayWebView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		// In the layout editor preview the settings are not fetched and stay null.
		if (this.isInEditMode()) {
			
			return;
		}
		else {
			
			settings = this.getSettings();
		}			
	}
	
	public void loadCampaign (OcmCampaign campaign, boolean isShow, final OverlayCallback callback) {
		// A null campaign does nothing: no page load and no callback.
		if (campaign != null) { 
			this.settings.setLoadsImagesAutomatically(true);
			this.settings.setJavaScriptEnabled(false);
			this.settings.setBuiltInZoomControls(false);
			this.settings.setUseWideViewPort(true);
			this.settings.setLoadWithOverviewMode(true);
			
			if (isShow) { // Show the HTML from the local cache when available
				this.settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			else { // Not show - the HTML is downloaded and prepared in the cache
				this.settings.setCacheMode(WebSettings.LOAD_DEFAULT);				
			}
			
			this.setVerticalScrollBarEnabled (true);
			this.setHorizontalScrollBarEnabled (true);
			this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			this.setFocusable(false);
			// Each call installs a new client, replacing any earlier one, before loadUrl starts
			// the load that this client will observe.
			this.setWebViewClient(new OverlayWebViewClient(this, campaign, callback, isShow));
			this.loadUrl(campaign.overlay_uri);
		}
	}

	/**
	 * Unlisted codes fall to WV_ERROR_UNKNOWN, the same result as ERROR_UNKNOWN; for example,
	 * ERROR_TIMEOUT yields WV_ERROR_TIMEOUT.
	 */
	final OverlayErrorCode toErrorCode (int wvErrorCode) {
		
		OverlayErrorCode ec;
		
		switch (wvErrorCode) { 
			case WebViewClient.ERROR_AUTHENTICATION: ec = OverlayErrorCode.WV_ERROR_AUTHENTICATION; break;
			case WebViewClient.ERROR_BAD_URL: ec = OverlayErrorCode.WV_ERROR_BAD_URL; break;
			case WebViewClient.ERROR_CONNECT: ec = OverlayErrorCode.WV_ERROR_CONNECT; break;
			case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE: ec = OverlayErrorCode.WV_ERROR_FAILED_SSL_HANDSHAKE; break;
			case WebViewClient.ERROR_FILE: ec = OverlayErrorCode.WV_ERROR_FILE; break;
			case WebViewClient.ERROR_FILE_NOT_FOUND: ec = OverlayErrorCode.WV_ERROR_FILE_NOT_FOUND; break;
			case WebViewClient.ERROR_HOST_LOOKUP: ec = OverlayErrorCode.WV_ERROR_HOST_LOOKUP; break;
			case WebViewClient.ERROR_IO: ec = OverlayErrorCode.WV_ERROR_IO; break;
			case WebViewClient.ERROR_PROXY_AUTHENTICATION: ec = OverlayErrorCode.WV_ERROR_PROXY_AUTHENTICATION; break;
			case WebViewClient.ERROR_REDIRECT_LOOP: ec = OverlayErrorCode.WV_ERROR_REDIRECT_LOOP; break;
			case WebViewClient.ERROR_TIMEOUT: ec = OverlayErrorCode.WV_ERROR_TIMEOUT; break;
			case WebViewClient.ERROR_TOO_MANY_REQUESTS: ec = OverlayErrorCode.WV_ERROR_TOO_MANY_REQUESTS; break;
			case WebViewClient.ERROR_UNKNOWN: ec = OverlayErrorCode.WV_ERROR_UNKNOWN; break;
			case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: ec = OverlayErrorCode.WV_ERROR_UNSUPPORTED_AUTH_SCHEME; break;
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME: ec = OverlayErrorCode.WV_ERROR_UNSUPPORTED_SCHEME; break;
			default: ec = OverlayErrorCode.WV_ERROR_UNKNOWN; break;
		}
		
		return ec;
	}
}
