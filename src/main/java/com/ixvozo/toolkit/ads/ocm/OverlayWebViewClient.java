package com.ixvozo.toolkit.ads.ocm;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.license.OcmCampaign;

/**
 * Web view client for one campaign, used both to preload a page and to display it, as told by the
 * display flag.
 */
class OverlayWebViewClient extends WebViewClient {

	final OverlayWebView webView;
	final OcmCampaign campaign;
	final OverlayCallback listener;
	final boolean display;
		
	OverlayWebViewClient(OverlayWebView webView, OcmCampaign campaign, OverlayCallback listener, boolean display) {
		this.webView = webView;
		this.campaign = campaign;
		this.listener = listener;
		this.display = display;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		//don't override when page is not complete
		if (!webView.isPageReady) {
			view.loadUrl(url);			
		
		//process the url only when the page load was completed
		} else {
		
			boolean closeOverlay = false;
					
			try {
				
				if (url.startsWith("avg://")) {	
					
					String data = url.substring("avg://".length());
					
					for (String param : data.split("#")) {
						
						// Parts without exactly one '=' or with an unknown name are skipped
						// without error.
						String[] arr = param.split("=");
						
						Bundle attr = new Bundle();
						
						//url has a custom schema with 'avg' host
						if(arr.length == 2 && arr[0].equals("IMPR")) {
							
							Bundle ttData = new Bundle();
							ttData.putInt("ANALYTICS_INDEX", campaign.id);
							ttData.putString("ANALYTICS_VALUE", arr[1]);
							ITKSvc.sendMessage(webView.getContext(), 27000, 1, ttData);
							continue;
							
							
						} else if(arr.length == 2 && arr[0].equals("link")) {
							
							// For "link" the whole "link=value" part is passed on, not just the
							// value.
							attr.putString("PREFORM_APP_ACTION", param);
							ITKSvc.sendMessage(webView.getContext(), 27000, 3, attr);
							continue;
							
						} else if(arr.length == 2 && arr[0].equals("action")) {
							
							attr.putString("PREFORM_APP_ACTION", arr[1]);
							attr.putInt("BILLING_INDEX", campaign.id);
							ITKSvc.sendMessage(webView.getContext(), 27000, 3, attr);
							continue;
						}
					}
					
					closeOverlay = true;
					
				} else {
					view.loadUrl(url);			
				}
				
			} catch (Exception e) {
				Logger.logException(e);
			}
			
			// An exception while parsing leaves closeOverlay false, so the overlay stays open.
			if (closeOverlay && listener != null) {
				listener.onClose();
			}
		}
				
		// Always true: every URL was either loaded here or consumed as a command.
		return true;				
	}
		
	@Override
	public void onPageFinished(WebView view, String url) {
		
		//only check for valid page title if no error occurred earlier
		if (!webView.hasError) {
			// A valid overlay page must have the title "avg-ocm"; any other title counts as an
			// invalid page.
			if ("avg-ocm".equals(webView.getTitle())) {
				//success flow - switch the displayed ad to the default cache mode
				if (display) {
					webView.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				}
				
				//call back to notify the web view has finished loading 
				if (listener != null) {
					listener.onLoaded(true);
				}
				
				// Set after onLoaded, so link clicks are intercepted only once the page is known
				// to be valid.
				webView.isPageReady = true;
				
			} else {
				if (listener != null) {
					OverlayTracker.trackError(webView.getContext(), campaign, (display ? OcmStage.DISPLAY : OcmStage.PRELOAD), OverlayErrorCode.INVALID_PAGE_TITLE);
					listener.onLoaded(false);
				}
			}
		}
		
		//destroy this web view as it's no longer needed (only for preload case)
		if (!display) {
			webView.destroy();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.logMessage("OverlayLog Error code: " + errorCode + "  Descrpition :" + description + " Error in url :" + failingUrl);	
		webView.hasError = true;
		OverlayTracker.trackError(webView.getContext(), campaign, (display ? OcmStage.DISPLAY : OcmStage.PRELOAD), webView.toErrorCode(errorCode));
	}
}
