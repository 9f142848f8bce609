package com.ixvozo.toolkit.ads.ocm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ixvozo.toolkit.license.OcmCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class OverlayActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<OverlayActivity> show(int id) {
		// LOAD_FOR_SHOW with a campaign makes the activity load that campaign's overlay_uri.
		OcmCampaign campaign = new OcmCampaign();
		campaign.id = id;
		campaign.overlay_uri = "http://127.0.0.1/overlay/" + id;
		Intent intent = new Intent(app, OverlayActivity.class).putExtra("LOAD_FOR_SHOW", true).putExtra("campaign", campaign);
		return Robolectric.buildActivity(OverlayActivity.class, intent).create();
	}

	@Test
	public void overlayLoadsCampaignPageAndRejectsOtherPages() {
		ActivityController<OverlayActivity> controller = show(12);
		OverlayActivity overlay = controller.get();
		ShadowWebView webView = shadowOf(overlay.webView);
		// Robolectric's WebView never finishes a load by itself; this fires the page-loaded
		// callbacks.
		webView.performSuccessfulPageLoadClientCallbacks();
		controller.start().resume();
		assertEquals("http://127.0.0.1/overlay/12", webView.getLastLoadedUrl());
		// The title check has not run yet; it runs from the main looper.
		assertFalse(overlay.isFinishing());

		// the page loaded has not the overlay title, so it is not shown
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(overlay.isFinishing());
		assertFalse(OverlayTracker.isDisplayed);

		// closing reports the campaign to the overlay feature (27000)
		shadowOf(app).clearStartedServices();
		// The report is sent while the activity is torn down. Earlier starts were cleared, so the
		// next start is the report.
		controller.pause().stop().destroy();
		Intent report = shadowOf(app).getNextStartedService();
		assertEquals(27000, report.getIntExtra("__SAC", -1));
		assertEquals(2, report.getIntExtra("__SAC2", -1));
	}

	@Test
	public void overlayShowsPageWithOverlayTitleAndReportsImpressionsAndClicks() {
		ActivityController<OverlayActivity> controller = show(14);
		OverlayActivity overlay = controller.get();
		ShadowWebView webView = shadowOf(overlay.webView);
		webView.performSuccessfulPageLoadClientCallbacks();
		controller.start();
		// Robolectric renders no page: its WebView reports the last history entry as the title
		webView.pushEntryToHistory("avg-ocm");
		// Starts are cleared after start(), so the reports read below come from resume onward.
		shadowOf(app).clearStartedServices();
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(overlay.isFinishing());
		assertTrue(OverlayTracker.isDisplayed);
		Bundle shown = next27000(1);
		assertEquals(14, shown.getInt("ANALYTICS_INDEX"));

		// a click on the page's own link reports its impression value and its action, then closes
		webView.getWebViewClient().shouldOverrideUrlLoading(overlay.webView, "avg://IMPR=3#action=upgrade");
		assertEquals("3", next27000(1).getString("ANALYTICS_VALUE"));
		Bundle click = next27000(3);
		assertEquals("upgrade", click.getString("PREFORM_APP_ACTION"));
		assertEquals(14, click.getInt("BILLING_INDEX"));
		assertTrue(overlay.isFinishing());
		assertFalse(OverlayTracker.isDisplayed);
	}

	/**
	 * Skips starts meant for other features. If no report to 27000 is queued, this fails with a
	 * NullPointerException.
	 */
	private Bundle next27000(int command) {
		Intent report;
		do {
			report = shadowOf(app).getNextStartedService();
		} while (report.getIntExtra("__SAC", -1) != 27000);
		assertEquals(command, report.getIntExtra("__SAC2", -1));
		return report.getExtras();
	}

	@Test
	public void backClosesOverlay() {
		OverlayActivity overlay = show(13).start().resume().get();
		// Back finishes the overlay even when no page has loaded.
		overlay.onBackPressed();
		assertTrue(overlay.isFinishing());
	}
}
