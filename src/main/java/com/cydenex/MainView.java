/*
 * Main screen of a file browser and archive tool. It shows one folder in either a list view or a
 * grid view, chosen by gridMode, and adds a places list on tablet layouts. Toolbar buttons, menus
 * and numbered dialogs start archive, extract, copy, move, rename and folder jobs on worker
 * threads. Workers report back through the callback interfaces, whose methods post Runnables to
 * handler so that results reach the views on the UI thread. The static viewState, kept in step
 * with viewStateStack, gates which actions may start, and backMove records locations for the Back
 * key. onCreate must load preferences and apply the theme before super.onCreate and before the
 * content view is inflated.
 */
package com.cydenex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydenex.adapter.FileEntry;
import com.cydenex.adapter.RowSettings;
import com.cydenex.appmanager.AppManagerA;
import com.cydenex.callback.ZipCallback;
import com.cydenex.callback.UnzipCallback;
import com.cydenex.callback.PackGZipCallback;
import com.cydenex.callback.UnpackGZipCallback;
import com.cydenex.callback.UngzipCallback;
import com.cydenex.callback.UntarCallback;
import com.cydenex.callback.UnbzipCallback;
import com.cydenex.callback.UnzipResultCallback;
import com.cydenex.callback.ZipResultCallback;
import com.cydenex.search.SearchUI;
import com.cydenex.tablet.ui.placeslist.PlaceItem;
import com.cydenex.tablet.ui.placeslist.PlacesAdapter;
import com.cydenex.tablet.ui.placeslist.PlacesAdapterFactory;
import com.cydenex.tablet.ui.placeslist.TabletExpListView;
import com.cydenex.tm.applist.TaskManagerMain;
import com.cydenex.util.AppSettings;
import com.cydenex.util.BackMoveEntry;
import com.cydenex.util.BzipExtractor;
import com.cydenex.util.CacheCleaner;
import com.cydenex.util.DirectoryCreator;
import com.cydenex.util.FileManager;
import com.cydenex.util.GzipExtractor;
import com.cydenex.util.MediaScannerNotifier;
import com.cydenex.util.MimeTypeHelper;
import com.cydenex.util.RarExtractor;
import com.cydenex.util.TarExtractor;
import com.cydenex.util.Utils;
import com.cydenex.util.ViewState;
import com.cydenex.util.ZipArchiver;
import com.ixvozo.toolkit.TKService;
import com.ixvozo.toolkit.ads.AdsManager;
import com.box.onecloud.android.OneCloudArchiveManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Stack;

/**
 * Implements every archive-result callback itself, so extractors and archivers can be given this
 * activity as their listener. Each result method runs on the worker's thread and only posts a
 * Runnable, leaving the UI work to the main looper.
 */
