/*
 * Shows an app wall detail screen in one of two modes, chosen in onCreate from the manager's
 * screen type. One mode is a magazine article, taken from the manager's article list by the index
 * in the intent extras. The other is a list of one category's ads; the featured category uses an
 * article-style adapter. The theme name held by AppWallManager sets the window theme and the list
 * selector and dividers. List clicks and the article's download button both report a click to
 * analytics, then call AppWallViewUtils.openLink with the shared web view.
 */
package com.ixvozo.appwall;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvozo.appwall.adapter.AdObjAdapter;
import com.ixvozo.appwall.adapter.ArticleAdapter;
import com.ixvozo.appwall.util.AppWallAnalytics;
import com.ixvozo.appwall.util.AppWallViewUtils;
import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.data.ArticleObj;

import java.util.ArrayList;

public class AppWallDescriptionActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Category name from the intent extras, also used as the analytics screen name.
	 */
	private String	category;
	private ListView	adsList;
	private TextView titleView;
	private ArticleAdapter articleAdapter;
	/**
	 * Set only by loadCategory; onItemClick uses whether it is null to tell a category list from
	 * the featured list.
	 */
	private AdObjAdapter	adapter;
	/**
	 * Stays 0 when the intent has no extras, so the first article is shown.
	 */
	private int articleIndex;
	/**
	 * Created in onCreate and passed to openLink on every click, from both the list and the
	 * download button.
	 */
	WebView	webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
		 * Hide the title
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/*
		 * Get intent extras
		 */
		Bundle bundle = this.getIntent().getExtras();
		String type = AppWallManager.getScreenType();

		/*
		 * Load theme
		 */
		this.applyTheme();

		// Theme and window feature are set before super.onCreate and before any content view
		// exists, because Android applies them only to the window and views created afterwards.
		super.onCreate(savedInstanceState);

		/*
		 * Init web view
		 */
		webView = new WebView(this);

		// Magazine mode ignores any category extra and shows one article; every other screen type
		// goes through the category path.
		if (type.equals(AppWallConstants.SCREEN_MAGAZINE)) {
			// Magazine article
			this.loadArticle(bundle);
		} else {
			// By category
			this.loadFromBundle(bundle);
		}
	}

	/**
	 * The layout is inflated before the extras are checked, so the list and title views exist even
	 * with no extras; in that case the screen stays empty and nothing is tracked.
	 */
	private void loadFromBundle(Bundle bundle) {
		setContentView(LayoutResources.appwall_categories_description);
		adsList = ((ListView) findViewById(IdResources.appwall_ads_list));
		titleView = (TextView) findViewById(IdResources.appwall_title);
		
		if (bundle != null) {
			category = bundle.getString(AppWallConstants.EXTRA_CATEGORY);

			// Analytics
			AppWallAnalytics.trackScreen(category);

			// The featured category is filled from the manager's featured ads; any other name
			// loads that category's ads.
			if (category.equals(AppWallConstants.CATEGORY_FEATURED)) {
				showFeaturedAds();
			} else {
				loadCategory(category);
			}

			hideDividers();
		}
	}
	
	/**
	 * The article is looked up by position in the manager's shared list, so the index sent by the
	 * caller must match that list's current order.
	 */
	private void loadArticle(Bundle bundle) {
		setContentView(LayoutResources.appmag_article_description);
		
		if (bundle != null) {
			articleIndex = bundle.getInt(AppWallConstants.EXTRA_ARTICLE_INDEX);
		}
		
		// Get the article object by its index
		ArticleObj article = (ArticleObj) AppWallManager.getArticles().get(articleIndex);
		
		// Analytics
		AppWallAnalytics.trackScreen(AppWallConstants.SCREEN_ARTICLE);
		
		TextView magText = (TextView) findViewById(IdResources.appmag_title);
		TextView title = (TextView) findViewById(IdResources.appmag_article_title);
		TextView subtitle = (TextView) findViewById(IdResources.appmag_article_subtitle);
		TextView content = (TextView) findViewById(IdResources.appmag_article_text);
		TextView appName = (TextView) findViewById(IdResources.appmag_source_title);
		ImageView articleImg = (ImageView) findViewById(IdResources.appmag_article_image);
		ImageView appImg = (ImageView) findViewById(IdResources.appmag_source_logo);
		ImageButton downloadButton = (ImageButton) findViewById(IdResources.appwall_btn);
		
		title.setText(article.title);
		// Only the body text gets this light typeface; the title and subtitle keep the layout's
		// font.
		Typeface typeface = AppWallViewUtils.getTypeface(RawResources.roboto_light);
		AppWallManager.getLogoLoader().displayImage(article.sourceLogoUrl, appImg);

		magText.setText(article.magazineTitle);
		appName.setText(article.sourceTitle);

		subtitle.setText(article.subtitle);
		// The body is stored as HTML and rendered through Html.fromHtml, so tags become styled
		// spans instead of showing as text.
		content.setText(Html.fromHtml(article.text));
		content.setTypeface(typeface);

		AppWallManager.getImageLoader().displayImage(article.imageUrl, articleImg);

		/*
		 * Set on click listener
		 */
		downloadButton.setOnClickListener(this);
		
		// Set the article obj as tag to the button
		downloadButton.setTag(article);
		
		// Only the article layout holds the scroll view and gap views that setupScrollbar looks
		// up, so it is called from this path alone.
		setupScrollbar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuResources.appwall_start, menu);
		return true;
	}

	/**
	 * Gives the adapter its own list filled with the category's ads; only the light and dark
	 * themes get a custom selector, so Holo themes keep the platform default.
	 */
	public void loadCategory(String category) {
		ArrayList<AdObj> list = new ArrayList<AdObj>();
		list.addAll(AppWallManager.getAds(category));

		titleView.setText(category);
		adapter = new AdObjAdapter(this);
		adapter.setItems(list);

		if (AppWallManager.getThemeName().equals(AppWallConstants.THEME_LIGHT)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_light);
		} else if (AppWallManager.getThemeName().equals(AppWallConstants.THEME_DARK)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_dark);
		}

		adsList.setAdapter(adapter);
		adsList.setOnItemClickListener(this);
	}

	public void showFeaturedAds() {
		ArrayList<AdObj> list = new ArrayList<AdObj>();
		list.addAll(AppWallManager.getFeaturedAds());

		titleView = (TextView) findViewById(IdResources.appwall_title);
		titleView.setText(AppWallConstants.CATEGORY_FEATURED);

		// The featured ads use the article adapter and leave adapter null, which is how
		// onItemClick later recognises this mode.
		articleAdapter = new ArticleAdapter(this);
		articleAdapter.setItems(list);

		if (AppWallManager.getThemeName().equals(AppWallConstants.THEME_LIGHT)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_light);
		} else if (AppWallManager.getThemeName().equals(AppWallConstants.THEME_DARK)) {
			adsList.setSelector(DrawableResources.appwall_list_selector_dark);
		}

		adsList.setAdapter(articleAdapter);
		adsList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AdObj obj;
		// With a category adapter the ad comes from the adapter and is labelled with its category.
		// Otherwise the position is looked up in the manager's featured list again, which must
		// still be in the order shown, and is labelled as featured.
		if (adapter != null) {
			obj = (AdObj) adapter.getItem(position);
			AppWallAnalytics.trackEvent(AppWallConstants.EVENT_CLICK, obj.id, obj.category, Long.valueOf(position));
		} else {
			obj = (AdObj) AppWallManager.getFeaturedAds().get(position);
			AppWallAnalytics.trackEvent(AppWallConstants.EVENT_CLICK, obj.id, AppWallConstants.LABEL_FEATURED, Long.valueOf(position));
			
		}
		AppWallViewUtils.openLink(view.getContext(), webView, obj.url, obj.id);
	}

	@Override
	public void onClick(View v) {
		// The tag is the ArticleObj set on the download button in loadArticle, the only view this
		// activity registers with this listener.
		ArticleObj obj = (ArticleObj) v.getTag();
		
		if(AppWallManager.DEBUG){
			Log.d("AppWallCategoriesActivity", obj.title + " first: "+obj.url);
		}
		
		// Analytics
		AppWallAnalytics.trackEvent(AppWallConstants.EVENT_CLICK, obj.id, obj.sourceTitle, null);
		
		AppWallViewUtils.openLink(v.getContext(), webView, obj.url, obj.id);
	}
	
	private void setupScrollbar() {
		final ScrollView scrollView = (ScrollView) findViewById(IdResources.appmag_scrollView);
		final View gap = findViewById(IdResources.gap);
		// params is the gap's own layout params object; updateScrollbar changes its width and
		// passes it back through setLayoutParams so the gap is laid out again.
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gap.getLayoutParams();
		/*
		 * Set scroll listener
		 */
		ScrollbarUpdater runnable = new ScrollbarUpdater(this, scrollView, gap, params);
		// The updater holds the same scroll view, gap and params that updateScrollbar takes, and
		// the touch listener is given that updater.
		scrollView.setOnTouchListener(new ScrollTouchListener(this, scrollView, runnable));	}
	
	/*
	 * Updates the scroll bar according to the percentage of the page read
	 */
	void updateScrollbar(ScrollView scrollView, View gap, RelativeLayout.LayoutParams params) {

		int scrollY = scrollView.getScrollY();
		int scrollViewHeight = scrollView.getMeasuredHeight();

		View childAt = scrollView.getChildAt(0);
		// Scrollable distance is the child's height minus the visible height, which is the largest
		// scrollY the view can reach.
		int scrollViewContentHeight = childAt.getMeasuredHeight() - scrollViewHeight;

		// Example: scrollY 300, visible height 500 and content 1500 give a scrollable distance of
		// 1000 and 30 percent; with a 200 px maximum bar the gap width becomes 60 px.
		float scrollPercentage = ((float) scrollY / (float) scrollViewContentHeight) * 100;

		// Positions outside 0 to the scrollable distance leave the bar as it was.
		if (scrollY < 0 || scrollY > scrollViewContentHeight) {
			return;
		}

		float runBarMaxLength = getResources().getDimensionPixelSize(DimenResources.scrollbar_max_horizontal);
		// dpToPx(0) is always 0, so this minimum adds nothing to the width.
		float runBarMinLength = dpToPx(0);
		// Calculate the current length by the percentage
		float runBarLength = runBarMaxLength * scrollPercentage / 100;
		params.width = (int) runBarLength + (int) runBarMinLength;

		gap.setLayoutParams(params);
	}
	
	public float dpToPx(float dp) {
		// Scales by the density against the 160 dpi baseline; at 320 dpi, 10 dp becomes 20 px.
		float scale = getResources().getDisplayMetrics().densityDpi / 160f;
		return scale * dp;
	}
	
	/**
	 * Light and dark names match exactly and Holo names ignore case; an unrecognised name calls no
	 * setTheme and keeps the activity's existing theme.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyTheme() {
		// Check if we are in light theme
		String theme = AppWallManager.getThemeName();
		if (theme.equals(AppWallConstants.THEME_LIGHT)) {
			setTheme(StyleResources.AppThemeLight);
		} else if (theme.equals(AppWallConstants.THEME_DARK)) {
			setTheme(StyleResources.AppThemeDark);
		}

		/*
		 * Handle Holo themes
		 */
		else if (theme.equalsIgnoreCase(AppWallConstants.THEME_HOLO_LIGHT)) {
			setTheme(StyleResources.AppThemeHoloLight);
		} else if (theme.equalsIgnoreCase(AppWallConstants.THEME_HOLO_DARK)) {
			setTheme(StyleResources.AppThemeHoloDark);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Dividers are removed only for the light and dark themes; Holo themes keep theirs.
	 */
	private void hideDividers() {
		String theme = AppWallManager.getThemeName();
		if (theme.equals(AppWallConstants.THEME_LIGHT) || theme.equals(AppWallConstants.THEME_DARK)) {
			adsList.setDivider(null);
			adsList.setDividerHeight(0);
		}
	}

}
