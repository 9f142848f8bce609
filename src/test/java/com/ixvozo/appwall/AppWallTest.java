package com.ixvozo.appwall;

import static com.cydenex.ui.MainViewTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.data.ArticleObj;
import com.ixvozo.toolkit.task.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app wall fed by a feed server the test runs on 127.0.0.1, reached through the toolkit's
 * server address.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

	/**
	 * a1 and a2 are featured and have impression URLs; a3 and a4 are not. The categories are Games
	 * and Tools. Only a3 has its own url.
	 */
	static final String ADS = "\"ads\":["
			+ "{\"id\":\"a1\",\"category\":\"Games\",\"title\":\"Space Run\",\"impressionUrl\":\"http://imp/a1\",\"packageName\":\"com.example.spacerun\",\"description\":\"Run through space\",\"ratersCount\":120,\"rating\":4.5,\"isHot\":1,\"featured\":1},"
			+ "{\"id\":\"a2\",\"category\":\"Tools\",\"title\":\"Clean Up\",\"impressionUrl\":\"http://imp/a2\",\"packageName\":\"com.example.cleanup\",\"featured\":1},"
			+ "{\"id\":\"a3\",\"category\":\"Games\",\"title\":\"Puzzle Box\",\"packageName\":\"com.example.puzzle\",\"url\":\"market://details?id=com.example.puzzle\"},"
			+ "{\"id\":\"a4\",\"category\":\"Tools\",\"title\":\"Flash Light\",\"packageName\":\"com.example.flash\"}]";
	/**
	 * All three articles belong to one magazine. Only r2 has text and a source.
	 */
	static final String ARTICLES = "\"articles\":["
			+ "{\"id\":\"r1\",\"title\":\"Best games\",\"subtitle\":\"This week\",\"magazineTitle\":\"Weekly Picks\",\"label\":\"Games\"},"
			+ "{\"id\":\"r2\",\"title\":\"Clean your phone\",\"subtitle\":\"In two taps\",\"text\":\"<b>Free</b> space\",\"sourceTitle\":\"Clean Up\",\"magazineTitle\":\"Weekly Picks\",\"label\":\"Tools\"},"
			+ "{\"id\":\"r3\",\"title\":\"Light it\",\"magazineTitle\":\"Weekly Picks\",\"label\":\"Tools\"}]";

	HttpServer server;
	String oldServerUrl;
	/**
	 * Written on the test thread and read on the server's handler thread.
	 */
	volatile String feed;
	volatile int status = 200;
	/**
	 * Added to on the server thread and read on the test thread.
	 */
	final List<String> impressions = new CopyOnWriteArrayList<String>();
	/**
	 * Holds every feed answer until counted down, so the loading state can be seen. Once down,
	 * later fetches pass straight through.
	 */
	final CountDownLatch release = new CountDownLatch(1);
	ActivityController<AppWallStartActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port. Backlog 0 leaves the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/appwall", exchange -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				// The feed is still answered, with the interrupt flag kept.
				Thread.currentThread().interrupt();
			}
			byte[] body = feed.getBytes("UTF-8");
			// The status is sent first. A 500 still carries the feed as its body.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/imp", exchange -> {
			impressions.add(exchange.getRequestURI().getPath());
			// 204 with length -1 sends no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		// The address is static, so it is saved here and put back in tearDown.
		oldServerUrl = ServerConfig.defaultServerUrl;
		ServerConfig.defaultServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The manager is process-wide: it starts each test from the (new, empty) database.
		AppWallManager.setContext(RuntimeEnvironment.getApplication());
		AppWallManager.loadFromDatabase();
	}

	@After
	public void tearDown() {
		// Releases any handler still waiting before the server stops.
		release.countDown();
		server.stop(0);
		ServerConfig.defaultServerUrl = oldServerUrl;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the wall on the empty database and fetches the feed with its refresh button. */
	AppWallStartActivity startAndRefresh(String screen) throws Exception {
		return startAndRefresh(screen, ADS + "," + ARTICLES);
	}

	AppWallStartActivity startAndRefresh(String screen, String items) throws Exception {
		feed = ("{\"screen\":\"" + screen + "\"," + items + "}").replace("http://imp/", ServerConfig.defaultServerUrl + "imp/");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWallStartActivity.class);
		intent.putExtra(AppWallConstants.KEY_THEME, AppWallConstants.THEME_LIGHT);
		controller = Robolectric.buildActivity(AppWallStartActivity.class, intent).setup();
		AppWallStartActivity activity = controller.get();
		assertEquals("No recommendations yet", text(activity, IdResources.appwall_empty));
		assertEquals(View.VISIBLE, activity.findViewById(IdResources.refresh).getVisibility());

		activity.findViewById(IdResources.refresh).performClick();
		idle();
		// The server holds the feed back: the wall shows that it is loading.
		assertEquals("Loading recommendations...", text(activity, IdResources.appwall_empty));
		assertEquals(View.GONE, activity.findViewById(IdResources.refresh).getVisibility());

		release.countDown();
		// The fetch runs on another thread. The loop polls up to 1000 × 10 ms ≈ 10 s, running the
		// main looper so results posted back are delivered.
		for (int i = 0; i < 1000 && AppWallManager.getState() == AppWallConstants.STATE_LOADING; i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
		return activity;
	}

	@Test
	public void listLayoutShowsFeaturedPagerAdsAndCategories() throws Exception {
		AppWallStartActivity activity = startAndRefresh(AppWallConstants.SCREEN_LIST);

		ListView list = (ListView) activity.findViewById(IdResources.appwall_ads_list);
		assertEquals(1, list.getHeaderViewsCount());
		ListAdapter ads = list.getAdapter();
		// Header plus the two ads that are not featured. Position 0 is the header, so Puzzle Box
		// is at 1.
		assertEquals(3, ads.getCount());
		assertEquals("Puzzle Box", ((AdObj) ads.getItem(1)).title);
		assertEquals("Flash Light", ((AdObj) ads.getItem(2)).title);
		ViewPager pager = (ViewPager) activity.findViewById(IdResources.appwall_pager);
		// Two featured ads give two pages and two pagination dots.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Space Run", text(pager, IdResources.appwall_item_title));
		assertEquals(2, ((LinearLayout) activity.findViewById(IdResources.appwall_pagination)).getChildCount());
		// The first featured ad is shown once, and so reported once.
		settle();
		assertEquals(Arrays.asList("/imp/a1"), impressions);

		// The categories tab lists each category once, also when it is opened again.
		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(IdResources.tabhost);
		tabs.setCurrentTab(1);
		idle();
		tabs.setCurrentTab(0);
		idle();
		tabs.setCurrentTab(1);
		idle();
		ListView categories = (ListView) activity.findViewById(IdResources.appwall_ads_list);
		assertEquals(3, categories.getCount());
		assertEquals("Featured", categories.getItemAtPosition(0));
		assertEquals("Games", categories.getItemAtPosition(1));
		assertEquals("Tools", categories.getItemAtPosition(2));

		// A category opens the description screen with that category's ads.
		categories.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWallDescriptionActivity.class.getName(), next.getComponent().getClassName());
		AppWallDescriptionActivity description = Robolectric.buildActivity(AppWallDescriptionActivity.class, next)
				.setup().get();
		assertEquals("Games", ((TextView) description.findViewById(IdResources.appwall_title)).getText().toString());
		ListView related = (ListView) description.findViewById(IdResources.appwall_ads_list);
		// Only one Games ad is listed, and clicking it opens its url.
		assertEquals(1, related.getCount());
		related.performItemClick(related.getAdapter().getView(0, null, related), 0, 0);
		assertEquals("market://details?id=com.example.puzzle",
				shadowOf(description).getNextStartedActivity().getDataString());
	}

	@Test
	public void listWithoutFeaturedAdsHeadsWithTheFirstAd() throws Exception {
		AppWallStartActivity activity = startAndRefresh(AppWallConstants.SCREEN_LIST, ADS.replace("\"featured\":1", "\"featured\":0"));

		ListView list = (ListView) activity.findViewById(IdResources.appwall_ads_list);
		// Nothing is featured, so there is no pager and the head shows the first ad, Space Run,
		// with its raters and hot mark.
		assertEquals(4, list.getCount());
		assertEquals("Space Run", text(activity, IdResources.appwall_item_title));
		assertEquals("120 Ratings", text(activity, IdResources.appwall_raters));
		assertEquals(View.VISIBLE, activity.findViewById(IdResources.appmag_hot).getVisibility());
		activity.findViewById(IdResources.appwall_download_btn).performClick();
		// a1 has no url, so the market page comes from its packageName.
		assertEquals("market://details?id=com.example.spacerun",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void magazineArticleOpensItsDescription() throws Exception {
		AppWallStartActivity activity = startAndRefresh(AppWallConstants.SCREEN_MAGAZINE);

		GridView grid = (GridView) activity.findViewById(IdResources.appmag_articles);
		// The magazine's title row, the first article over a whole row, then one cell an article.
		assertEquals(6, grid.getCount());
		// Grid position 4 is article index 1 of the feed, and the intent passes that index on.
		assertEquals("Clean your phone", ((ArticleObj) grid.getItemAtPosition(4)).title);

		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, next.getIntExtra(AppWallConstants.EXTRA_ARTICLE_INDEX, -1));
		AppWallDescriptionActivity description = Robolectric.buildActivity(AppWallDescriptionActivity.class, next)
				.setup().get();
		assertEquals("Weekly Picks", text(description, IdResources.appmag_title));
		assertEquals("Clean your phone", text(description, IdResources.appmag_article_title));
		assertEquals("In two taps", text(description, IdResources.appmag_article_subtitle));
		// The text's HTML is rendered, so the tags are gone.
		assertEquals("Free space", text(description, IdResources.appmag_article_text));
		assertEquals("Clean Up", text(description, IdResources.appmag_source_title));
	}

	@Test
	public void pauseAndResumeKeepOneReceiverOfEachUpdate() throws Exception {
		startAndRefresh(AppWallConstants.SCREEN_LIST);
		controller.pause().resume();
		idle();
		// One receiver each after pause and resume shows that pause unregistered what resume
		// registers again.
		assertEquals(1, receivers(AppWallConstants.ACTION_DATA_UPDATED));
		assertEquals(1, receivers(AppWallConstants.ACTION_ADS_UPDATED));
		controller.pause().stop();
		assertEquals(0, receivers(AppWallConstants.ACTION_DATA_UPDATED));
		assertEquals(0, receivers(AppWallConstants.ACTION_ADS_UPDATED));
	}

	static int receivers(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
	}

	@Test
	public void restoredListFragmentTakesItsTabsAndPagesAlongWhenRemoved() throws Exception {
		startAndRefresh(AppWallConstants.SCREEN_LIST);
		// Recreating restores the fragments from saved state.
		AppWallStartActivity activity = controller.recreate().get();
		idle();
		FragmentManager manager = activity.getSupportFragmentManager();
		manager.beginTransaction().remove(manager.findFragmentById(com.cydenex.R.id.appwall_list_fragment)).commit();
		manager.executePendingTransactions();
		// Removed fragments may leave null slots. Any entry that is not null is a fragment left
		// behind.
		for (Fragment left : manager.getFragments())
			assertNull(left);
	}

	@Test
	public void failedFetchLeavesTheRefreshOffer() throws Exception {
		// A 500 makes the fetch fail, and the state goes back to off.
		status = 500;
		AppWallStartActivity activity = startAndRefresh(AppWallConstants.SCREEN_LIST);

		assertEquals(AppWallConstants.STATE_OFF, AppWallManager.getState());
		assertEquals("No recommendations yet", text(activity, IdResources.appwall_empty));
		assertEquals(View.VISIBLE, activity.findViewById(IdResources.refresh).getVisibility());
		assertTrue(AppWallManager.getAds().isEmpty());
	}

	static String text(android.app.Activity activity, int id) {
		// Searches the whole window, so views inside fragments are found too.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