public final class MainView extends Activity implements Animation.AnimationListener, AdapterView.OnItemLongClickListener,
								ExpandableListView.OnChildClickListener,
								UnzipCallback, ZipCallback, PackGZipCallback, UnpackGZipCallback,
								UngzipCallback, UntarCallback, UnbzipCallback, UnzipResultCallback,
								ZipResultCallback {
	
	Button pasteButton;
	protected Button okFileOpBtn;
	/**
	 * Static, so it always refers to the button found by the most recently created instance in
	 * onCreate.
	 */
	public static Button checkAllButton;
	Button cancelButton;
	Button confirmButton;
	/**
	 * Only the view for the current mode is set up; the other one stays null. swapViewMode moves
	 * the browsing state across and nulls the view it leaves, so code that reaches one of these
	 * must first check gridMode or null.
	 */
	public UnZIPListView unzipLView;
	public UnZIPGridView unzipGView;
	/**
	 * Assigned to this at the very start of onCreate. Listeners and several methods here go
	 * through this static reference rather than through this.
	 */
	public static MainView mainView;
	/**
	 * Of these codes, CREATE_SHORTCUT and FAVOURITES have the same values as context menu ids 10
	 * and 99, and FAVOURITES is compared against item ids in onContextItemSelected.
	 */
	public static final int CREATE_ZIP = 0;
	public static final int FILE_PROPERTIES = 1;
	public static final int DELETE_FILE = 2;
	public static final int RENAME_FILE = 3;
	public static final int COPY_FILE = 4;
	public static final int MOVE_FILE = 5;
	public static final int CREATE_SHORTCUT = 10;
	public static final int FAVOURITES = 99;
	/**
	 * Locations to return to on Back. goToHomeFolder and openPlaceFolder push the current folder,
	 * level, scroll position and title, and onKeyUp pops them. An empty stack turns Back into the
	 * press-twice-to-exit path.
	 */
	protected Stack<BackMoveEntry> backMove = new Stack<BackMoveEntry>();
	public static final String EXTRA_ONE_CLOUD = "one_cloud";
	/**
	 * Nested modes. markUnzipState and its siblings, copy mode and the intent handlers push a
	 * state. Each reset or clear method pops once, then restores viewState to the new top, or to
	 * NEUTRAL_STATE when the stack is empty.
	 */
	protected Stack<ViewState> viewStateStack = new Stack<ViewState>();
	/**
	 * File chosen for copy, move or drop. pasteFile reads it to size the copy, so it must be set
	 * before pasteFile runs.
	 */
	File copySource;
	/**
	 * Current mode, shared as a static. Many actions, such as the refresh, disk-usage and
	 * background tasks and the multi-select menu, run only while it is NEUTRAL_STATE.
	 */
	public static ViewState viewState = ViewState.NEUTRAL_STATE;
	/**
	 * Action of the broadcast that refreshReceiver listens for. The receiver is registered only on
	 * API level 10 and below.
	 */
	public static final String ACTION_REFRESH = "com.cydenex.REFRESH";
	/**
	 * Must be non-empty for startArchiveTask to start; otherwise a toast is shown instead.
	 */
	String zipFolderName = "";
	/**
	 * Name appended to the target folder path by createFolder.
	 */
	String newFolderName = "";
	String extraText = "";
	/**
	 * Created while the activity is constructed on the main thread, so every post() here runs on
	 * the UI thread. Workers use it through showToast and the result callbacks.
	 */
	public Handler handler = new Handler();
	/**
	 * Static and set to null in onStop.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * Starts from Utils.isPhone in onCreate, but onCreate forces it to false when the inflated
	 * layout contains the folders list.
	 */
	public static boolean IS_PHONE;
	boolean isResumed = true;
	boolean sourceSelected = false;
	/**
	 * Adapter position of the item whose context menu was opened last. Dialogs 4 and 13 and the
	 * copy and move items index fileList with it.
	 */
	public int menuPos = 0;
    /**
     * Exists only with the phone custom title, so every use is guarded by IS_PHONE and a null
     * check.
     */
    protected ProgressBar titleProgressBar;
	private Button toolButton1;
	private Button toolButton2;
	private Button toolButton3;
	private Button toolButton4;
	private Button toolButton5;
	private Button toolButton6;
	private Button toolButton7;
	private Button toolButton8;
	private Button toolButton9;
	private Button toolButton10;
	private Button toolButton11;
	private TextView placeholderView;
	/**
	 * Kept so dialog 19 is not shown a second time while it is already on screen.
	 */
	private AlertDialog upgradeDialog;
	public TabletExpListView foldersListView;
	private TextView zipInfoView;
    String sdCardPath;
    private HorizontalScrollView horizontalScroll;
	public Handler mProgressHandler;
	/**
	 * Loaded from the private preference file by showRatingPromptIfNeeded. When true, dialog 19
	 * leaves out its rate button.
	 */
	private boolean rated;
	private AdsManager adsManager;
	/**
	 * Compared with the stored "version" value to decide which rating-prompt branch applies.
	 */
	int appVersion = 27;
	ImageView toggleIcon;
	private ActionBar actionBar;
	private TextView titleView;
	private boolean customTheme;
	private long startTime;
	TextView pathView;
	TextView infoView;
	/**
	 * True only when the list type setting is "icons". It is set by loadPreferences, and may
	 * change when preferences are reloaded in onResume.
	 */
	boolean gridMode;
	ImageButton dropButton;
	/**
	 * The private preference file is named by this number's decimal string, so with 1 the file
	 * name is "1".
	 */
	int prefsSuffix = 1;
    ZipArchiver zipArchiver;
    FileManager fileManager;
    /**
     * Bound in onStart and unbound in onStop.
     */
    private ServiceConnection serviceConnection = new ToolkitServiceConnection(this);
    private ScrollView scrollView;
    RarExtractor rarExtractor;
    GzipExtractor gzipExtractor;
    TarExtractor tarExtractor;
    BzipExtractor bzipExtractor;
	/**
	 * Multiply color filter for the toolbar button backgrounds. Only the two custom themes assign
	 * it.
	 */
	private int tintColor;

    /**
     * Separate handler that runs the folder-size updater of the properties dialog.
     */
    Handler dialogHandler;
    ErrorHelper errorHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first so that anything created below can reach the activity through the static
		// reference.
		mainView = this;
		
		IS_PHONE = Utils.isPhone(this);
		
		// With readAgain false, defaults are written only if they have never been set before.
		PreferenceManager.setDefaultValues(this, 2131034114, false);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Preferences must be loaded before applyTheme, because applyTheme reads
		// AppSettings.themeName. setTheme must then run before super.onCreate and setContentView
		// to take effect.
		loadPreferences(sharedPreferences);
		applyTheme();
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to be called before setContentView, so the custom title is
		// requested here and filled in after the layout is set.
		if (IS_PHONE && customTheme)
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	
		setContentView(2130903072);
		
		adsManager = (AdsManager)findViewById(R.id.advertising_banner_view);
		adsManager.a(this, AdScreen.eMainScreen.getId(), false);
		// Root of external storage. It serves as the home folder and as the start folder at level
		// 1.
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
		pathView = (TextView)findViewById(R.id.path_view);
		infoView = (TextView)findViewById(R.id.info_view);
		
		foldersListView = (TabletExpListView)findViewById(R.id.folders_list_view);
		
		// If the inflated layout has the folders list, the device is treated as a tablet whatever
		// Utils.isPhone returned.
		if (foldersListView != null)
			IS_PHONE = false;
		
		if (!IS_PHONE) {
			foldersListView.setOnChildClickListener(this);
			foldersListView.setOnItemLongClickListener(this);
			zipInfoView = (TextView)findViewById(R.id.zip_info_view);
			zipInfoView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the marquee scroll forever, so long paths keep cycling.
			zipInfoView.setMarqueeRepeatLimit(-1);
			zipInfoView.setSingleLine();
		}
		
		if (!IS_PHONE)
			setupPlacesList();
		
		// setFeatureInt must follow setContentView; it installs the custom title layout.
		if (IS_PHONE && customTheme)
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903073);
		
	    if (IS_PHONE && customTheme) {
	    	titleView = (TextView)findViewById(R.id.title_view);
	    	// The title is made 50 px narrower than the display, for example 430 px on a 480 px
	    	// wide screen, leaving room for the toggle section.
	    	titleView.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleView.setSelected(true);
			titleView.setMarqueeRepeatLimit(-1);
			titleView.setSingleLine();
		    toggleIcon = (ImageView)findViewById(R.id.toggle_icon);
		    // Tag 0 means the toolbar is expanded. onAnimationEnd reads this tag to decide whether
		    // to show or hide the toolbar.
		    toggleIcon.setTag(Integer.valueOf(0));
	        titleProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
	        titleProgressBar.setVisibility(View.INVISIBLE);
	        ((RelativeLayout)findViewById(R.id.toggle_section)).setOnClickListener(new TitleToggleListener(this));
	    }

	    // The same id, tool_bar, is cast to a HorizontalScrollView on phones and to a ScrollView
	    // on tablets with a custom theme.
	    if (IS_PHONE)
	    	horizontalScroll = (HorizontalScrollView)findViewById(R.id.tool_bar);
	    else if (!IS_PHONE && customTheme) {
        	scrollView = (ScrollView)findViewById(R.id.tool_bar);
	    	scrollView.setVisibility(View.VISIBLE);
	    }

	    // Only the view for the current mode is found and set up here. The other stays null until
	    // swapViewMode runs.
	    if (gridMode)
	    	setupGridView(sharedPreferences);
	    else
	    	setupListView(sharedPreferences);
	    
	    // Both calls need the active view and the toolbar views, so they run only after the layout
	    // and the view are in place.
	    setupDragListener();
	    
	    setupToolbarButtons();
	    
	    // A first start at level 1 with no folder yet opens the storage root and shows it as the
	    // title.
	    if ((gridMode && unzipGView.level == 1) && unzipGView.file == null) {
	    	setTitle(sdCardPath);
	    	unzipGView.file = new File(sdCardPath);
	    } else if ((!gridMode && unzipLView.level == 1) && unzipLView.file == null) {
	    	setTitle(sdCardPath);
	    	unzipLView.file = new File(sdCardPath);
	    }


	    // The confirm, cancel, check-all, file-op and paste buttons start hidden. The mark, copy
	    // and selection methods show them, and the reset and clear methods hide them again.
	    confirmButton = (Button)findViewById(R.id.confirm_button);
		confirmButton.setVisibility(View.GONE);
		
		confirmButton.setOnClickListener(new ConfirmButtonListener(this));

	    cancelButton = (Button)findViewById(R.id.cancel_button);
		cancelButton.setVisibility(View.GONE);
	    cancelButton.setOnClickListener(new CancelButtonListener(this));

	    checkAllButton = (Button)findViewById(R.id.check_all_button);
	    checkAllButton.setVisibility(View.GONE);
	    checkAllButton.setOnClickListener(new CheckAllButtonListener(this));

		okFileOpBtn = (Button)findViewById(R.id.file_op_button);
		okFileOpBtn.setVisibility(View.GONE);
		okFileOpBtn.setOnClickListener(new FileOpButtonListener(this));
	    
		pasteButton = (Button)findViewById(R.id.paste_button);
		pasteButton.setVisibility(View.GONE);
		pasteButton.setOnClickListener(new PasteButtonListener(this));
		
		// Blocks the main thread for 600 ms before startup continues.
		try {
			Thread.sleep(600);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		// Analytics
		com.ixvozo.toolkit.e.c.a(this, "ACTION_MAIN_SCREEN_DISPLAYED");
		
		// handleIntent returns true when a shortcut, view or search intent already set the folder
		// and refreshed. Otherwise it has already called refreshList(400), and this calls
		// refreshList with 900 as well.
		if (!handleIntent()) {
			if (gridMode)
				unzipGView.refreshList(900);
			else
				unzipLView.refreshList(900);
		}		
	}


	/**
	 * Chooses the theme from AppSettings.themeName. The two custom themes also set a tint and
	 * customTheme, while the two Holo names use platform themes. The first two names are compared
	 * case-sensitively and the Holo names case-insensitively. If no name matches, no theme is set
	 * and customTheme keeps its previous value.
	 */
	@SuppressLint("NewApi")
	private void applyTheme() {
		if (AppSettings.themeName.equals(AppSettings.themeDefault)) {
			setTheme(2131361937);
			tintColor = Color.WHITE;
			customTheme = true;
		} else if (AppSettings.themeName.equals(AppSettings.themeDark)) {
			setTheme(2131361938);
			tintColor = Color.DKGRAY;
			customTheme = true;
		} else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight)) {
			setTheme(android.R.style.Theme_Holo_Light);
			customTheme = false;
		} else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark)) {
			setTheme(android.R.style.Theme_Holo);
			customTheme = false;
		}
		// With a Holo theme on API level 11 or later, the action bar title is turned off, because
		// setTitle writes paths into this activity's own views.
		if (!customTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * Decides at random whether to show dialog 19, using state kept in the private preference
	 * file. The start date is stored once when it was missing. While notStarted is true or the
	 * stored version differs, the dialog shows once five days have passed and a roll of 1 to 10
	 * exceeds 8, a 2 in 10 chance. With a matching version and rated set, a roll of 10 (1 in 10)
	 * shows it.
	 */
	private void showRatingPromptIfNeeded() {
		SharedPreferences pref = getSharedPreferences(prefsSuffix + "", MODE_PRIVATE);
		boolean notStarted = pref.getBoolean("notStarted", true);
		boolean dateStartedEmpty = pref.getBoolean("dateStartedEmpty", true);
		int savedVersion = pref.getInt("version", 0);
		rated = pref.getBoolean("rated", false);

		// On the first run this stores startTime, which loadPreferences read from date_started and
		// which defaults to the current time when absent.
		if (dateStartedEmpty) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("date_started", startTime);
			editor.putBoolean("dateStartedEmpty", false);
			editor.commit();
		}

		// Restarts the date and marks notStarted again when the start record was empty, notStarted
		// was false and the stored version differs from appVersion.
		if (dateStartedEmpty && !notStarted && savedVersion != appVersion) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("date_started", System.currentTimeMillis());
			editor.putBoolean("notStarted", true);
			editor.commit();
		}

		if (!notStarted && savedVersion == appVersion) {
			if (!notStarted && rated) {
				int randomRating = new Random().nextInt(10) + 1;
				if (randomRating > 9)
					fileDialogs(19);
			}
		} else {
			// Whole days between the stored start and now. For example, a start six days ago gives
			// 6, which passes the five-day check.
			int diff = Utils.daysBetween(startTime, System.currentTimeMillis());
			int randomRating = new Random().nextInt(10) + 1;
			if (diff >= 5 && randomRating > 8) {
				fileDialogs(19);
			}
		}

	}

	/**
	 * One drag listener is created and given only to whichever view is active.
	 */
	private void setupDragListener() {
	    FileDragListener dragListener = new FileDragListener(this);
	    if (gridMode)
	    	unzipGView.setDragListener(dragListener);
	    else
	    	unzipLView.setDragListener(dragListener);
	}
	
	/**
	 * The activity is the context-menu listener, so long presses on rows reach onCreateContextMenu
	 * and onContextItemSelected. The shared preferences are handed over so that the view and
	 * onResume can reuse them.
	 */
	private void setupListView(SharedPreferences sharedPref) {
	    unzipLView = (UnZIPListView)findViewById(R.id.list_view);
	    unzipLView.setMainView(this);
	    unzipLView.setOnCreateContextMenuListener(this);
	    unzipLView.sharedPref = sharedPref;
	    unzipLView.setVisibility(View.VISIBLE);
	}
	
	private void setupGridView(SharedPreferences sharedPref) {
	    unzipGView = (UnZIPGridView)findViewById(R.id.grid_view);
	    unzipGView.setMainView(this);
	    unzipGView.setOnCreateContextMenuListener(this);
	    unzipGView.sharedPref = sharedPref;
	    unzipGView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called from onResume after a preference change switched gridMode and left the new mode's
	 * view null. The new view is set up, the old view's browsing state is copied field by field,
	 * and the old view is hidden and set to null. Some fields differ in name: the list view's
	 * pendingFileList, dragImageView and selectMode pair with the grid view's savedFileList,
	 * dragImage and inArchive.
	 */
	private void swapViewMode() {
		if (gridMode) {
			// gridMode is already true here, so the list view, which must still exist, is the
			// source of the copied state.
			setupGridView(unzipLView.sharedPref);
			unzipGView.checkAll = unzipLView.checkAll;
			unzipGView.file = unzipLView.file;
			unzipGView.fileList = unzipLView.fileList;
			unzipGView.oldFileList = unzipLView.oldFileList;
			unzipGView.selectedFileList = unzipLView.selectedFileList;
			unzipGView.savedFileList = unzipLView.pendingFileList;
			unzipGView.fla = unzipLView.fla;
			unzipGView.savedAdapter = unzipLView.savedAdapter;
			unzipGView.level = unzipLView.level;
			UnZIPGridView.showThumb = UnZIPListView.showThumb;
			unzipGView.position = unzipLView.position;
			unzipGView.lastVisiblePos = unzipLView.lastVisiblePos;
			unzipGView.dragImage = unzipLView.dragImageView;
			unzipGView.inArchive = unzipLView.selectMode;
			// Drag-and-drop flags are static on each view class, so they are copied class to
			// class.
			UnZIPGridView.DRAG_AND_DROP = UnZIPListView.DRAG_AND_DROP;
			UnZIPGridView.DROP_OPERATION = UnZIPListView.DROP_OPERATION;
			
			unzipLView.setVisibility(View.GONE);
			unzipLView = null;
		} else {
			setupListView(unzipGView.sharedPref);
			unzipLView.checkAll = unzipGView.checkAll;
			unzipLView.file = unzipGView.file;
			unzipLView.fileList = unzipGView.fileList;
			unzipLView.oldFileList = unzipGView.oldFileList;
			unzipLView.selectedFileList = unzipGView.selectedFileList;
			unzipLView.pendingFileList = unzipGView.savedFileList;
			unzipLView.fla = unzipGView.fla;
			unzipLView.savedAdapter = unzipGView.savedAdapter;
			unzipLView.level = unzipGView.level;
			UnZIPListView.showThumb = UnZIPGridView.showThumb;
			unzipLView.position = unzipGView.position;
			unzipLView.lastVisiblePos = unzipGView.lastVisiblePos;
			unzipLView.dragImageView = unzipGView.dragImage;
			unzipLView.selectMode = unzipGView.inArchive;
			UnZIPListView.DRAG_AND_DROP = UnZIPGridView.DRAG_AND_DROP;
			UnZIPListView.DROP_OPERATION = UnZIPGridView.DROP_OPERATION;

			unzipGView.setVisibility(View.GONE);
			unzipGView = null;
		}
	}
	
	/**
	 * The adapter is built with no extra place. Groups 0 and 1 are expanded, and the adapter is
	 * then set again through the TabletExpListView overload that takes a flag.
	 */
	private void setupPlacesList() {
		PlacesAdapter paa = PlacesAdapterFactory.createAdapter((Context) this, (PlaceItem) null);
		foldersListView.setAdapter(paa);
		foldersListView.expandGroup(0);
		foldersListView.expandGroup(1);
		foldersListView.setAdapter(paa, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// After a rotation the phone title width is recomputed from the new display width.
		adsManager.a(this, configuration);
		super.onConfigurationChanged(configuration);
		if (IS_PHONE && titleView != null)
			titleView.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
	}
	
	/**
	 * Back while an archive is being viewed leaves that state and clears the selection flag of
	 * whichever view exists. The first press of Back (repeat count 0) only sets backPressed;
	 * onKeyUp then navigates or exits. Back held down or other keys go to the platform.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && ((viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) || (viewState == ViewState.VIEW_RAR_ARCHIVE_STATE))) {
			resetViewState();
			if (unzipGView != null)
				unzipGView.inArchive = false;
			else if (unzipLView != null)
				unzipLView.selectMode = false;
		}
		// While the active view is in selection mode, Back is consumed here and in onKeyUp, so it
		// neither navigates nor exits.
		if ((gridMode && unzipGView.inArchive) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// back is consumed while selecting files
		} else if ((!gridMode && unzipLView.selectMode) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// back is consumed while selecting files
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPressed = true;
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	/**
	 * Set on key down, so onKeyUp acts only on a press that began in this activity.
	 */
	private boolean backPressed = false;
	/**
	 * True after the exit toast. A second Back then finishes the activity, and any other key-up
	 * clears it.
	 */
	private boolean exitPending = false;
	
	/**
	 * Three Back outcomes. With entries on backMove, the newest entry is popped and restored. With
	 * an empty stack, the first press shows a toast and arms exitPending. Once armed, the next
	 * Back finishes. For example, with an empty stack, press 1 gives a toast and press 2 closes
	 * the screen, but another key in between clears the arming.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if ((gridMode && unzipGView.inArchive) && keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else if ((!gridMode && unzipLView.selectMode) && keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		
		// The pop happens only if the active view is shown. If it is not, backPressed is still
		// cleared and the entry stays on the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed && backMove.size() > 0) {
			
			if (gridMode && unzipGView.isShown()) {

				if (IS_PHONE && titleProgressBar != null)
					titleProgressBar.setVisibility(View.VISIBLE);

				// The popped entry gives back the folder, level, scroll position and title. The
				// list is refreshed before setSelection scrolls to the saved position.
				BackMoveEntry bme = backMove.pop();
				unzipGView.file = bme.file;
				unzipGView.level = bme.level;
				unzipGView.position = bme.position;
				mainView.setTitle(bme.title);
				unzipGView.refreshList(0);
				unzipGView.setSelection(bme.position);

				exitPending = false;
			} else if (!gridMode && unzipLView.isShown()) {

				if (IS_PHONE && titleProgressBar != null)
					titleProgressBar.setVisibility(View.VISIBLE);

				BackMoveEntry bme = backMove.pop();
				unzipLView.file = bme.file;
				unzipLView.level = bme.level;
				unzipLView.position = bme.position;
				mainView.setTitle(bme.title);
				unzipLView.refreshList(0);
				unzipLView.setSelection(bme.position);

				exitPending = false;
			}
			backPressed = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && backPressed && backMove.size() == 0 && !exitPending) {
			showToast(2131165370, 1);
			exitPending = true;
		} else if (exitPending && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			exitPending = false;
			return super.onKeyUp(keyCode, event);
		}
		
		return true;
	}

	

	/**
	 * Shows the archive-name dialog only when the active view reports at least one file to pack;
	 * otherwise a toast is shown.
	 */
	final void onPackClicked() {
		if (gridMode)
		{
			if (unzipGView.getFilesToPack(true).size() > 0)
				fileDialogs(1);
			else
				showToast(2131165245, 1);
		}
		else
		{			
			if (unzipLView.getFilesToPack(true).size() > 0)
				fileDialogs(1);
			else
				showToast(2131165245, 1);
		}

			
	}

	/**
	 * Starts ArchiveTask on a new thread with the chosen name and type, and hides the selection
	 * buttons at once. An empty zipFolderName shows a toast and starts nothing.
	 */
	private void startArchiveTask(String archiveName, int archiveType) {
		if (zipFolderName.length() > 0) {
			
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);

			ArchiveTask archiveTask = new ArchiveTask(this, archiveName, archiveType);
			new Thread(archiveTask).start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
		} else {
			showToast(2131165247, 1);
		}
	}
	
	/**
	 * Runs FolderTask on its own thread for the given directory and shows the title spinner on
	 * phones.
	 */
	private void startFolderTask(File folder) {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		FolderTask folderTask = new FolderTask(this, folder);
		new Thread(folderTask).start();
	}

	/**
	 * A new FileManager is created and given the activity as its result listener before the task
	 * thread starts, so the job reports back through fileManagerResult.
	 */
	final void runFileManagerAction() {
		
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		
		fileManager = new FileManager(this);
		fileManager.setResultListener(mainView);
				
		FileManagerTask fileManagerTask = new FileManagerTask(this);
		Thread t = new Thread(fileManagerTask);
		t.start();
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);

	}

	/**
	 * Shows one of the numbered dialogs, each wired to its own listener class that receives this
	 * activity. Codes 0, 1, 2, 4, 5, 6, 7, 10, 11, 13, 14, 15, 17, 18 and 19 have cases; any other
	 * code shows nothing. Dialogs with an icon scale the drawable to FileEntry.iconSize square,
	 * for example 88 px at density 2 with row size 17.
	 */
	public void fileDialogs(int type) {
		android.graphics.Bitmap icon;
		BitmapDrawable bmd;
		
		switch (type) {
		case 0: //archive options
			new AlertDialog.Builder(this).
			setTitle(2131165235).
			setItems(2131623936,
					new NewArchiveOptionsListener(this)).
					create().
					show();
			break;
			
		case 1: //archive name
				// The scaled bitmap is wrapped in a BitmapDrawable so it can be used as the dialog
				// icon.
				icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837636), FileEntry.iconSize, FileEntry.iconSize, false);
				bmd = new BitmapDrawable(icon);
				EditText archiveNameField = new EditText(mainView);
				archiveNameField.setHint(2131165243);
				archiveNameField.setSingleLine();
				new AlertDialog.Builder(this).
				setIcon(bmd).
				setTitle(2131165240).
				setView(archiveNameField).
				setPositiveButton(2131165241, new ArchiveNameOkListener(this, archiveNameField)).
				setNegativeButton(2131165242, new ArchiveNameCancelListener(this)).
				create().
				show();
			break;
			
		case 2:
			// A dialog cannot be shown on an activity that is finishing, so this case skips it
			// then.
			if (!isFinishing()) {
				new AlertDialog.Builder(this).
				setTitle(2131165235).
				setItems(2131623940,
						new EncryptionOptionsListener(this)).
						create().
						show();
			}
			break;
			
		case 4: //delete file
					icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837675), FileEntry.iconSize, FileEntry.iconSize, false);
					bmd = new BitmapDrawable(icon);
					String delete = getResources().getString(2131165253);
					String file = getResources().getString(2131165375);
					String folder = getResources().getString(2131165376);
					// The type word is "file" or "folder" for the item at menuPos. An out-of-range
					// menuPos leaves it empty, so the title still builds.
					String type2 = "";
					try {
						File f;
						if (gridMode)
							f = (File) unzipGView.fileList.get(mainView.menuPos);
						else
							f = (File) unzipLView.fileList.get(mainView.menuPos);
						
						if (f.isFile())
							type2 = file;
						else
							type2 = folder;
					} catch (IndexOutOfBoundsException e) {
						type2 = "";
					}
					String question = getResources().getString(2131165256) + " " + type2;
					String many = getResources().getString(2131165377);
					AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
					aBuilder.setIcon(bmd);
					aBuilder.setTitle(question);
					
					// In multi-delete mode the message names the group string instead of one file
					// name.
					if (gridMode)
						aBuilder.setMessage(delete + " " + (viewState != ViewState.DELETE_MULTIPLE ? ((File)unzipGView.fileList.get(mainView.menuPos)).getName() : many));
					else
						aBuilder.setMessage(delete + " " + (viewState != ViewState.DELETE_MULTIPLE ? ((File)unzipLView.fileList.get(mainView.menuPos)).getName() : many));
					aBuilder.setPositiveButton(2131165241, new DeleteOkListener(this)).
					setNegativeButton(2131165242, new DeleteCancelListener(this)).create().show();
			
			break;
			
		case 5:
			icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837674), FileEntry.iconSize, FileEntry.iconSize, false);
			bmd = new BitmapDrawable(icon);
			new AlertDialog.Builder(this).
			setTitle(2131165255).
			setIcon(bmd).
			setMessage(2131165254).
			setPositiveButton(2131165241, new SourceSelectedOkListener(this)).
			create().
			show();

			break;
			
		case 6:
			new AlertDialog.Builder(this).
			setTitle(2131165235).
			setItems(2131623942,
					new ShowOptionsListener(this)).
					create().
					show();
			break;
			
		case 7: //enter new folder name
			icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837647), FileEntry.iconSize, FileEntry.iconSize, false);
			bmd = new BitmapDrawable(icon);
			EditText folderNameField = new EditText(mainView);
			folderNameField.setHint(2131165270);
			folderNameField.setSingleLine();
			folderNameField.setOnKeyListener(new FolderNameKeyListener(this, folderNameField));
			new AlertDialog.Builder(this).
			setIcon(bmd).
			setTitle(2131165271).
			setView(folderNameField).
			setPositiveButton(2131165241, new NewFolderOkListener(this, folderNameField)).
			setNegativeButton(2131165242, new NewFolderCancelListener(this)).
			create().
			show();
			break;
			
		case 10: //zipped folder options
			new AlertDialog.Builder(this).
			setTitle(2131165235).
			setItems(2131623944,
					new ZippedFolderOptionsListener(this)).
					create().
					show();
			break;
			
		case 11: //zipped files options
			new AlertDialog.Builder(this).
			setTitle(2131165235).
			setItems(2131623948,
				new ArchiveFileOptionsListener(this)).
				create().
				show();
			break;
			
		case 13: //enter new name
			icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837636), FileEntry.iconSize, FileEntry.iconSize, false);
			bmd = new BitmapDrawable(icon);
			EditText newNameField = new EditText(mainView);
			File f2;
			if (gridMode)
				f2 = (File) unzipGView.fileList.get(mainView.menuPos);
			else
				f2 = (File) unzipLView.fileList.get(mainView.menuPos);
			String old_name = f2.getName();
			String ext = "";
			try {
				// The extension runs from the last dot, so "photo.jpg" gives ".jpg" and ".profile"
				// gives the whole name. With no dot, lastIndexOf returns -1, substring throws, and
				// ext stays empty.
				ext = f2.getName().substring(f2.getName().lastIndexOf("."));
			} catch (Exception e) { }
			newNameField.setSingleLine();
			// In multi-rename mode the field starts empty instead of holding the old name.
			if (viewState == ViewState.RENAME_MULTIPLE)
				newNameField.setText("");
			else
				newNameField.setText(old_name);
			AlertDialog.Builder aBuilderN = new AlertDialog.Builder(this);
			aBuilderN.setIcon(bmd);
			aBuilderN.setTitle(2131165300);
			aBuilderN.setView(newNameField).setPositiveButton(2131165241, new RenameOkListener(this, newNameField, ext, f2)).
			setNegativeButton(2131165242, new RenameCancelListener(this)).create().show();
			break;
			
		case 14: // favourites
			icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837637), FileEntry.iconSize, FileEntry.iconSize, false);
			bmd = new BitmapDrawable(icon);
			EditText favouriteNameField = new EditText(mainView);
			favouriteNameField.setHint(2131165320);
			favouriteNameField.setSingleLine();
			new AlertDialog.Builder(this).
			setIcon(bmd).
			setTitle(2131165319).
			setView(favouriteNameField).
			setPositiveButton(2131165241, new FavouriteOkListener(this, favouriteNameField)).
			setNegativeButton(2131165242, new FavouriteCancelListener(this)).
			create().
			show();
			break;
			
		case 15:  // multiple menu
			// Sends a named event through the toolkit class before the multi-select menu is shown.
			com.ixvozo.toolkit.e.c.a(this, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_CLICK", null, 0);
			new AlertDialog.Builder(this).
			setItems(2131623951,
					new MultipleMenuListener(this)).
					create().
					show();
			break;
			
		case 17:
			new AlertDialog.Builder(this).
			setTitle(2131165235).
			setItems(2131623938,
					new CreateOptionsListener(this)).
					create().
					show();
			break;
			
		case 18:  // unrar options
			new AlertDialog.Builder(this).
			setTitle(2131165235).
			setItems(2131623946,
					new UnrarOptionsListener(this)).
					create().
					show();
			break;
			
		case 19: // AndroZipPro prompt
			// Stops a second copy of the dialog from stacking on top of one that is already
			// showing.
			if (upgradeDialog != null && upgradeDialog.isShowing())
				break;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(2130837661);
			builder.setTitle("AndroZip Pro");
			builder.setMessage("Upgrade to AndroZip Pro with Dropbox integration, AES-128 and AES-256 ZIP encryption...");
			builder.setPositiveButton(2131165348, new UpgradeListener(this));
			// The rate button is offered only while the stored rated flag is false.
			if (!rated)
				builder.setNeutralButton(2131165532, new RateListener(this));
			builder.setNegativeButton(2131165490, new NoThanksListener(this));
			// Not cancelable, so the dialog can only be closed through one of its buttons.
			builder.setCancelable(false);
			upgradeDialog = builder.create();
			upgradeDialog.show();
			break;
		}
	}

	/**
	 * Requires an unzip source on the active view; otherwise a toast is shown and nothing starts.
	 * The toast is built as prefix, path and suffix. UnzipTask runs on a new thread, and confirm
	 * and cancel are hidden at once so the action cannot be confirmed twice.
	 */
	final void startUnzipAction() {
		if ((gridMode && unzipGView.getUNZIPSourceFilePath() != null) || (!gridMode && unzipLView.getUNZIPSourceFilePath() != null)) {
			String prefix = getResources().getString(2131165340) + " ";
			String suffix = " " + getResources().getString(2131165378);
			
			if (gridMode)
				showToast(prefix + unzipGView.getUNZIPSourceFilePath() + suffix, 0);
			else
				showToast(prefix + unzipLView.getUNZIPSourceFilePath() + suffix, 0);

			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);

			UnzipTask unzipTask = new UnzipTask(this);
		
			new Thread(unzipTask).start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			showToast(2131165257, 1);
		}
	}
	
	/**
	 * The gzip extractor is created with this activity as its callback before the task thread
	 * starts, so ungzipping reports through the UngzipCallback methods. Without a source on the
	 * active view, only a toast is shown.
	 */
	final void startUngzipAction() {
		if ((gridMode && unzipGView.ungzip_source != null) || (!gridMode && unzipLView.ungzip_source != null)) {
			gzipExtractor = new GzipExtractor(this);
			gzipExtractor.setListener((UngzipCallback) this);
			String prefix = getResources().getString(2131165340) + " ";
			String suffix = " " + getResources().getString(2131165378);
			
			if (gridMode)
				showToast(prefix + unzipGView.ungzip_source + suffix, 0);
			else
				showToast(prefix + unzipLView.ungzip_source + suffix, 0);

			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UngzipTask ungzipTask = new UngzipTask(this);
		
			new Thread(ungzipTask).start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			showToast(2131165287, 1);
		}
	}

	/**
	 * The same steps as startUngzipAction for bzip2, with this activity as the extractor's
	 * listener and a different toast when no source is set.
	 */
	final void startUnbzipAction() {
		if ((gridMode && unzipGView.unbzip_source != null) || (!gridMode && unzipLView.unbzip_source != null)) {
			bzipExtractor = new BzipExtractor(this);
			bzipExtractor.setListener(this);
			String prefix = getResources().getString(2131165340) + " ";
			String suffix = " " + getResources().getString(2131165378);
			
			if (gridMode)
				showToast(prefix + unzipGView.unbzip_source + suffix, 0);
			else
				showToast(prefix + unzipLView.unbzip_source + suffix, 0);

			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UnbzipTask unbzipTask = new UnbzipTask(this);
		
			new Thread(unbzipTask).start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			showToast(2131165288, 1);
		}
	}

	/**
	 * The same steps for tar. The extractor's listener is cast to UntarCallback so that the
	 * matching setListener overload is chosen.
	 */
	final void startUntarAction() {
		if ((gridMode && unzipGView.untar_source != null) || (!gridMode && unzipLView.untar_source != null)) {
			tarExtractor = new TarExtractor(this);
			tarExtractor.setListener((UntarCallback) this);
			String prefix = getResources().getString(2131165340) + " ";
			String suffix = " " + getResources().getString(2131165378);

			if (gridMode)
				showToast(prefix + unzipGView.untar_source + suffix, 0);
			else
				showToast(prefix + unzipLView.untar_source + suffix, 0);

			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UntarTask untarTask = new UntarTask(this);

			new Thread(untarTask).start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			showToast(2131165287, 1);
		}
	}

	/**
	 * Requests a garbage collection before the RAR extractor is created, and posts a status text
	 * once the extraction starts. Without a RAR source on the active view, only a toast is shown.
	 */
	final void startUnrarAction() {
		if ((gridMode && unzipGView.unrar_source != null) || (!gridMode && unzipLView.unrar_source != null)) {
			System.gc();
			rarExtractor = new RarExtractor(this);
			rarExtractor.setListener(this);
			String prefix = getResources().getString(2131165340) + " ";
			String suffix = " " + getResources().getString(2131165378);

			if (gridMode)
				showToast(prefix + unzipGView.unrar_source + suffix, 0);
			else
				showToast(prefix + unzipLView.unrar_source + suffix, 0);

			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			String text = getResources().getString(2131165421);
			postStatusText(text);
			UnrarTask unrarTask = new UnrarTask(this);
			new Thread(unrarTask).start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			showToast(2131165289, 1);
		}
	}

	/**
	 * For request code 1 with RESULT_OK, the returned FILE_NAME extra is shown as a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
	    	showToast(data.getStringExtra("FILE_NAME"), 1);
		}
	}
	
	/**
	 * Builds the options menu. With a Holo theme, items go into the action bar with light or dark
	 * icons; the custom themes use the older icon set. Items 9 (home) and 10 (up) are added only
	 * with Holo, and item 11 (drag toggle) only with Holo on tablets. The second menu.add argument
	 * is the id that onOptionsItemSelected switches on.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item1 = menu.add(0, 0, 2, 2131165363);
		if (!customTheme) {
			item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item1.setIcon(2130837677);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item1.setIcon(2130837676);
		} else
			item1.setIcon(2130837591);

		if (!customTheme) {
			MenuItem item2_2 = menu.add(0, 9, 3, 2131165517);
			item2_2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item2_2.setIcon(2130837646);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item2_2.setIcon(2130837645);
		}

		if (!customTheme) {
			MenuItem item2_3 = menu.add(0, 10, 4, 2131165518);
			item2_3.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item2_3.setIcon(2130837713);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item2_3.setIcon(2130837712);
		}

		MenuItem item3 = menu.add(0, 4, 5, 2131165367);
		if (!customTheme) {
			item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item3.setIcon(2130837649);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item3.setIcon(2130837648);
		} else
			item3.setIcon(2130837647);

		MenuItem item2_1 = menu.add(0, 7, 6, 2131165422);
		if (!customTheme) {
			item2_1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item2_1.setIcon(2130837689);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item2_1.setIcon(2130837688);
		} else
			item2_1.setIcon(2130837687);

		// The icon set here is replaced in both branches below, so it only matters until then.
		MenuItem item2 = menu.add(0, 2, 7, 2131165365);
		item2.setIcon(2130837592);
		if (!customTheme) {
			item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item2.setIcon(2130837594);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item2.setIcon(2130837593);
		} else
			item2.setIcon(2130837592);

		MenuItem item2_4 = menu.add(0, 3, 8, 2131165423);
		if (!customTheme) {
			item2_4.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item2_4.setIcon(2130837696);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item2_4.setIcon(2130837695);
		} else
			item2_4.setIcon(2130837694);

		MenuItem item4 = menu.add(0, 8, 9, 2131165490);
		if (!customTheme) {
			item4.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}

		MenuItem item5 = menu.add(0, 5, 10, 2131165366);
		if (!customTheme) {
			item5.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item5.setIcon(2130837631);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item5.setIcon(2130837630);
		} else
			item5.setIcon(2130837629);

		if (!customTheme && !IS_PHONE) {
			// Order 8 is shared with item 4, so the platform decides between these two by
			// insertion order.
			MenuItem item5_2 = menu.add(0, 11, 8, 2131165513);
			item5_2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item5_2.setIcon(2130837652);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item5_2.setIcon(2130837651);
		} else
			item5.setIcon(2130837629);

		MenuItem item6 = menu.add(0, 1, 11, 2131165364);
		item6.setIcon(2130837674);
		if (!customTheme)
			item6.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		else
			item6.setIcon(2130837674);

		MenuItem item7 = menu.add(0, 6, 12, 2131165368);
		if (!customTheme) {
			item7.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight))
				item7.setIcon(2130837640);
			else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark))
				item7.setIcon(2130837639);
		} else
			item7.setIcon(2130837638);
		
		return true;
	}
	
	/**
	 * Runs each time the menu is about to show. Outside NEUTRAL_STATE the multi-select item is
	 * disabled and a toast explains why.
	 */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item1 = menu.findItem(0);
		
		if (viewState != ViewState.NEUTRAL_STATE && item1 != null) {
			item1.setEnabled(false);
			showToast(2131165326, 1);
		} else if (item1 != null)
			item1.setEnabled(true);

		return true;
	}
	
	/**
	 * Sends each menu id to its action and always reports the selection as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case 0:
			// The multi-select dialog opens only in the neutral state, matching the item being
			// disabled in onPrepareOptionsMenu.
			if (viewState == ViewState.NEUTRAL_STATE) {
				fileDialogs(15);
			}
			break;
		case 1:
			showAbout();
			break;
		case 2:
			openAppManager();
			break;
		case 3:
			openTaskManager();
			break;
		case 4:
			showNewFolderDialog();
			break;
		case 5:
			openSettings();
			break;
		case 6:
			exitApp();
			break;
		case 7:
			openSearch();
			break;
		case 8:
			openMarketPage();
			break;
		case 9:
			goToHomeFolder();
			break;
		case 10:
			goUp();
			break;
		case 11:
			// changeDragState toggles dragging on the active view and returns the new state. The
			// item icon is then switched to match for the current Holo theme.
			boolean drag = gridMode ? unzipGView.changeDragState() : unzipLView.changeDragState();
			if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloDark)) {
				if (drag)
					item.setIcon(2130837634);
				else
					item.setIcon(2130837651);
				} else if (AppSettings.themeName.equalsIgnoreCase(AppSettings.themeHoloLight)) {
				if (drag)
					item.setIcon(2130837635);
				else
					item.setIcon(2130837652);
			}
			break;
		case 12:
			Utils.handleExtraMenuItem(this);
			break;
		}
		
		return true;
	}
	
	/**
	 * Moves the active view to its parent folder, then sends a named event through the toolkit
	 * class.
	 */
	private void goUp() {
		if (gridMode)
			unzipGView.upFolder();
		else
			unzipLView.upFolder();
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_MENU_ITEM", "ACTION_UP_BUTTON_CLICK", null, 0);
	}

	private void exitApp() {
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_MENU_ITEM", "ACTION_EXIT_CLICK", null, 0);
		// Ends the whole process at once, not only this activity.
		System.exit(0);
	}
	
	final void openSettings() {
		Intent intent = new Intent(MainView.mainView, Preferences.class);
		startActivity(intent);
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_APP_LANDING", "ACTION_SETTINGS_CLICK", null, 0);
	}
	
	final void openAppManager() {
		Intent intent = new Intent();
		intent.setClass(this, AppManagerA.class);
		startActivity(intent);
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_APP_LANDING", "ACTION_APP_MNGR_SCREEN_START_APP_CLICK", null, 0);
	}
	
	final void openTaskManager() {
		Intent intent = new Intent();
		intent.setClass(this, TaskManagerMain.class);
		startActivity(intent);
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_APP_LANDING", "ACTION_TASK_MNGR_SCREEN_START_APP_CLICK", null, 0);
	}
	
	final void openSearch() {
		Intent intent = new Intent(this, SearchUI.class);
		startActivity(intent);
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_APP_LANDING", "ACTION_SEARCH_SCREEN_START_APP_CLICK", null, 0);
	}
	
	/**
	 * Pushes the current location onto backMove so Back returns to it, then jumps to the storage
	 * root at level 1 and scroll position 0. The title saved for Back is the selected file's
	 * absolute path.
	 */
	public void goToHomeFolder() {
		BackMoveEntry bme = new BackMoveEntry();
		if (gridMode) {
			bme.file = unzipGView.getSelectedFile();
			bme.level = unzipGView.level;
			bme.position = unzipGView.position;
		} else {
			bme.file = unzipLView.getSelectedFile();
			bme.level = unzipLView.level;
			bme.position = unzipLView.position;
		}
		bme.title = bme.file.getAbsolutePath();

		mainView.backMove.push(bme);

		mainView.setTitle(sdCardPath);
		if (gridMode) {
			unzipGView.file = new File(sdCardPath);
			unzipGView.level = 1;
			unzipGView.position = 0;
			unzipGView.refreshList(0);
		} else {
			unzipLView.file = new File(sdCardPath);
			unzipLView.level = 1;
			unzipLView.position = 0;
			unzipLView.refreshList(0);
		}

		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_MENU_ITEM", "ACTION_GO_TO_HOME_FOLDER", null, 0);
	}

	final void showAbout() {
		// LinkMovementMethod makes the anchors built below clickable inside the dialog.
		View about_context_view = View.inflate(MainView.this, 2130903077, null);
		TextView atv = (TextView) about_context_view.findViewById(R.id.about_source);
		atv.setMovementMethod(LinkMovementMethod.getInstance());
		String about_text = "<a href='" + Utils.getWebsiteUrl(this) + "'>" + getString(2131165581) +
				"</a>    <a href='" + Utils.getMarketUrl(this) + "'>" + getString(2131165583) + "</a> ";
		atv.setText(Html.fromHtml(about_text));
		
		AlertDialog.Builder about = new AlertDialog.Builder(this);
		about.setTitle(2131165233);
		about.setIcon(2130837674);
		about.setPositiveButton(2131165241, new AboutOkListener(this)).
		setNegativeButton("Rate", new AboutRateListener(this));
		// The view is set after create(), but builder.show() builds a new dialog from the builder,
		// so the view is included.
		about.create();
		about.setView(about_context_view);
		about.show();

		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_APP_LANDING", "ACTION_ABOUT_SCREEN_DISPLAYED", null, 0);
	}
	
	/**
	 * Leaves the current mode and refreshes. For example, with [COPY_STATE, UNZIP_STATE] on the
	 * stack, UNZIP_STATE is popped and COPY_STATE becomes current; with one entry, the stack
	 * empties and the state is NEUTRAL_STATE. It also hides the action buttons and the title
	 * spinner.
	 */
	final void resetViewStateAndRefresh() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (gridMode)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);
        if (IS_PHONE && titleProgressBar != null)
        	titleProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Pops one mode, hides the action buttons and refreshes, without touching the title spinner.
	 */
	final void resetViewState() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (gridMode)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);
	}

	/**
	 * Runs the same steps as resetViewState.
	 */
	final void resetViewStateQuiet() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (gridMode)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);
	}
	
	/**
	 * Ends unzip mode: pops the state, clears the active view's unzip source, hides confirm and
	 * cancel and the spinner, and resets sourceSelected. The check-all button is left as it is.
	 */
	final void clearUnzipState() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if (gridMode)
			unzipGView.unzip_source = null;
		else
			unzipLView.unzip_source = null;
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
        if (IS_PHONE && titleProgressBar != null)
        	titleProgressBar.setVisibility(View.GONE);
		sourceSelected = false;
	}
	
	/**
	 * The same reset for gzip mode; it clears the gzip source of the active view.
	 */
	final void clearUngzipState() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if (gridMode)
			unzipGView.ungzip_source = null;
		else
			unzipLView.ungzip_source = null;
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
        if (IS_PHONE && titleProgressBar != null)
        	titleProgressBar.setVisibility(View.GONE);
	}

	final void clearUnbzipState() {
		viewState = ViewState.NEUTRAL_STATE;
		// Unlike its siblings, this pops without checking the size. Stack.pop throws
		// EmptyStackException on an empty stack, so a state must have been pushed before this
		// runs.
		viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if (gridMode)
			unzipGView.unbzip_source = null;
		else
			unzipLView.unbzip_source = null;
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
        if (IS_PHONE && titleProgressBar != null)
        	titleProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * The same reset for RAR mode; it clears the RAR source of the active view.
	 */
	final void clearUnrarState() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		
		if (gridMode)
			unzipGView.unrar_source = null;
		else
			unzipLView.unrar_source = null;
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
        if (IS_PHONE && titleProgressBar != null)
        	titleProgressBar.setVisibility(View.GONE);
	}

	/**
	 * The same reset for the lzma source.
	 */
	final void clearUnlzmaState() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if (gridMode)
			unzipGView.unlzma_source = null;
		else
			unzipLView.unlzma_source = null;
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);
	}

	/**
	 * The same reset for tar mode; it clears the tar source of the active view.
	 */
	final void clearUntarState() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if (gridMode)
			unzipGView.untar_source = null;
		else
			unzipLView.untar_source = null;
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void unzipResult(final int unzip_result) {
		// Runs on the worker's thread. The UI handling is posted to the main thread, then the
		// activity unregisters itself from zipArchiver, which startExtractAll must have created.
		handler.post(new UnzipResultRunnable(this, unzip_result));
		zipArchiver.unregisterListener((UnzipResultCallback) this);
	}

	@Override
	public void zipActionResult(final int zip_result) {
		// As in unzipResult: post the UI work, then stop listening to the archiver.
		handler.post(new ZipResultRunnable(this, zip_result));
		zipArchiver.unregisterListener((ZipResultCallback) mainView);
	}
	
	/**
	 * Wraps one archive path in a list and runs ScanFileListTask on a new thread, with a fresh
	 * FileManager reporting to this activity.
	 */
	private void scanFileTask(File zipFile) {
		fileManager = new FileManager(this);
		fileManager.setResultListener(mainView);
		
		ArrayList<String> zipFileList = new ArrayList<String>();
		zipFileList.add(zipFile.getAbsolutePath());


		ScanFileListTask scanFileListTask = new ScanFileListTask(this, zipFileList);
		Thread t = new Thread(scanFileListTask);
		t.start();
	}
	
    @Override
	protected void onStart() {
		super.onStart();
		// The service is bound while the activity is visible and unbound in onStop.
		bindTKService();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mProgressDialog = null;
		// unbindService throws IllegalArgumentException when the connection is not bound, so that
		// failure is ignored here.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}

	private void bindTKService() {
		Intent i = new Intent(this, TKService.class);
		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Renames within the same folder: "/sdcard/a.txt" with "b.txt" becomes "/sdcard/b.txt". On
	 * success, the media scanner is told about the new path and about the removed old name. The
	 * chosen message is shown, after a list refresh, only when refresh is true.
	 */
	final void renameFile(File f, String newName, boolean fieldRename, boolean refresh) {
		String parent = f.getParent() + "/";
		File parentF = new File(parent + newName);
		
		String message = "";
		
		if (f.renameTo(parentF)) {
			if (parentF.isDirectory())
				message = getResources().getString(2131165359);
			else
				message = getResources().getString(2131165360);
			
			new MediaScannerNotifier().scanFile(parentF.getAbsolutePath());
			new MediaScannerNotifier().scanRemoved(f.getParent(), f.getName());
		} else {
			// After a failed rename the target usually does not exist, so isDirectory is false and
			// the file-failure message is chosen.
			if (parentF.isDirectory())
				message = getResources().getString(2131165357);
			else
				message = getResources().getString(2131165358);
		}
		if (refresh) {
			if (gridMode)
				unzipGView.refreshList(0);
			else
				unzipLView.refreshList(0);
			showToast(message, 1);
		}
	}

	/**
	 * Enters unzip mode: pushes UNZIP_STATE and shows confirm and cancel, with confirm relabelled.
	 * clearUnzipState ends the mode, and startUnzipAction is the confirmed action.
	 */
	final void markUnzipState() {

		showToast(2131165286, 1);
		viewState = ViewState.UNZIP_STATE;
		viewStateStack.push(viewState);
		confirmButton.setText(2131165238);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters gzip mode, like markUnzipState.
	 */
	final void markUngzipState() {

		showToast(2131165286, 1);
		viewState = ViewState.UNGZIP_STATE;
		viewStateStack.push(viewState);
		confirmButton.setText(2131165238);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters bzip2 mode, like markUnzipState. clearUnbzipState relies on this push.
	 */
	final void markUnbzipState() {

		showToast(2131165286, 1);
		viewState = ViewState.UNBZIP_STATE;
		viewStateStack.push(viewState);
		confirmButton.setText(2131165238);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters tar mode, like markUnzipState.
	 */
	final void markUntarState() {

		showToast(2131165286, 1);
		viewState = ViewState.UNTAR_STATE;
		viewStateStack.push(viewState);
		confirmButton.setText(2131165238);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters RAR mode, like markUnzipState.
	 */
	final void markUnrarState() {

		showToast(2131165286, 1);
		viewState = ViewState.UNRAR_STATE;
		viewStateStack.push(viewState);
		confirmButton.setText(2131165238);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is shown first and then filled in through the views of the inflated layout, which
	 * the shown dialog holds. Files get their size and an item count of 1 directly. Directories
	 * start at 0 and are filled in by two background threads, whose results the posted updater
	 * Runnables apply to the text views.
	 */
	private void showFileProperties(int menuInfoPosition) {		
		AlertDialog.Builder alertBuilder;
		LayoutInflater adbInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View eulaLayout = adbInflater.inflate(2130903078, null);
		alertBuilder = new AlertDialog.Builder(this);
		
		alertBuilder.setView(eulaLayout);
		alertBuilder.setPositiveButton(2131165241, new PropertiesOkListener(this))
		.create().show();
		
		TextView fileType, nameView, lastModified, size, items, readable, writeable, totalSpace, available;
		ImageView previewImage;
		
		fileType = (TextView)eulaLayout.findViewById(R.id.file_type);
		previewImage = (ImageView)eulaLayout.findViewById(R.id.toggle_icon);
		nameView = (TextView)eulaLayout.findViewById(R.id.file_name_view);
		lastModified = (TextView)eulaLayout.findViewById(R.id.last_modified);
		size = (TextView)eulaLayout.findViewById(R.id.file_size);
		items = (TextView)eulaLayout.findViewById(R.id.items);
		readable = (TextView)eulaLayout.findViewById(R.id.readable);
		writeable = (TextView)eulaLayout.findViewById(R.id.writable);
		totalSpace = (TextView)eulaLayout.findViewById(R.id.total_space);
		available = (TextView)eulaLayout.findViewById(R.id.available);
		
		FileManager tManager = new FileManager(this);

		File file;
		// Indexes the active view's fileList with the given position. The position must be valid,
		// because nothing here catches an out-of-range index.
		if (gridMode)
			file = (File)unzipGView.fileList.get(menuInfoPosition);
		else
			file = (File)unzipLView.fileList.get(menuInfoPosition);
		if (file.isFile()) {
			fileType.setText(getResources().getString(2131165497));
			previewImage.setBackgroundResource(2130837708);
			size.setText(" " + tManager.getFileSize(file));
			items.setText(" 1");
		} else if (file.isDirectory()) {
			fileType.setText(getResources().getString(2131165496));
			previewImage.setBackgroundResource(2130837643);
			items.setText(" " + 0);
			size.setText(" " + 0);

			FolderSizeTask sizeTask = new FolderSizeTask(this, tManager, file);
			Thread t = new Thread(sizeTask);
			t.start();
			
			FolderSizeUpdater uiUpdater = new FolderSizeUpdater(this, size, tManager);

			// A new handler is created for each directory shown, and the size updater starts after
			// 10 ms. The item-count updater goes through the activity handler with the same delay.
			dialogHandler = new Handler();
			dialogHandler.postDelayed(uiUpdater, 10);
			
			ItemCountTask itemCounter = new ItemCountTask(this, tManager, file);
			Thread t2 = new Thread(itemCounter);

			t2.start();
			
			ItemCountUpdater dialogUpdater = new ItemCountUpdater(this, items, tManager);

			handler.postDelayed(dialogUpdater, 10);
		}
		nameView.setText(" " + file.getName());
		lastModified.setText(new Date(file.lastModified()).toLocaleString());
		readable.setText(" " + file.canRead());
		writeable.setText(" " + file.canWrite());
		// Total and available space are shown in GB, as FileManager returns them.
		totalSpace.setText(" " + tManager.getTotalSpace() + " GB");
		available.setText(" " + tManager.getAvailableSpace() + " GB");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		// Unregistering here pairs with the registration in onResume, so the receiver is
		// registered only while the activity is resumed.
		unregisterRefreshReceiver();
	}
	
	/**
	 * Returns to the folder of the file last opened, reloads the preferences and, if the theme
	 * name changed, restarts the activity with the same intent. If the mode changed, the other
	 * view is swapped in before the list refresh. The grid view is refreshed in preference to the
	 * list view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		registerRefreshReceiver();
		String oldThemeName = AppSettings.themeName;

		isResumed = true;
		if (gridMode) {
			// When the view's file is a file, such as an archive that was opened, the parent
			// folder is shown instead.
			if ((unzipGView.file) != null && unzipGView.file.isFile())
				unzipGView.file = unzipGView.file.getParentFile();
			mainView.setTitle(unzipGView.file.getAbsolutePath());
			// Preferences are reloaded from the view's stored SharedPreferences. This can change
			// AppSettings.themeName and gridMode, which the steps below compare.
			loadPreferences(unzipGView.sharedPref);
		} else {
			if ((unzipLView.file) != null && unzipLView.file.isFile())
				unzipLView.file = unzipLView.file.getParentFile();
			mainView.setTitle(unzipLView.file.getAbsolutePath());
			loadPreferences(unzipLView.sharedPref);
		}
		
		if (!oldThemeName.equals(AppSettings.themeName) && oldThemeName != "") {
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		// gridMode may have flipped in loadPreferences while the old view is still the only one
		// set up.
		if ((gridMode && unzipGView == null) || (!gridMode && unzipLView == null))
			swapViewMode();
		if (unzipGView != null)
			unzipGView.refreshList(0);
		else if (unzipLView != null)
			unzipLView.refreshList(0);
		
		new FileManager(this).loadResources(getResources());
		showRatingPromptIfNeeded();
	}
	
	/**
	 * Registered only on API level 10 and below. The unregister call uses the same test, so a
	 * receiver that was never registered is never unregistered, which would throw.
	 */
	private void registerRefreshReceiver() {
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        IntentFilter filter = new IntentFilter(ACTION_REFRESH);
	        registerReceiver(refreshReceiver, filter);
	    }
	}

	private void unregisterRefreshReceiver() {
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        unregisterReceiver(refreshReceiver);
	    }
	}

	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	
	/**
	 * Copies the stored settings into static fields of several classes, then derives gridMode and
	 * the icon size. On API level 14 and later, the first run sets the theme to Holo Dark once and
	 * clears set_default_theme.
	 */
	private void loadPreferences(SharedPreferences sharedPreferences) {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		float densityFactor = metrics.density;
		boolean setDefault = sharedPreferences.getBoolean("set_default_theme", true);

		if (setDefault && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			sharedPreferences.edit().putBoolean("set_default_theme", false).apply();
			sharedPreferences.edit().putString("theme_setting", AppSettings.themeHoloDark).apply();
		}		
		
		AppSettings.themeName = sharedPreferences.getString("theme_setting", AppSettings.themeHoloDark);
		AppSettings.showThumbnails = sharedPreferences.getBoolean("show_thumbnails", true);
		FileManager.ascendingOrder = sharedPreferences.getBoolean("ascending_order", true);
		FileManager.showHidden = sharedPreferences.getBoolean("show_hidden", true);
		FileManager.sortFilesSetting = sharedPreferences.getString("sort_files_setting", "default");
		FileManager.listTypeSetting = sharedPreferences.getString("list_type_setting", "detailed_list");

		ZipArchiver.zipLevel = sharedPreferences.getString("zip_level", "compression");

		// The row setting is kept as a string and parsed, so a non-numeric value would throw
		// NumberFormatException.
		RowSettings.rowSize = Integer.parseInt(sharedPreferences.getString("row_setting", "17"));
		UnZIPListView.showThumb = sharedPreferences.getBoolean("show_thumb", true);

		// The start date is read here with the current time as default. showRatingPromptIfNeeded
		// stores it when the record is empty.
		SharedPreferences pref = getSharedPreferences(prefsSuffix + "", MODE_PRIVATE);
		startTime = pref.getLong("date_started", System.currentTimeMillis());
		
		if (FileManager.listTypeSetting.equals("icons"))
			gridMode = true;
		else
			gridMode = false;
		
		// The drag drop operation (prompt, move or copy) is read only on tablets, where
		// handleDragAndDrop uses it.
		if (!IS_PHONE)
			UnZIPListView.DROP_OPERATION = sharedPreferences.getString("drag_setting", "move");

		if (gridMode && unzipGView != null)
			unzipGView.setFastScrollEnabled(UnZIPListView.showThumb);
		else if (!gridMode && unzipLView != null)
			unzipLView.setFastScrollEnabled(UnZIPListView.showThumb);
		
		// Row sizes 10, 14 and 17 map to 24, 34 and 44 dp icons. For example, at density 1.5, row
		// size 17 gives 66 px. Other row sizes leave iconSize unchanged.
		if (RowSettings.rowSize == 10) {
			FileEntry.iconSize = (int) (densityFactor * 24);
		} else if (RowSettings.rowSize == 14) {
			FileEntry.iconSize = (int) (densityFactor * 34);
		} else if (RowSettings.rowSize == 17) {
			FileEntry.iconSize = (int) (densityFactor * 44);
		}
	}

	/**
	 * Opens dialog 7, then sends a named event through the toolkit class.
	 */
	final void showNewFolderDialog() {
		fileDialogs(7);
		
		com.ixvozo.toolkit.e.c.a(this, "CATEGORY_MENU_ITEM", "ACTION_NEW_FOLDER_CREATED", null, 0);
	}
	
	/**
	 * Creates newFolderName next to the selected entry. A selected directory becomes the parent; a
	 * selected file uses its own parent. For example, "/sdcard/Docs/a.txt" with "New" gives
	 * "/sdcard/Docs/New". An existing name only shows a toast.
	 */
	final void createFolder() {
		File f;
		if (gridMode)
			f = unzipGView.getSelectedFile();
		else
			f = unzipLView.getSelectedFile();
		String filePath;
		if (f.isDirectory())
			filePath = f.getAbsolutePath();
		else
			filePath = f.getParent();
		String absolutePath = filePath + "/" + newFolderName;
		File folderName = new File(absolutePath);
		
		if (folderName.exists()) {
			showToast(2131165578, 0);
		} else {
			DirectoryCreator creator = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				creator = new DirectoryCreator(this);
			
			// DirectoryCreator is tried only when plain mkdirs fails and the API level is 11 or
			// later.
			if (folderName.mkdirs() || (creator != null && creator.mkdirs(folderName.getAbsolutePath()))) {
				int lastPos;
				if (gridMode) {
					lastPos = unzipGView.getLastVisiblePosition() > 1 ? unzipGView.getLastVisiblePosition() - 1 : 0;
					unzipGView.refreshList(0);
				} else {
					lastPos = unzipLView.getLastVisiblePosition() > 1 ? unzipLView.getLastVisiblePosition() - 1 : 0;
					unzipLView.refreshList(0);
				}
				showToast(2131165272, 0);
			} else
				showToast(2131165273, 0);
		}
	}

	/**
	 * The archive callbacks below run on worker threads, so each one only posts a Runnable to the
	 * main-thread handler.
	 */
	@Override
	public void unrarResult(final boolean extr_res) {
		handler.post(new UnrarResultRunnable(this, extr_res));
	}

	@Override
	public void packGZipResult(final boolean pack_result) {
		handler.post(new PackGZipResultRunnable(this, pack_result));	}

	@Override
	public void unpackGZipResult(final boolean unpack_result) {
		handler.post(new UnpackGZipResultRunnable(this, unpack_result));	}

	@Override
	public void untarResult(final boolean untar_result) {
		handler.post(new UntarResultRunnable(this, untar_result));	}

	@Override
	public void unpackBZipResult(boolean unpack_result) {
		handler.post(new UnpackBZipResultRunnable(this, unpack_result));
	}
	
	
	/**
	 * Acts on how the activity was started. The intent is first handed to the archive manager.
	 * Shortcut extras restore a saved folder; a VIEW intent for an archive starts the matching
	 * extraction; a search result opens its folder. In those three cases the method returns true;
	 * otherwise it refreshes with 400 and returns false.
	 */
	private boolean handleIntent() {
		boolean refresh = false;
		Intent intent = getIntent();
		OneCloudArchiveManager manager = new OneCloudArchiveManager(this);
		manager.handleOneCloud(intent);

		// These extras are the ones the shortcut built in onContextItemSelected carries: file
		// path, level and scroll position.
		if (intent != null && intent.getBooleanExtra("shortcut", false)) {
			int level = intent.getIntExtra("level", 0);
			int position = intent.getIntExtra("position", 0);
			String filePath = intent.getStringExtra("filePath");
			File sc_shortcut_source = new File(filePath);
			if (gridMode) {
				unzipGView.position = position;
				unzipGView.file = sc_shortcut_source;
				unzipGView.level = level;
				unzipGView.refreshList(600);
			} else {
				unzipLView.position = position;
				unzipLView.file = sc_shortcut_source;
				unzipLView.level = level;
				unzipLView.refreshList(600);
			}
			refresh = true;
		} else if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW") && intent.getData() != null) {
			
			Uri intentUri = intent.getData();
			String scheme = intent.getDataString();
			String filePath = Uri.decode(scheme.substring(7));

			if (filePath.endsWith(".zip")) {
				// fromIntent is set only for .zip and is cleared before this method returns.
				AppSettings.fromIntent = true;
				prepareAndroZipFolder();
				
				IntentUnzipTask unzipTask = new IntentUnzipTask(this, filePath);
				Thread t = new Thread(unzipTask);
				// The extraction thread starts only in the neutral state; the matching state is
				// then pushed so the later clear method can pop it.
				if (viewState == ViewState.NEUTRAL_STATE) {
					t.start();
					if (IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					viewState = ViewState.UNZIP_STATE;
					viewStateStack.push(viewState);
				}
			} else if (filePath.endsWith(".rar")) {

				prepareAndroZipFolder();
				
				IntentUnrarTask unrarTask = new IntentUnrarTask(this, filePath);
				Thread t = new Thread(unrarTask);
				if (viewState == ViewState.NEUTRAL_STATE) {
					t.start();
					if (IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					viewState = ViewState.UNRAR_STATE;
					viewStateStack.push(viewState);
				}

			} else if (filePath.endsWith(".gz") || filePath.endsWith(".tgz") || filePath.endsWith(".gzip")) {

				prepareAndroZipFolder();
				
				IntentUngzipTask ungzipTask = new IntentUngzipTask(this, filePath);
				Thread t = new Thread(ungzipTask);
				if (viewState == ViewState.NEUTRAL_STATE) {
					t.start();
					if (IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					viewState = ViewState.UNGZIP_STATE;
					viewStateStack.push(viewState);
				}
			} else if (filePath.endsWith(".tar")) {

				prepareAndroZipFolder();
				
				IntentUntarTask untarTask = new IntentUntarTask(this, filePath);
				Thread t = new Thread(untarTask);
				if (viewState == ViewState.NEUTRAL_STATE) {
					if (IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					t.start();
					viewState = ViewState.UNGZIP_STATE;
					viewStateStack.push(viewState);
				}
			}
			// A VIEW intent counts as handled even when the extension matches none of the archive
			// types.
			refresh = true;
		} else if (intent.getBooleanExtra("from-search", false)) {
			
			File searchTarget = new File(intent.getData().toString().substring(7));
			
			if (searchTarget.isFile())
				searchTarget = searchTarget.getParentFile();
			if (gridMode) {
				unzipGView.file = searchTarget;
				
				// The level is the path's segment count minus one. "/sdcard/Download" splits into
				// "", "sdcard" and "Download", so the level is 2.
				unzipGView.level = searchTarget.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipGView.file.getAbsolutePath());
				// Blocks the main thread for 800 ms before refreshing.
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				unzipGView.refreshList(400);
			} else {
				unzipLView.file = searchTarget;
				unzipLView.level = searchTarget.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipLView.file.getAbsolutePath());
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				unzipLView.refreshList(400);
			}
			refresh = true;
		} else if (gridMode)
			unzipGView.refreshList(400);
		else
			unzipLView.refreshList(400);

		AppSettings.fromIntent = false;
		
		return refresh;
	}

	@Override
	public void packTarResult(boolean pack_result) {
		handler.post(new PackTarResultRunnable(this, pack_result));
	}
	
	/**
	 * BackgroundTask runs only in the neutral state; in any other state the thread is created but
	 * never started.
	 */
	final void startBackgroundJob() {
		BackgroundTask backgroundTask = new BackgroundTask(this);
		Thread t = new Thread(backgroundTask);
		if (viewState == ViewState.NEUTRAL_STATE) {
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			t.start();
		}
	}

	/**
	 * Handles a context-menu choice for the row at info.position, which is kept in menuPos for the
	 * dialogs. Id 0 opens the entry, 1 shows properties, 10 installs a launcher shortcut, 2 and 3
	 * open the delete and rename dialogs, 4 and 5 enter copy or move, and 99 adds a place. Always
	 * returns true.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		AdapterView.AdapterContextMenuInfo info;
		info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		menuPos = info.position;
		if (item.getItemId() == 0) {
			File f;
			
			if (gridMode)
				f = (File) unzipGView.fileList.get(menuPos);
			else
				f = (File) unzipLView.fileList.get(menuPos);
			
			// Files go to FileTask and directories to FolderTask; an entry that is neither is
			// ignored.
			if (f.isFile()) 
				startFileTask(f);
			else if (f.isDirectory())
				startFolderTask(f);
		}
		if (item.getItemId() == 1) {
			showFileProperties(menuPos);
		} else if (item.getItemId() == 10) {
			File f2;
			int shortcutLevel;
			if (gridMode) {
				f2 = (File) unzipGView.fileList.get(menuPos);
				shortcutLevel = unzipGView.level;
			} else {
				f2 = (File) unzipLView.fileList.get(menuPos);
				shortcutLevel = unzipLView.level;
			}
			fileManager =  new FileManager(this);
			MimeTypeHelper mth = new MimeTypeHelper();
			// The shortcut relaunches this activity with the extras that handleIntent reads.
			// NEW_TASK and CLEAR_TOP bring it to front with a single instance on top.
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.setClass(this, MainView.class);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			shortcutIntent.putExtra("shortcut", true);
			shortcutIntent.putExtra("filePath", f2.getAbsolutePath());
			shortcutIntent.putExtra("level", shortcutLevel);
			shortcutIntent.putExtra("position", menuPos);
			shortcutIntent.setType(mth.getMimeType(f2.getName()));
			
			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, f2.getName());
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, fileManager.getFileIcon(f2));
			// Asks the launcher to add the shortcut through its install broadcast.
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

			sendBroadcast(addIntent);
			fileManager = null;
		} else if (item.getItemId() == 2) {
			mainView.fileDialogs(4);
		} else if (item.getItemId() == 3) {
			mainView.fileDialogs(13);
		} else if (item.getItemId() == 4) {
			// Copy mode pushes COPY_STATE so that hideFileOpButtons or clearViewStateAfterPaste
			// can pop it later.
			viewState = ViewState.COPY_STATE;
			viewStateStack.push(viewState);
			okFileOpBtn.setVisibility(View.VISIBLE);
			okFileOpBtn.setText(2131165316);
			pasteButton.setVisibility(View.VISIBLE);
			if (gridMode)
				copySource = (File) unzipGView.fileList.get(mainView.menuPos);
			else
				copySource = (File) unzipLView.fileList.get(mainView.menuPos);
		} else if (item.getItemId() == 5) {
			// Move shows the same buttons with a different label but does not change viewState.
			okFileOpBtn.setVisibility(View.VISIBLE);
			okFileOpBtn.setText(2131165306);
			pasteButton.setVisibility(View.VISIBLE);
			if (gridMode)
				copySource = (File) unzipGView.fileList.get(mainView.menuPos);
			else
				copySource = (File) unzipLView.fileList.get(mainView.menuPos);
		} else if (item.getItemId() == FAVOURITES) {
			boolean group1Expanded = foldersListView.isGroupExpanded(0);
			String path;
			if (gridMode)
				path = ((File) unzipGView.fileList.get(menuPos)).getAbsolutePath();
			else
				path = ((File) unzipLView.fileList.get(menuPos)).getAbsolutePath();
			// Depth is the segment count minus two. "/sdcard/Music" splits into three parts, so
			// the depth is 1.
			int depth = path.split("/").length - 2;
			PlaceItem pi;
			if (gridMode)
				pi = new PlaceItem(getResources().getString(2131165502), 1, ((File) unzipGView.fileList.get(menuPos)).getName(), path, depth);
			else
				pi = new PlaceItem(getResources().getString(2131165502), 1, ((File) unzipLView.fileList.get(menuPos)).getName(), path, depth);
			// The places adapter is rebuilt around the new item, so the expansion of group 0 is
			// saved first and restored after. Group 1 is always expanded.
			PlacesAdapter paa = PlacesAdapterFactory.createAdapter(this, pi);
			foldersListView.setAdapter(paa);
			if (group1Expanded)
				foldersListView.expandGroup(0);
			foldersListView.expandGroup(1);
		}
		
		return true;
	}
	
	/**
	 * Item ids and order match the branches in onContextItemSelected. The favourites item (id 99)
	 * is added only on tablets and only for directories; Cancel (id 6) comes last.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.add(0, 0, 0, 2131165457);
		menu.add(0, 1, 1, 2131165250);
        menu.add(0, 2, 2, 2131165299);
        menu.add(0, 3, 3, 2131165300);
        menu.add(0, 4, 4, 2131165304);
        menu.add(0, 5, 5, 2131165305);
        menu.add(0, 10, 6, 2131165566);
        if (!IS_PHONE && !gridMode && ((File)unzipLView.fileList.get(info.position)).isDirectory()) 
        	menu.add(0, 99, 7, 2131165510);
        else if (!IS_PHONE && gridMode && ((File)unzipGView.fileList.get(info.position)).isDirectory()) 
        	menu.add(0, 99, 7, 2131165510);

        menu.add(0, 6, 8, 2131165345);
	}
	
	/**
	 * MoveThread is itself a thread and is started directly. close is passed through unchanged.
	 */
	private void startFileOpThread(final File target, boolean close) {
		MoveThread virtualMove = new MoveThread(this, target, close);
        virtualMove.start();
	}

	/**
	 * Runs LoadTask with a fresh FileManager that reports to this activity, and hides confirm and
	 * cancel.
	 */
	final void startLoadTask() {

		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);

		fileManager = new FileManager(this);
		fileManager.setResultListener(this);
		LoadTask loadTask = new LoadTask(this);
		Thread t = new Thread(loadTask);
		t.start();
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
	
	/**
	 * CacheCleaner.clear runs on the calling thread before the clean task thread starts.
	 */
	final void startCacheCleanTask() {

		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);

		fileManager = new FileManager(this);
		fileManager.setResultListener(this);
		CacheCleaner.clear();

		CacheCleanTask cacheCleanTask = new CacheCleanTask(this);
		Thread t = new Thread(cacheCleanTask);
		t.start();
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
	/**
	 * Copies copySource into copyTarget on a new thread. When close is false, the op buttons are
	 * hidden and the copy state popped first. The space check only warns; the copy starts either
	 * way. Directory sizes come from computeFolderSize, and files use length().
	 */
	private void pasteFile(File copyTarget, boolean close) {
		if (!close)
			hideFileOpButtons();
		if (!Utils.hasEnoughSpace(copySource.isDirectory() ? FileManager.computeFolderSize(copySource) : copySource.length()))
			showToast("Not enough space on SD card!!!", 1);

		CopyTask copyTask = new CopyTask(this, copyTarget, close);
		Thread t = new Thread(copyTask);
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);
		t.start();
	}

	final void shareFile() {
		String name;
		long size;
		String absPath;
		if (gridMode) {
			size = unzipGView.file.length();
			name = unzipGView.file.getName();
			absPath = unzipGView.file.getAbsolutePath();
		} else {
			size = unzipLView.file.length();
			name = unzipLView.file.getName();
			absPath = unzipLView.file.getAbsolutePath();
		}
		
		if (!Utils.hasEnoughSpace(size))
			showToast("Not enough space on SD card!!!", 1);

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_SEND);
		FileManager mng = new FileManager(this);
		String mime = mng.getMimeType(name);
		intent.setType("*/*");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, name);
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + absPath));
		startActivity(Intent.createChooser(intent, getResources().getString(2131165332)));
	}

	final void noop() {
	}
	
	/**
	 * Asks before overwriting; the listeners get the file and the new name.
	 */
	private void showRenameConfirm(final File renameFile, final String newName) {
		new AlertDialog.Builder(this).setIcon(2130837675).setTitle(2131165346).setMessage(2131165347).
		setPositiveButton(2131165348, new OverwriteOkListener(this, renameFile, newName)).
		setNegativeButton(2131165345, new OverwriteCancelListener(this)).
		create().show();
	}
	
	/**
	 * Opens the file in another app with a MIME type guessed from its name. A missing file and the
	 * absence of any handling app each show their own toast.
	 */
	private void openFileExternally(File f) {
		if (f.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try {
				f.getCanonicalPath();
			} catch (IOException e) {}
			String filePath = f.getAbsolutePath();
			File newFile = new File(filePath);

			FileManager ufManager = new FileManager(this);
			String mime = ufManager.getMimeType(newFile.getName());
			intent.setDataAndType(Uri.fromFile(newFile), mime);
			try {  
				startActivity(intent);  
		    } catch (ActivityNotFoundException e) {  
		        showToast(2131165303, 1);  
		    } 
		} else {
			showToast(2131165302, 1);
		}
	}
	
	/**
	 * Leaves copy or move mode: hides the paste and op buttons and pops one state, restoring the
	 * previous state or NEUTRAL_STATE.
	 */
	final void hideFileOpButtons() {
		pasteButton.setVisibility(View.GONE);
		okFileOpBtn.setVisibility(View.GONE);
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
	}

	/**
	 * Called by FileManager from the worker thread; the result is handled on the main thread.
	 */
	@Override
	public void fileManagerResult(final int opResult) {
		handler.post(new FileManagerResultRunnable(this, opResult));
	}
	
	/**
	 * Ends the paste mode like resetViewStateAndRefresh: pops a state, hides the buttons and the
	 * spinner, and refreshes.
	 */
	final void clearViewStateAfterPaste() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0)
			viewStateStack.pop();
		if (viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (gridMode)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);
        if (IS_PHONE && titleProgressBar != null)
        	titleProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Both overloads post to the handler, so workers may call them from any thread.
	 */
	public void showToast(final String message, final int duration) {
		handler.post(new ToastRunnable(this, message, duration));
	}
	
	public void showToast(final int messageResource, final int duration) {
		handler.post(new ToastResourceRunnable(this, messageResource, duration));
	}
    
    /**
     * The posted Runnable runs only after the current main-thread work finishes. When called on
     * the main thread, the folder is set and refreshed before the Runnable runs. The view moves to
     * the fixed folder under the storage root, at level 2.
     */
    private void prepareAndroZipFolder() {
    	
		handler.post(new PrepareFolderRunnable(this));

		if (gridMode) {
			unzipGView.file = new File(sdCardPath + "/AndroZip");
			unzipGView.level = 2;
			unzipGView.refreshList(0);
		} else {
			unzipLView.file = new File(sdCardPath + "/AndroZip");
			unzipLView.level = 2;
			unzipLView.refreshList(0);
		}
    }
    
	/**
	 * Enters multi-select. The selection flag is set and every item unchecked; while the flag is
	 * set, onKeyDown and onKeyUp swallow Back.
	 */
	final void showCheckAllMode() {
		if (gridMode) {
			unzipGView.inArchive = true;
			unzipGView.uncheckAllFiles();
		} else {
			unzipLView.selectMode = true;
			unzipLView.uncheckAllFiles();
		}
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		checkAllButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a toast, then leaves the list to ZipListRunnable on the main thread.
	 */
	private void queueZipList(final ArrayList list) {
		showToast(2131165344, 1);

		handler.post(new ZipListRunnable(this, list));
	}

	private void queueUnzipList(final ArrayList list) {
		showToast(2131165344, 1);

		handler.post(new UnzipListRunnable(this, list));
	}

	/**
	 * A fresh ZipArchiver reports to this activity through UnzipResultCallback; unzipResult
	 * unregisters it again. The extract-all task runs on a new thread with the active view's
	 * source path.
	 */
	private void startExtractAll(ArrayList list) {
		zipArchiver = new ZipArchiver(this);
		zipArchiver.registerListener((UnzipResultCallback) this);
		String allWarning = getResources().getString(2131165416);
		String prefix = getResources().getString(2131165340);
		String path;
		if (gridMode)
			path = unzipGView.getUNZIPSourceFilePath();
		else
			path = unzipLView.getUNZIPSourceFilePath();
		showToast(prefix + " " + path, 0);

		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		ExtractAllTask extractAllTask = new ExtractAllTask(this, path, allWarning, list);
		Thread t = new Thread(extractAllTask);
		t.start();
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (gridMode)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);
	}
	
	/**
	 * Extraction starts only when the active view has files selected to extract. A RAR extractor
	 * reporting to this activity is created first, and the selection buttons are hidden before the
	 * list refreshes.
	 */
	final void extractSelectedFiles() {
		if ((gridMode && !unzipGView.getFilestToExtract().isEmpty()) || (!gridMode && !unzipLView.getFilestToExtract().isEmpty())) {
			rarExtractor = new RarExtractor(this);
			rarExtractor.setListener(this);
			String prefix = getResources().getString(2131165340);
			if (gridMode)
				showToast(prefix + " " + unzipGView.unrar_source, 0);
			else
				showToast(prefix + " "+ unzipLView.unrar_source, 0);

			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			ExtractSelectedTask extractSelectedTask = new ExtractSelectedTask(this);
			Thread t = new Thread(extractSelectedTask);
			t.start();
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
			if (gridMode)
				unzipGView.refreshList(0);
			else
				unzipLView.refreshList(0);
		} else {
			showToast(2131165324, 1);
		}
	}
	
	/**
	 * The toast is shown before the state check, so it also appears when the refresh is skipped
	 * outside the neutral state.
	 */
	final void startRefreshTask() {
		showToast(2131165431, 0);
		if (viewState != ViewState.NEUTRAL_STATE)
			return;
		RefreshTask refreshTask = new RefreshTask(this);
		Thread t = new Thread(refreshTask);
		if (viewState == ViewState.NEUTRAL_STATE)
			t.start();
		else
			showToast(2131165322, 1);
	}
	
	/**
	 * DiskUsageTask starts only in the neutral state.
	 */
	final void startDfTask() {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		DiskUsageTask dfTask = new DiskUsageTask(this);
		Thread t = new Thread(dfTask);
		if (viewState != ViewState.NEUTRAL_STATE)
			return;
		if (viewState == ViewState.NEUTRAL_STATE)
			t.start();
	}
	
	/**
	 * Sleeps 2 seconds on the calling thread. An interrupt ends the wait early and prints the
	 * stack trace.
	 */
	final void pauseBriefly() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * These helpers post their text, or the archiver result, to the main thread through the
	 * matching Runnable.
	 */
	private void postStatusText(final String text) {
		handler.post(new StatusTextRunnable(this, text));
	}
	
	private void postZipResult(final String name, final ZipArchiver zipArchiver) {
		handler.post(new ZipResultTextRunnable(this, zipArchiver, name));
	}
	
	private void postToastText(final String text) {
		handler.post(new ToastTextRunnable(this, text));
	}

	/**
	 * With Holo on a phone, the toolbar is hidden and the placeholder text shown the first time,
	 * when placeholderView is still null. Otherwise each toolbar button's background is tinted
	 * with tintColor using MULTIPLY and given its listener. The drop button exists only on
	 * tablets.
	 */
	private void setupToolbarButtons() {

		if (!customTheme && IS_PHONE) {
			horizontalScroll.setVisibility(View.GONE);
			if (placeholderView == null) {
				placeholderView = (TextView)findViewById(R.id.place_holder_view);
				placeholderView.setVisibility(View.VISIBLE);
			} else if (placeholderView != null) {
				placeholderView.setVisibility(View.GONE);
			}
		} else {
			
			if (!customTheme && IS_PHONE)
				horizontalScroll.setVisibility(View.VISIBLE);
			
			toolButton1 = (Button)findViewById(R.id.tool_button1);
			toolButton1.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton1.setOnClickListener(new ToolButton1Listener(this));

			toolButton2 = (Button)findViewById(R.id.tool_button2);
			toolButton2.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton2.setOnClickListener(new ToolButton2Listener(this));

			toolButton3 = (Button)findViewById(R.id.tool_button3);
			toolButton3.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton3.setOnClickListener(new ToolButton3Listener(this));

			toolButton4 = (Button)findViewById(R.id.tool_button4);
			toolButton4.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton4.setOnClickListener(new ToolButton4Listener(this));

			toolButton5 = (Button)findViewById(R.id.tool_button5);
			toolButton5.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton5.setOnClickListener(new ToolButton5Listener(this));

			toolButton6 = (Button)findViewById(R.id.tool_button6);
			toolButton6.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton6.setOnClickListener(new ToolButton6Listener(this));
			
			if (!IS_PHONE) {
				dropButton = (ImageButton)findViewById(R.id.drop_button);
				dropButton.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
				dropButton.setOnClickListener(new DropButtonListener(this));
			}
			toolButton7 = (Button)findViewById(R.id.tool_button7);
			toolButton7.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton7.setOnClickListener(new ToolButton7Listener(this));

			toolButton8 = (Button)findViewById(R.id.tool_button8);
			toolButton8.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton8.setOnClickListener(new ToolButton8Listener(this));

			toolButton9 = (Button)findViewById(R.id.tool_button9);
			toolButton9.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton9.setOnClickListener(new ToolButton9Listener(this));


			toolButton10 = (Button)findViewById(R.id.tool_button10);
			toolButton10.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton10.setOnClickListener(new ToolButton10Listener(this));

			toolButton11 = (Button)findViewById(R.id.tool_button11);
			toolButton11.getBackground().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
			toolButton11.setOnClickListener(new ToolButton11Listener(this));
		}
	}

	
	/**
	 * Runs NamedTask on a new thread with the given path and number.
	 */
	private void startNamedTask(final String gpFilePath, final int gpTableName) {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		NamedTask namedTask = new NamedTask(this, gpFilePath, gpTableName);
		Thread t = new Thread(namedTask);
		t.start();
	}
	
	/**
	 * The inflated layout is wrapped in NewPlaceView, which the OK listener receives to read its
	 * fields.
	 */
	final void showNewPlaceDialog() {
		View layoutView = LayoutInflater.from(this).inflate(2130903092, null);
		final NewPlaceView nfDialog = new NewPlaceView(layoutView, this);
		new AlertDialog.Builder(this).setIcon(2130837637).setTitle(2131165319).
		setView(layoutView).
		setPositiveButton(2131165241, new NewPlaceOkListener(this, nfDialog)).
		setNegativeButton(2131165242, new NewPlaceCancelListener(this)).
		create().show();
	}
	
	/**
	 * Titles go to a custom view because the action bar title is hidden. Phones with a custom
	 * theme use titleView, tablets use zipInfoView, and Holo phones use placeholderView.
	 */
	@Override
	public void setTitle(final CharSequence title) {
		if (IS_PHONE && customTheme) {
			titleView.setText(title);
		} else if (zipInfoView != null) {
			zipInfoView.setText(title);
		} else if (!customTheme) {
			placeholderView.setText(title);
		}
	}

	/**
	 * Fades the phone toolbar between the two alpha values. The toolbar is made visible first so
	 * the animation can be seen, and onAnimationEnd decides its final visibility.
	 */
	private void animateToolbar(float fromAlpha, float toAlpha, final int animationDuration) {
		Animation switchHomeFolderAnim = new AlphaAnimation(fromAlpha, toAlpha);
		switchHomeFolderAnim.setAnimationListener(this);
		switchHomeFolderAnim.setDuration(animationDuration);
		if (IS_PHONE) {
			if (!horizontalScroll.isShown())
				horizontalScroll.setVisibility(View.VISIBLE);
			horizontalScroll.startAnimation(switchHomeFolderAnim);
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Reads the toggle icon's tag: 0 leaves the toolbar visible, any other value hides it once the
	 * fade ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (IS_PHONE) {
			if (((Integer)toggleIcon.getTag()).intValue() == 0)
				horizontalScroll.setVisibility(View.VISIBLE);
			else
				horizontalScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Runs FileTask on its own thread for the chosen file and shows the title spinner on phones.
	 */
	final void startFileTask(File f) {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		FileTask t = new FileTask(this, f);
		new Thread(t).start();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
		// Only the children of group 1 are places. The row is turned into a group and child index,
		// so a collapsed group 0 is taken into account. Returning false lets the list handle the
		// long click as well.
		long packed = ((ExpandableListView)parent).getExpandableListPosition(position);
		if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD && ExpandableListView.getPackedPositionGroup(packed) == 1) {
			final ExpandableListView elv = (ExpandableListView)parent;
			int realPos = ExpandableListView.getPackedPositionChild(packed);
			final PlaceItem pi = (PlaceItem)elv.getExpandableListAdapter().getChild(1, realPos);
			File f = new File(pi.getPath());
			// Only a place whose path still exists gets the delete prompt; a missing path does
			// nothing here.
			if (f.exists()) {
				android.graphics.Bitmap icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837675), FileEntry.iconSize, FileEntry.iconSize, false);
				BitmapDrawable bmd = new BitmapDrawable(icon);
				String question = getResources().getString(2131165511);
				String delete = getResources().getString(2131165256);
				new AlertDialog.Builder(this).
				setIcon(bmd).
				setTitle(delete).
				setMessage(question + " " + pi.getName()).
				setPositiveButton(2131165241, new DeletePlaceOkListener(this, elv, pi)).
				setNegativeButton(2131165242, new DeletePlaceCancelListener(this)).
				create().show();
			}
		}
		return false;
	}

	/**
	 * A tapped place opens its folder. If the path no longer exists, a dialog asks first, and its
	 * OK listener gets the file, the manager and the place item. Returns false.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		FileManager fileManager;
		fileManager =  new FileManager(this);
		PlaceItem pi = (PlaceItem)parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		File f = new File(pi.getPath());
		
		if (!f.exists()) {
			android.graphics.Bitmap icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837675), FileEntry.iconSize, FileEntry.iconSize, false);
			BitmapDrawable bmd = new BitmapDrawable(icon);
			String question = getResources().getString(2131165512);
			String delete = getResources().getString(2131165367);
			new AlertDialog.Builder(this).
			setIcon(bmd).
			setTitle(question).
			setMessage(delete).
			setPositiveButton(2131165241, new MissingPlaceOkListener(this, f, fileManager, pi)).
			setNegativeButton(2131165242, new MissingPlaceCancelListener(this)).
			create().show();
		} else {
			openPlaceFolder(fileManager, pi, f);
			
		}
		
		return false;
	}

	/**
	 * Pushes the current location onto backMove, keeps the old list in oldFileList, and lists the
	 * place's folder with FileManager on the calling thread. The view then takes the place's level
	 * and file and refills its adapter.
	 */
	private void openPlaceFolder(FileManager fileManager, final PlaceItem pi, final File f) {
		setTitle(pi.getPath());
		BackMoveEntry bme = new BackMoveEntry();

		if (gridMode) {
			bme.file = unzipGView.getSelectedFile();
			bme.level = unzipGView.level;
			bme.title = bme.file.getAbsolutePath();
			bme.position = unzipGView.position;

			backMove.push(bme);
			unzipGView.oldFileList = unzipGView.fileList;
			unzipGView.fileList = fileManager.listFiles(this, pi.getPath());
			unzipGView.level = pi.getLevel();
			unzipGView.file = f;
			unzipGView.fillFileListAdapter("", false, 0);
		} else {
			bme.file = unzipLView.getSelectedFile();
			bme.level = unzipLView.level;
			bme.title = bme.file.getAbsolutePath();
			bme.position = unzipLView.position;

			backMove.push(bme);
			unzipLView.oldFileList = unzipLView.fileList;
			unzipLView.fileList = fileManager.listFiles(this, pi.getPath());
			unzipLView.level = pi.getLevel();
			unzipLView.file = f;
			unzipLView.fillFileListAdapter("", false, 0);
		}
	}

	public void handleDragAndDrop(File source, int x, int y) {
		TabletExpListView placesList = foldersListView;
		// The x coordinate is shifted by the places list width before pointToPosition tests it.
		x = placesList.getWidth() + x;
        final int position = placesList.pointToPosition(x, y);
        if (position != AdapterView.INVALID_POSITION) {
            final PlaceItem pi;
            // Rows that are not PlaceItem, such as group headers, throw ClassCastException here
            // and end the drop.
            try {
            	pi = (PlaceItem)placesList.getItemAtPosition(position);
            } catch(ClassCastException e) {
                return;
            }
            
        	copySource = source;

        	File newFileName = new File(pi.getPath());
        	
        	// The drop follows DROP_OPERATION. "prompt" asks move or copy. "move" and "copy" act
        	// at once when the target exists and ask first when it does not. For any other value
        	// nothing happens and the drag state is kept.
        	if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("prompt")) {
        		showDropDialog(source, newFileName);
        		resetDragState();
        	} else if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("move")) {
        		
        		if (!newFileName.exists()) {
        			showMoveCopyDialog(source, newFileName, true);
        		} else {
        			// An existing target moves the file through MoveThread with close true.
        			mainView.startFileOpThread(newFileName, true);
            	}
        		resetDragState();
        	} else if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("copy")) {
        		if (!newFileName.exists()) {
        			showMoveCopyDialog(source, newFileName, false);
        		} else {
        			// An existing target pastes with close true, so pasteFile leaves the op
        			// buttons and state alone.
        			mainView.pasteFile(newFileName, true);
            	}
        		resetDragState();
        	}
        }
	}
	
	/**
	 * Turns dragging off by toggling the active view and resets the drop button icon. dropButton
	 * is only set on tablets.
	 */
	private void resetDragState() {
		if (gridMode) {
			unzipGView.changeDragState();
		} else
			unzipLView.changeDragState();
		dropButton.setImageResource(2130837678);
	}

	/**
	 * The positive button moves and the negative button copies, each given the target and the
	 * source.
	 */
	private void showDropDialog(final File source, final File newFileName) {
		android.graphics.Bitmap icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837674), FileEntry.iconSize, FileEntry.iconSize, false);
		BitmapDrawable bmd = new BitmapDrawable(icon);
		String question = getResources().getString(2131165516);
		new AlertDialog.Builder(this).
		setIcon(bmd).
		setTitle(question).
		setPositiveButton(2131165333, new DropMoveListener(this, newFileName, source)).
		setNegativeButton(2131165304, new DropCopyListener(this, newFileName, source)).
		create().show();
	}
	
	/**
	 * Asks whether to go on when the drop target folder is missing. The OK listener gets the
	 * target and the move flag, and the cancel listener gets the source.
	 */
	private void showMoveCopyDialog(final File source, final File newFileName, boolean move) {
		android.graphics.Bitmap icon = android.graphics.Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), 2130837675), FileEntry.iconSize, FileEntry.iconSize, false);
		BitmapDrawable bmd = new BitmapDrawable(icon);
		String question = getResources().getString(2131165512);
		String delete = getResources().getString(2131165367);
		new AlertDialog.Builder(this).
		setIcon(bmd).
		setTitle(question).
		setMessage(delete).
		setPositiveButton(2131165241, new MissingTargetOkListener(this, newFileName, move)).
		setNegativeButton(2131165242, new MissingTargetCancelListener(this, source)).
		create().show();
	}

	/**
	 * Opens the store page through a market: URI. Without an app for it, ActivityNotFoundException
	 * is caught and a toast is shown.
	 */
	final void openMarketPage() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.asrazpaid"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast(2131165303, 1);
		}
	}
	
	@Override
	protected void onDestroy() {
		// adsManager is checked for null before it is released, then the platform teardown runs.
		if (adsManager != null)
			adsManager.b();
		super.onDestroy();
	}
}
