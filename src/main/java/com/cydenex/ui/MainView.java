/*
 * Main screen of a file browser that shows a local folder in either a list or a grid view, plus a
 * cloud list and, on tablets, a places list. It starts archive packing and extraction, copy, move,
 * delete and rename work on background threads. Those workers report back through the listener
 * callbacks, which post runnables to handler so the follow-up runs on the UI thread. Operations
 * are tracked by the static viewState and viewStateStack: the show*Start methods and the copy menu
 * push a state, and the reset* methods pop it and resume whatever was below. Nearly every method
 * branches on useGridView, because only the view it names (unzipGView or unzipLView) is built and
 * kept in use. backMove records folder history: home and places navigation push onto it, and the
 * back key pops it.
 */
package com.cydenex.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.Toast;

import com.cydenex.adapter.AppConstants;
import com.cydenex.adapter.ItemLayoutBuilder;
import com.cydenex.appmanager.AppManagerA;
import com.cydenex.cloud.CloudListView;
import com.cydenex.cloud.CloudService;
import com.cydenex.cloud.listing.ItemViewFactory;
import com.cydenex.cloud.dropbox.DropboxCloud;
import com.cydenex.custom_controls.CloudLocalButton;
import com.cydenex.custom_controls.ToggleBtn;
import com.cydenex.listeners.FileManagerResultListener;
import com.cydenex.listeners.PackGZipListener;
import com.cydenex.listeners.PackTarListener;
import com.cydenex.listeners.UnpackBZipListener;
import com.cydenex.listeners.UnpackGZipListener;
import com.cydenex.listeners.UnrarListener;
import com.cydenex.listeners.UntarListener;
import com.cydenex.listeners.UnzipListener;
import com.cydenex.listeners.ZipActionListener;
import com.cydenex.search.SearchUI;
import com.cydenex.tablet.ui.placeslist.PlaceEntry;
import com.cydenex.tablet.ui.placeslist.PlacesAdapter;
import com.cydenex.tablet.ui.placeslist.PlacesFactory;
import com.cydenex.tablet.ui.placeslist.TabletExpListView;
import com.cydenex.tm.applist.TaskManagerMain;
import com.cydenex.util.AppSettings;
import com.cydenex.util.FileEntry;
import com.cydenex.util.FileManager;
import com.cydenex.util.GzipArchiver;
import com.cydenex.util.MediaScanner;
import com.cydenex.util.MediaStoreHelper;
import com.cydenex.util.OperationState;
import com.cydenex.util.RarArchiveExtractor;
import com.cydenex.util.RootHelper;
import com.cydenex.util.SystemUtils;
import com.cydenex.util.TarArchiver;
import com.cydenex.util.TransferMode;
import com.cydenex.util.TransferStats;
import com.cydenex.util.ZipArchiver;
import com.cydenex.util.ZipExtractor;
import com.ixvozo.toolkit.TKService;
import com.ixvozo.toolkit.analytics.Analytics;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.license.LicenseManager;
import com.box.onecloud.android.OneCloudArchiveManager;
import com.dropbox.client2.DropboxAPI.Entry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Stack;

/**
 * The archive and file-manager listener interfaces let worker objects call back into this
 * activity. Every callback below posts a runnable to handler instead of touching views directly,
 * because the callbacks arrive on worker threads.
 */
public final class MainView extends Activity implements Animation.AnimationListener,
		AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, FileManagerResultListener,
		PackGZipListener, PackTarListener, UnpackBZipListener, UnpackGZipListener, UntarListener, UnrarListener,
		UnzipListener, ZipActionListener {

	/**
	 * Current instance of the main screen
	 */
	public static MainView mainView;

	/**
	 * Static and shared with other classes. onStop sets it back to null, so any code that uses it
	 * after the activity has stopped must allow for null.
	 */
	public static ProgressDialog mProgressDialog;

	public static final String EXTRA_ONE_CLOUD = "one_cloud";

	/** file property action */
	public static final int FILE_PROPERTIES = 1;
	/** delete file or folder action */
	public static final int DELETE_FILE = 2;

	/** create shortcut action */
	public static final int CREATE_SHORTCUT = 10;


	/** plain file copy action */
	public static final int COPY_FILE = 4;

	/** file to file move action */
	public static final int MOVE_FILE = 5;


	/** root access helper */
	public static RootHelper root;

	/**
	 * Shown together with the confirm and cancel buttons when multi-select starts
	 * (enterMultiSelectMode). It is hidden again by the reset methods and by the task starters
	 * that act on a selection.
	 */
	public static Button checkAllButton;

	/**
	 * These ids share one id space with FILE_PROPERTIES, DELETE_FILE, RENAME_FILE, COPY_FILE,
	 * MOVE_FILE, CREATE_SHORTCUT, CREATE_ZIP and the cancel item id 6. onContextItemSelected tells
	 * items apart only by id value, so any new id must not reuse 0 to 6 or 10.
	 */
	public static final int SHARE = 98;
	public static final int FAVOURITES = 99;
	public static final int DOWNLOAD = 97;

	/**
	 * First set from SystemUtils.isSmallScreen in onCreate. onCreate forces it to false when the
	 * inflated layout contains the places list, so the layout decides over the screen-size check.
	 * It is static, so every instance and helper reads the same value.
	 */
	public static boolean IS_PHONE ;

	/**
	 * The private SharedPreferences file is named by this number as a string, here "1".
	 * checkRatingPrompt and applyPreferences keep the rating-prompt keys in it: date_started,
	 * dateStartedEmpty, notStarted, version and rated.
	 */
	int prefsSlot = 1;

	/**
	 * Folder history for the back key, holding FileEntry objects. Each entry's level and list
	 * position are restored when the entry is popped.
	 */
	protected Stack backMove = new Stack();
	/**
	 * state tracking variable
	 */
	public static OperationState viewState = OperationState.NEUTRAL_STATE;
	/** history of operation states */
	public Stack<OperationState> viewStateStack = new Stack<OperationState>();

	/** gridView layout support */
	public UnZIPGridView unzipGView;
	/** listView layout support */
	public UnZIPListView unzipLView;

	/** external storage root */
	String sdCardPath ;
	/** source file of a pending copy or move */
	File fileOpSource;

	/** stores temporary folder path for zip operation */
	String archiveName = "";
	/** stores folder name for new folder creation */
	String newFolderName = "";
	/** stores filename for rename operation */
	String extractPassword = "";


	/** message system support */
	public Handler handler = new Handler();

	public Handler mProgressHandler;
	/**
	 * Created fresh each time a folder's properties dialog opens. It carries the
	 * ProgressTextUpdater that fills in the size field while the folder is measured.
	 */
	Handler sizeHandler;
	/** internal unpack support */
	RarArchiveExtractor rarTask ;
	/**
	 * Replaced by startUnzipSelectedTask on each run. unzipResult and zipActionResult both
	 * dereference it, so those callbacks need that method to have created it first.
	 */
	ZipArchiver zipTask;
	ZipExtractor bzipTask;
	TarArchiver tarTask;
	GzipArchiver gzipTask;

	/** version used by the rating prompt */
	int currentVersion = 27;


	/** cloud view and service support */
	public CloudListView cloudListView;
	/**
	 * Built either in initToolbarButtons (custom themes and tablets) or lazily by the cloud menu
	 * item. onResume calls authenticate on it whenever it exists.
	 */
	CloudService cloudManager;

	/**
	 * Its click listener is attached at the very end of onCreate. The tablet places list also
	 * clicks it programmatically to switch to the cloud list.
	 */
	CloudLocalButton cloudLocalButton;


	/**
	 * Set to false in onPause and back to true in onResume.
	 */
	boolean resumed = true;
	/**
	 * Cleared by resetUnzipSource when the unzip source is dropped.
	 */
	boolean unzipActive = false;
	/** the zip entries checked for extraction, kept for the password dialog */
	ArrayList extractedList;

	/** common unpack-pack support */
	FileManager fileOps;
	/** keep menu item position */
	public int menuPos = 0;


	/** whether the local or the cloud list is shown */
	TransferMode listMode = TransferMode.NORMAL;


	/**
	 * Bound in onStart and unbound in onStop. The unbind sits inside a try because unbindService
	 * throws when the connection is not currently bound.
	 */
	private ServiceConnection serviceConnection = new LicenseServiceConnection(
			this);

	/**
	 * Loaded in applyPreferences from the prefs slot, defaulting to the current time.
	 * checkRatingPrompt writes it back on the first run and counts days from it.
	 */
	private long startDate;
	/**
	 * Read from the prefs slot in checkRatingPrompt. While it is true, the upgrade dialog (id 19)
	 * leaves out its Rate button.
	 */
	private boolean rated;
	/**
	 * Created in onCreate, and the EULA dialog is shown from it once at that point.
	 */
	private EulaDialog startupHelper;
	/**
	 * onCreate hides the banner before loading it. The pause, resume and destroy calls follow the
	 * activity lifecycle.
	 */
	AdView adView;

	/**
	 * Create the main activity.
	 *
	 * @param savedInstanceState  null when started normal
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// Assigned first, so that code reached through the static reference during the rest of
		// onCreate already sees this instance.
		mainView = this;
		IS_PHONE =  SystemUtils.isSmallScreen(this);
		// With readAgain false, the XML defaults are written only when they have never been
		// applied. This means the getString and getBoolean calls in applyPreferences find stored
		// values.
		PreferenceManager.setDefaultValues(this ,  R.xml.preferences,  false);
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(MainView.this);

		// Has to run before applyTheme, because it loads theme_setting into
		// AppSettings.currentTheme, which applyTheme compares. It also sets useGridView before the
		// view is chosen below.
		applyPreferences(sharedPref);

		// The theme is applied before super.onCreate and setContentView. A theme set later would
		// not style the window that is already inflated.
		applyTheme();
		super.onCreate(savedInstanceState);

		// Android accepts requestWindowFeature only before setContentView, so the custom title is
		// requested here for phones with a custom theme.
		if (IS_PHONE && customTheme) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		setContentView(R.layout.main_view);
		// The home folder. It is used as the starting file at level 1, by goToHomeFolder, and as
		// the parent of the folder that intent launches open.
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		root = new RootHelper();
		this.txtNrFilesFolders = (TextView) findViewById(R.id.info_view);
		this.pathText = (TextView) findViewById(R.id.path_view);
		this.cloudLocalButton = (CloudLocalButton) findViewById(R.id.cloud_local_button);
		this.foldersListView = (TabletExpListView) findViewById(R.id.folders_list_view);

		// Only the tablet layout contains folders_list_view. Finding it overrides the screen-size
		// guess, so all later checks treat the device as a tablet.
		if (foldersListView != null) {
			IS_PHONE = false;
		}

		// Tablet setup: the places list gets child-click and long-click handling, and the path
		// title becomes a single-line marquee. A repeat limit of -1 makes it scroll forever.
		if (!IS_PHONE) {
			this.foldersListView.setOnChildClickListener(this);
			this.foldersListView.setOnItemLongClickListener(this);
			this.pathTitle = (TextView) findViewById(R.id.zip_info_view);
			this.pathTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			this.pathTitle.setMarqueeRepeatLimit(-1);
			this.pathTitle.setSingleLine();
		}

		if (!IS_PHONE) {
			initFoldersList();
		}

		// configure title views
		if (IS_PHONE && customTheme) {
			// setFeatureInt must follow setContentView on a window that requested
			// FEATURE_CUSTOM_TITLE. The marquee width is the display width minus 50 pixels, and
			// onConfigurationChanged repeats the same sum after rotation.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

			marqueeTitle = (TextView) findViewById(R.id.title_view);
			int start = getWindowManager().getDefaultDisplay().getWidth();
			marqueeTitle.setWidth(start - 50);

			marqueeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			marqueeTitle.setSelected(true);
			marqueeTitle.setMarqueeRepeatLimit(-1);
			marqueeTitle.setSingleLine();

			this.titleIcon = (ImageView) findViewById(R.id.toggle_icon);
			// determines whether the button panel is shown after the animation
			this.titleIcon.setTag(Integer.valueOf(0));

			// Hidden at start. Each task starter makes it visible on phones, and the reset methods
			// hide it again.
			this.titleProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
			this.titleProgressBar.setVisibility(View.INVISIBLE);

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.toggle_section);
			// A tap on the title toggle area is handled by ToggleViewClickListener. The tag 0 set
			// above is what onAnimationEnd reads.
			rl.setOnClickListener(new ToggleViewClickListener(this));
		}


		// The tool_bar id is a HorizontalScrollView in the phone layout and a ScrollView in the
		// tablet layout. The tablet toolbar is made visible only under a custom theme.
		if (IS_PHONE) {
			this.phoneScrollView = (HorizontalScrollView) findViewById(R.id.tool_bar);
		} else if (!IS_PHONE && customTheme) {
			this.tabletScrollView = (ScrollView) findViewById(R.id.tool_bar);
			this.tabletScrollView.setVisibility(View.VISIBLE);
		}


		// Only the view that matches useGridView is initialised. The other one stays null until
		// switchViewMode builds it.
		if (this.useGridView) {
			this.initGridView(sharedPref);
		} else {
			this.initListView(sharedPref);
		}

		// These three must follow the view setup. attachDragListener uses the view just built, and
		// initToolbarButtons hands cloudLocalButton, found earlier, to the cloud manager.
		this.attachDragListener();
		// initToolbarButtons also finds titleText for holo phones, so it has to run before the
		// setTitle call just below.
		this.initToolbarButtons();
		this.initActionButtons();

		// On a fresh start the view sits at level 1 with no file, so it is pointed at sdCardPath
		// and the title shows that path.
		if (useGridView) {
			if (unzipGView.level == 1) {
				if (unzipGView.file == null) {
					setTitle(this.sdCardPath);
					unzipGView.file = new File(this.sdCardPath);
				}
			}
		} else if (!useGridView) {
			if (unzipLView.level == 1) {
				if (unzipLView.file == null) {
					setTitle(this.sdCardPath);
					unzipLView.file = new File(this.sdCardPath);
				}
			}
		}


		// All the bottom buttons start hidden. confirm and cancel drive multi-select and the
		// extract-here target choice, and okFileOpBtn and fileOpCancelButton drive copy and move
		// targets.
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new ViewStateClickListener(this));

		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new OkButtonListener(this));

		checkAllButton = (Button) findViewById(R.id.check_all_button);
		checkAllButton.setVisibility(View.GONE);
		checkAllButton.setOnClickListener(new CheckAllListener(this));

		okFileOpBtn = (Button) this.findViewById(R.id.file_op_button);
		okFileOpBtn.setVisibility(View.GONE);
		okFileOpBtn.setOnClickListener(new BottomButtonListener(this));

		fileOpCancelButton = (Button) this.findViewById(R.id.file_op_cancel_button);
		fileOpCancelButton.setVisibility(View.GONE);
		fileOpCancelButton.setOnClickListener(new CancelButtonListener(this));

		// Blocks the UI thread for 600 ms before the EULA dialog and the ad are set up.
		try {
			Thread.sleep(600);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}


		startupHelper = new EulaDialog(this);
		startupHelper.showEulaDialog();

		// The banner stays GONE while the request loads, so it takes no layout space.
		adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);

		AdRequest adRequest = new AdRequest.Builder()
		.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		Analytics.trackScreenView(this, "ACTION_MAIN_SCREEN_DISPLAYED");

		// handleIntentLaunch returns false when no shortcut, view or search intent was acted on.
		// Only then is the active view refreshed here with argument 900.
		if ( !handleIntentLaunch()) {
			if (this.useGridView) {
				unzipGView.refreshList(900);
			} else {
				unzipLView.refreshList(900);
			}
		}
		
		cloudLocalButton.setOnClickListener(new CloudViewToggleListener(this));
	}

	/**
	 * Refreshes whichever file view is active, passing 0, for callers that do not branch on
	 * useGridView themselves.
	 */
	public void refreshList() {
		if (this.useGridView) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
	}


	
	/**
	 * Applies the selected theme
	 * and sets up the action bar for holo themes
	 */
	@SuppressLint("NewApi")
	private void applyTheme() {
		// The first two keys select the custom themes, which use a tinted toolbar and a custom
		// title. The holo keys use the platform themes and clear customTheme. If currentTheme
		// matches none of the four, customTheme and accentColor keep their previous values: false
		// and 0 on first start.
		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey)) {
			this.setTheme(R.style.Theme_Light);
			// initToolbarButtons multiplies every toolbar button background by this colour.
			accentColor = Color.WHITE;
			customTheme = true;
		} else if (AppSettings.currentTheme.equals(AppSettings.themeKey)) {
			this.setTheme(R.style.Theme);
			accentColor = Color.DKGRAY;
			customTheme = true;
		} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
			this.setTheme(android.R.style.Theme_Holo_Light);
			customTheme = false;
		} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
			this.setTheme(android.R.style.Theme_Holo);
			customTheme = false;
		}

		// use actionbar for holo themes
        if (!customTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.actionBar = getActionBar();
            this.actionBar.setDisplayShowTitleEnabled(false);
        }
	}


	/**
	 * Displays periodic rating prompt
	 */
	private void checkRatingPrompt() {
		// Defaults when the keys are absent: notStarted true, dateStartedEmpty true, version 0 and
		// rated false. So on a first run ns is true and dateEmpty is true.
		SharedPreferences startup = getSharedPreferences(""+prefsSlot, Activity.MODE_PRIVATE);
		boolean ns = startup.getBoolean("notStarted", true);
		boolean dateEmpty = startup.getBoolean("dateStartedEmpty", true);
		int lastVersion = startup.getInt("version", 0);
		rated = startup.getBoolean("rated", false);

		// On the first run, stores startDate (set in applyPreferences to the current time by
		// default) so that later runs can count days from it.
		if (dateEmpty) {
			SharedPreferences.Editor editor = startup.edit();
			editor.putLong("date_started", startDate);
			editor.putBoolean("dateStartedEmpty", false);
			editor.commit();
		}

		// Uses the values read before the commit above, so dateEmpty can still be true here. When
		// notStarted is false and the stored version differs from currentVersion, the start date
		// is reset to now and notStarted is set back to true.
		if (dateEmpty && !ns && lastVersion != currentVersion) {
			SharedPreferences.Editor editor = startup.edit();
			editor.putLong("date_started", System.currentTimeMillis());
			editor.putBoolean("notStarted", true);
			editor.commit();
		}

		// Same version and already started: the prompt appears only for users marked as rated.
		// nextInt(10)+1 yields 1 to 10, and only 10 passes val > 9, which is a one-in-ten chance
		// per resume.
		if (!ns && lastVersion == currentVersion) {
			if (!ns && rated) {
				boolean shouldDisplay = false;
				Random random = new Random();
				int val = random.nextInt(10) + 1;
				if (val > 9) shouldDisplay = true;
				if (shouldDisplay){
					fileDialogs(19);
				}
			}
		} else {
			// All other cases: the prompt needs at least 5 days since startDate, and then val > 8
			// passes for 9 or 10, a two-in-ten chance. For example, with a start date 6 days ago
			// and a draw of 9, fileDialogs(19) shows the upgrade dialog.
			int days = SystemUtils.daysBetween(startDate, System.currentTimeMillis());
			Random random = new Random();
			int val = random.nextInt(10) + 1;
			if (days >= 5) {
				if (val > 8) {
					fileDialogs(19);
				}
			}
		}
	}


	/**
	 * Attaches the drag listener to the visible file view
	 */
	private void attachDragListener() {
		// A single ViewVisibilityListener goes to the active file view only, since the other view
		// is null.
		ViewVisibilityListener dragListener = new ViewVisibilityListener(this);
		if (this.useGridView) {
			unzipGView.setDragListener(dragListener);
		} else {
			unzipLView.setDragListener(dragListener);
		}
	}


	/**
	 * Used as the path title on holo-themed phones. initToolbarButtons looks it up from
	 * place_holder_view.
	 */
	private TextView titleText;


	/** device specific features support */
	private boolean customTheme;
	/**
	 * Present only for holo themes on Honeycomb and later; otherwise null.
	 */
	private ActionBar actionBar;
	private int accentColor;

	TextView pathText;
	public TextView txtNrFilesFolders;
	/**
	 * Runs PermissionClickListener. extraText is the label that goes with it.
	 */
	private Button extraButton;
	private TextView extraText;

	/**
	 * Shown with copy-here or move-here text while a copy or move target is being chosen.
	 * cancelFileOperation hides it together with fileOpCancelButton.
	 */
	public Button okFileOpBtn;
	Button fileOpCancelButton;

	/**
	 * Only one of these two is found, depending on IS_PHONE and the theme. animateFade and
	 * onAnimationEnd use the phone one only.
	 */
	private HorizontalScrollView phoneScrollView;
	private ScrollView tabletScrollView;

	/**
	 * The field numbers do not match the layout ids: toolbarButton1 to 3 are tool_button1 to 3,
	 * cloudToggle is tool_button4, and toolbarButton4 to 10 are tool_button5 to 11.
	 */
	private Button toolbarButton1;
	private Button toolbarButton2;
	private Button toolbarButton3;
	/**
	 * Kept hidden. The tablet places list clicks it to open the cloud view when cloudLocalButton
	 * is not showing.
	 */
	ToggleBtn cloudToggle;
	/**
	 * Exists only on tablets. resetDragState turns its icon back to the off image after a drop.
	 */
	ImageButton dragButton;
	private Button toolbarButton4;
	Button toolbarButton5;
	private Button toolbarButton6;
	private Button toolbarButton7;
	private Button toolbarButton8;
	private Button toolbarButton9;
	private Button toolbarButton10;
	/**
	 * In the context menu this id carries the open label. onContextItemSelected zips a file with
	 * startZipTask and a folder with startSingleFileZipTask for it.
	 */
	public static final int CREATE_ZIP = 0;
	public static final int RENAME_FILE = 3;
	/**
	 * Set in onKeyDown by an unhandled back press. onKeyUp acts on history or exit only when this
	 * flag is set, so a key-up without a matching down is ignored.
	 */
	private boolean exitPending = false;
	/**
	 * Set after the press-back-again toast. While it is set, the next back key-up finishes the
	 * activity, and any other key-up clears it.
	 */
	private boolean toastShown = false;
	MenuItem multiMenuItem;
	MenuItem dragToggleItem;
	MenuItem cloudMenuItem;
	private TextView marqueeTitle;
	ImageView titleIcon;
	public ProgressBar titleProgressBar;
	/**
	 * Flipped by the cloud menu item. One tap logs in and sets it, and a later tap while linked
	 * returns to the local list and clears it.
	 */
	private boolean cloudLoginPending;
	/**
	 * Held so that the upgrade dialog is not stacked when checkRatingPrompt fires again on a later
	 * resume.
	 */
	private AlertDialog proDialog;
	Button confirmButton;
	Button cancelButton;
	/**
	 * True when list_type_setting is "icons". applyPreferences may change it on resume, and
	 * switchViewMode then rebuilds the other view.
	 */
	boolean useGridView;

	/**
	 * Non-null only with the tablet layout. Its presence is what makes onCreate clear IS_PHONE.
	 */
	public TabletExpListView foldersListView;
	private TextView pathTitle;


	/**
	 * Initializes the ListView
	 * @param sharedPref
	 */
	private void initListView(SharedPreferences sharedPref) {
		// The preferences are stored on the view, so that switchViewMode and onResume can read
		// them back from whichever view is active.
		this.unzipLView = (UnZIPListView) this.findViewById(R.id.list_view);
		this.unzipLView.setMainView(this);
		this.unzipLView.setOnCreateContextMenuListener(this);
		this.unzipLView.sharedPref = sharedPref;
		
		this.unzipLView.setVisibility(View.VISIBLE);
	}


	/**
	 * Initializes the GridView
	 * @param sharedPref
	 */
	private void initGridView(SharedPreferences sharedPref) {
		this.unzipGView = (UnZIPGridView) this.findViewById(R.id.grid_view);
		this.unzipGView.setMainView(this);
		this.unzipGView.setOnCreateContextMenuListener(this);
		this.unzipGView.sharedPref = sharedPref;

		this.unzipGView.setVisibility(View.VISIBLE);
	}


	/**
	 * Initializes the cloud list
	 */
	final void initCloudView() {
		// The cloud list uses this activity for its context menu, which onCreateContextMenu fills
		// with the cloud items while listMode is CLOUD.
		this.cloudListView = (CloudListView) findViewById(R.id.cloud_list_view);
		this.cloudListView.setMainView(this);
		this.cloudListView.setOnCreateContextMenuListener(this);
	}


	/**
	 * Replaces the current file view with the other layout
	 * and carries its state over
	 */
	private void switchViewMode() {
		// Called from onResume when useGridView now names a view that is still null. It builds
		// that view and copies every browsing field across: file, level, lists, selection, scroll
		// position and multi-select. It also copies the static thumbnail and drag settings. Then
		// it hides the old view and nulls it, so the null checks elsewhere find the new one.
		if (this.useGridView) {
			initGridView(this.unzipLView.sharedPref);
			this.unzipGView.checkAll = this.unzipLView.checkAll;
			this.unzipGView.file = this.unzipLView.file;
			this.unzipGView.fileList = this.unzipLView.fileList;
			this.unzipGView.oldFileList = this.unzipLView.oldFileList;
			this.unzipGView.selectedFileList = this.unzipLView.selectedFileList;
			this.unzipGView.fla = this.unzipLView.fla;
			this.unzipGView.level = this.unzipLView.level;
			UnZIPGridView.showThumb = UnZIPListView.showThumb;
			this.unzipGView.position = this.unzipLView.position;
			this.unzipGView.lastVisiblePos = this.unzipLView.lastVisiblePos;
			this.unzipGView.multipleSel = this.unzipLView.multipleSel;
			UnZIPGridView.DRAG_AND_DROP = UnZIPListView.DRAG_AND_DROP;
			UnZIPGridView.DROP_OPERATION = UnZIPListView.DROP_OPERATION;
			this.unzipLView.setVisibility(View.GONE);
			this.unzipLView = null;
		} else {
			initListView(this.unzipGView.sharedPref);
			this.unzipLView.checkAll = this.unzipGView.checkAll;
			this.unzipLView.file = this.unzipGView.file;
			this.unzipLView.fileList = this.unzipGView.fileList;
			this.unzipLView.oldFileList = this.unzipGView.oldFileList;
			this.unzipLView.selectedFileList = this.unzipGView.selectedFileList;
			this.unzipLView.fla = this.unzipGView.fla;
			this.unzipLView.level = this.unzipGView.level;
			UnZIPListView.showThumb = UnZIPGridView.showThumb;
			this.unzipLView.position = this.unzipGView.position;
			this.unzipLView.lastVisiblePos = this.unzipGView.lastVisiblePos;
			this.unzipLView.multipleSel = this.unzipGView.multipleSel;
			UnZIPListView.DRAG_AND_DROP = UnZIPGridView.DRAG_AND_DROP;
			UnZIPListView.DROP_OPERATION = UnZIPGridView.DROP_OPERATION;
			this.unzipGView.setVisibility(View.GONE);
			this.unzipGView = null;
		}
	}


	private void initActionButtons() {
		// PermissionClickListener handles the extra button. extraText is kept for the code that
		// updates its label.
		this.extraButton = (Button) findViewById(R.id.extra_button);
		this.extraButton.setOnClickListener(new PermissionClickListener(this));
		this.extraText = (TextView) findViewById(R.id.extra_text);
	}


	/**
	 * Fills the tablet places list
	 */
	private void initFoldersList() {
		// Passing null means no extra favourite is added. The first two groups are expanded
		// between the one-argument and two-argument setAdapter calls, which is the same order the
		// favourites handler uses.
		PlacesAdapter placesAdapter = PlacesFactory.buildPlaces((Context) this, (PlaceEntry) null);
		this.foldersListView.setAdapter(placesAdapter);
		this.foldersListView.expandGroup(0);
		this.foldersListView.expandGroup(1);
		this.foldersListView.setAdapter(placesAdapter, true);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only phones with a custom title have marqueeTitle. Its width is recomputed from the new
		// display width, minus the same 50 pixels used in onCreate.
		if (IS_PHONE && marqueeTitle != null ) {
			int start = getWindowManager().getDefaultDisplay().getWidth();
			marqueeTitle.setWidth(start - 50);
		}
	}



	/**
	 * Consumes the back key while selecting items,
	 * otherwise remembers the press for onKeyUp
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true consumes the key. Every back press without repeats is consumed here, and
		// only other keys and repeats reach super.
		boolean result = true;

		// In a zip or rar archive-view state, back first pops that state through resetAfterCancel
		// and clears multipleSel. The checks below then fall through to the branch that sets
		// exitPending, so the same press can also step back in folder history.
		if (keyCode == KeyEvent.KEYCODE_BACK
			&& (viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE
				|| viewState == OperationState.VIEW_RAR_ARCHIVE_STATE)) {
			this.resetAfterCancel();
			
			if (unzipGView != null) {
				unzipGView.multipleSel = false;
			} else if (unzipLView != null) {
				unzipLView.multipleSel = false;
			}
		}

		// While multi-select is on, an unrepeated back press is swallowed and exitPending stays
		// unset, so onKeyUp does not navigate.
		if (this.useGridView
			&& this.unzipGView.multipleSel
			&& keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
			result = true; 
		} else if (!this.useGridView
			&& this.unzipLView.multipleSel
			&& keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
			result = true; 
		} else if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
			// Only an unrepeated back press arms onKeyUp. A held key produces repeats, which go to
			// super instead.
			this.exitPending = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}


	/**
	 * Goes back in the folder history on back key,
	 * asks for a second press before finishing
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Resolves a back press in this order: swallow it in multi-select, step back in history,
		// show the exit toast, or finish.
		boolean result = true;

		if (this.useGridView
			&& this.unzipGView.multipleSel
			&& keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
		} else if (!this.useGridView
			&& this.unzipLView.multipleSel
			&& keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
			&& this.exitPending
			&& this.backMove.size() > 0) {

			// Restores the popped FileEntry's file, level and position, then refreshes and scrolls
			// to the saved position. If neither file view is shown, for instance while the cloud
			// list is up, nothing is popped but the press is still consumed.
			if (this.useGridView && this.unzipGView.isShown()) {
				
				if (IS_PHONE && this.titleProgressBar != null) {
					this.titleProgressBar.setVisibility(View.VISIBLE);
				}
				
				FileEntry entry = (FileEntry) backMove.pop();
				unzipGView.file = entry.file;
				unzipGView.level = entry.level;
				unzipGView.position = entry.position;
				mainView.setTitle(entry.path);
				unzipGView.refreshList(0);
				unzipGView.setSelection(entry.position);	
				this.toastShown = false;
			} else if (!this.useGridView && this.unzipLView.isShown()) {
				
				if (IS_PHONE && this.titleProgressBar != null) {
					this.titleProgressBar.setVisibility(View.VISIBLE);
				}
				
				FileEntry entry = (FileEntry) backMove.pop();
				unzipLView.file = entry.file;
				unzipLView.level = entry.level;
				unzipLView.position = entry.position;
				mainView.setTitle(entry.path);
				unzipLView.refreshList(0);
				unzipLView.setSelection(entry.position);
				this.toastShown = false;
			}

			this.exitPending = false;
			result = true; 

		} else if (keyCode == KeyEvent.KEYCODE_BACK
			&& this.exitPending
			&& this.backMove.size() == 0
			&& !toastShown) {
			
			// First back with an empty history only warns. Example: on press two, onKeyDown sets
			// exitPending again, but toastShown is now true, so this branch is skipped and the
			// next one finishes the activity.
			showToast(R.string.press_back_again, Toast.LENGTH_LONG);
			this.toastShown = true;
			result = true; 
		} else if (this.toastShown && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;

		} else {
			// Any other key-up clears toastShown, so that a later back press again needs two
			// presses to exit.
			toastShown = false;
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}


	/**
	 * Checks that files are selected,
	 * then opens the archive dialog
	 */
	 final void packSelectedFiles() {

		// getFilesToPack(true) must return at least one file before dialog 1 asks for the archive
		// name. Otherwise a toast reports that nothing is selected.
		if (this.useGridView
			&& this.unzipGView.getFilesToPack(true).size() > 0) {
			
			fileDialogs(1);
			
		} else if (!this.useGridView
			&& this.unzipLView.getFilesToPack(true).size() > 0) {
			
			fileDialogs(1);
		} else {
			this.showToast(R.string.no_files_selected, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Initiates PackZipTask
	 *
	 * @param password password for an encrypted zip
	 * @param encryptionLevel encryption setting passed to the task
	 */
	void startPackZipTask(String password, int encryptionLevel) {
		
		// archiveName is the name typed before packing. An empty value means there is
		// nothing to pack, so a toast is shown instead.
		if (archiveName.length() > 0) {
			// The progress bar appears only on phones, where titleProgressBar exists. PackZipTask
			// then runs on its own thread with the chosen password and encryption value.
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			PackZipTask task = new PackZipTask(
				this,
				password,
				encryptionLevel);
			
			Thread thread = new Thread(task);
			thread.start();
			// The multi-select buttons are hidden as soon as the worker starts. The result arrives
			// later through a listener callback.
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
			
		} else {
			showToast(R.string.nothing_to_pack, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Initiates SingleFileZipTask for the selected folder
	 *
	 * @param source  the folder to be zipped
	 */
	void startSingleFileZipTask(File source) {
		
		// Starts SingleFileZipTask on a new thread for the given folder. No view state is pushed.
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}

		SingleFileZipTask task = new SingleFileZipTask(this, source);
		
		Thread thread = new Thread(task);
		thread.start();
	}


	/**
	 * Starts DeleteSelectionTask for the selected items
	 */
	final void startDeleteSelectionTask() {
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}
		
		// Each run uses a new FileManager, with this activity registered as its listener, so
		// fileManagerResult receives the outcome and posts OperationFinishedRunnable.
		fileOps = new FileManager(this);
		fileOps.addListener(mainView);
		
		DeleteSelectionTask deleteTask = new DeleteSelectionTask(this);
		Thread thread = new Thread(deleteTask);
		thread.start();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
	}


	/**
	 * Shows the dialog with the given id
	 *
	 * @param dialogType id of the dialog
	 */
	public void fileDialogs(int dialogType) {
		// Cases 1 and 13 share this field. Each case creates a new EditText before use.
		EditText nameLengthEdit;	


		// Dialog ids: 0 zip actions, 1 archive name, 2 file actions, 4 delete confirmation, 5 info,
		// 6 rar actions, 7 new folder, 10 gzip actions, 11 tar actions, 13 rename, 14 extract folder
		// name, 15 multi-select menu, 17 apk actions, 18 bzip2 actions, 19 upgrade prompt. Other
		// ids do nothing.
		switch (dialogType) {

		// A list dialog built from zip_options. MainMenuListener handles the chosen index.
		case 0:

			AlertDialog.Builder archiveDialog2 = new AlertDialog.Builder(this)
			.setTitle(R.string.choose_action)
			.setItems(R.array.zip_options, new MainMenuListener(this));
			
				archiveDialog2.create().show();
				break;

		case 1:
			
			// Each icon is decoded from resources and scaled to a square of AppConstants.iconSize.
			// For example, a row size of 17 at density 2.0 gives 44 × 2 = 88 pixels.
			Bitmap result2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_zip);
			int width2 = AppConstants.iconSize;
			int height2 = AppConstants.iconSize;

			Bitmap resizedBitmap2 = Bitmap.createScaledBitmap(
				result2,
				width2, height2, false);

			BitmapDrawable icon2 = new BitmapDrawable(resizedBitmap2);

			// Created with mainView as its context. ZipNameDialogListener receives the field so it
			// can read the typed archive name.
			nameLengthEdit = new EditText(mainView);
			nameLengthEdit.setHint(R.string.archive_name_hint);
			nameLengthEdit.setSingleLine();
			AlertDialog.Builder nameLengthAlteration = new AlertDialog.Builder(
				this)
			.setIcon(icon2)
			.setTitle(R.string.new_archive_title)
			.setView(nameLengthEdit)
			.setPositiveButton(R.string.ok, new ZipNameDialogListener(this,nameLengthEdit))
			.setNegativeButton(R.string.cancel_label, new NoOpDialogListener(this));
			nameLengthAlteration.create().show();
			break;

		case 2:
			// Skips the dialog once the activity is finishing, because a dialog window can no
			// longer be attached then.
			if (!isFinishing()) {
				AlertDialog.Builder actionDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.choose_action)
				.setItems(R.array.file_options, new ActionMenuListener(this));	
				
					actionDialog.create().show();
				}

			break;

		case 4:
			
			Bitmap result4 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_alert);
			int width4 = AppConstants.iconSize;
			int height4 = AppConstants.iconSize;

			Bitmap resizedBitmap4 = Bitmap.createScaledBitmap(
				result4,
				width4, height4, false);

			BitmapDrawable icon4 = new BitmapDrawable(resizedBitmap4);

			// The confirmation text is built from the item at menuPos, which onContextItemSelected
			// sets before calling this.
			String deleteMessageText = getResources().getString(R.string.delete_confirm);
			String fileText = getResources().getString(R.string.file_word);
			String folderText = getResources().getString(R.string.folder_word);
			String suffix = "";

			// The title ends in the file or folder word. If menuPos is past the end of the list,
			// the IndexOutOfBoundsException is caught and the suffix stays empty.
			try {
				File currentFile = this.useGridView
					? unzipGView.fileList.get(mainView.menuPos)
					: unzipLView.fileList.get(mainView.menuPos);

				suffix = currentFile.isFile() ? fileText : folderText;

			} catch (IndexOutOfBoundsException ex) {
			}

			String deleteTitle = getResources().getString(R.string.delete_title) + " " + suffix;
			String multiText = getResources().getString(R.string.selected_items);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setIcon(icon4);
			dialogBuilder.setTitle(deleteTitle);

			String innerSuffix = "";

			// Names the single item unless the state is DELETE_MULTIPLE. The ternary reads the
			// list only for a single item, so outside DELETE_MULTIPLE menuPos must index a real
			// entry; there is no catch here.
			if (this.useGridView) {
				innerSuffix =
					viewState != OperationState.DELETE_MULTIPLE
						? unzipGView.fileList.get(mainView.menuPos).getName()
						: multiText;
			} else {
				innerSuffix =
					viewState != OperationState.DELETE_MULTIPLE
						? unzipLView.fileList.get(mainView.menuPos).getName()
						: multiText;
			}

			dialogBuilder.setMessage(deleteMessageText + " " + innerSuffix);
			// DeleteConfirmListener performs the delete on OK. EmptyDialogListener handles cancel.
			dialogBuilder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
			dialogBuilder.setNegativeButton(R.string.cancel_label, new EmptyDialogListener(this));
			dialogBuilder.create().show();

			break;

		case 5:
			// Information dialog with the same scaled-icon pattern. InfoDialogOkListener handles
			// OK.
			Bitmap result5 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_info);
			int width5 = AppConstants.iconSize;
			int height5 = AppConstants.iconSize;

			Bitmap resizedBitmap5 = Bitmap.createScaledBitmap(
				result5,
				width5, height5, false);

			BitmapDrawable icon5 = new BitmapDrawable(resizedBitmap5);

			AlertDialog.Builder builder2 = new AlertDialog.Builder(this)
			.setTitle(R.string.info_title)
			.setIcon(icon5)
			.setMessage(R.string.info_message)
			.setPositiveButton(R.string.ok, new InfoDialogOkListener(this));
			
						builder2.create().show();
						break;

		case 6:
			// Actions for a rar archive, handled by UnrarActionListener.
			AlertDialog.Builder archiveDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.choose_action)
			.setItems(R.array.rar_options, new UnrarActionListener(this));
			
				archiveDialog.create().show();
				break; 

		case 7:

			// New-folder dialog. NameLengthKeyListener watches keys in the name field, and
			// FolderNameDialogListener reads the field on OK.
			Bitmap result3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_new_folder);
			int width3 = AppConstants.iconSize;
			int height3 = AppConstants.iconSize;

			Bitmap resizedBitmap3 = Bitmap.createScaledBitmap(
				result3,
				width3, height3, false);

			BitmapDrawable icon3 = new BitmapDrawable(resizedBitmap3);

			final EditText folderNameField = new EditText(mainView);
			folderNameField.setHint(R.string.folder_name_hint);
			folderNameField.setSingleLine();

			folderNameField.setOnKeyListener(new NameLengthKeyListener(this, folderNameField));

			AlertDialog.Builder folderBuilder = new AlertDialog.Builder(this)
			.setIcon(icon3)
			.setTitle(R.string.new_folder_title)
			.setView(folderNameField)
			.setPositiveButton(R.string.ok, new FolderNameDialogListener(this,folderNameField))
			.setNegativeButton(R.string.cancel_label, new DismissDialogListener(this));
			folderBuilder.create().show();

			break;

		case 10:
				// Actions from gzip_options, handled by UngzipDialogListener.
				AlertDialog.Builder d7 = new AlertDialog.Builder(this)
			.setTitle(R.string.choose_action)
			.setItems(R.array.gzip_options, new UngzipDialogListener(this));
			
					d7.create().show();
					break;

		case 11:
		            // Actions from tar_options, handled by ArchiveActionListener.
		            AlertDialog.Builder d8 = new AlertDialog.Builder(this)
		            .setTitle(R.string.choose_action)
		            .setItems(R.array.tar_options, new ArchiveActionListener(this));

		            d8.create().show();
		            break;

		case 13:
			// Rename dialog for the item at menuPos, which must be a valid index here because
			// nothing is caught.
			Bitmap result6 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_zip);
			int width6 = AppConstants.iconSize;
			int height6 = AppConstants.iconSize;

			Bitmap resizedBitmap6 = Bitmap.createScaledBitmap(
				result6,
				width6, height6, false);

			BitmapDrawable icon6 = new BitmapDrawable(resizedBitmap6);

			nameLengthEdit = new EditText(mainView);
			File source = this.useGridView
				? unzipGView.fileList.get(mainView.menuPos)
				: unzipLView.fileList.get(mainView.menuPos);

			String fullFileName = source.getName();
			String extension = "";

			// The extension is everything from the last dot, dot included. For example,
			// "report.tar.gz" gives ".gz". For "README", lastIndexOf returns -1, substring throws,
			// and the extension stays "".
			try {
				extension = source.getName().substring(source.getName().lastIndexOf("."));
			} catch (Exception ex) {
			}

			nameLengthEdit.setSingleLine();

			// A multiple rename starts with an empty field. A single rename starts with the full
			// current name.
			if (viewState == OperationState.RENAME_MULTIPLE) {
				nameLengthEdit.setText("");
			} else {
				nameLengthEdit.setText(fullFileName);
			}

			AlertDialog.Builder renameDialogBuilder = new AlertDialog.Builder(this)
			.setIcon(icon6)
			.setTitle(R.string.rename);
			
					renameDialogBuilder.setView(nameLengthEdit);
					// RenameDialogListener receives the field, the extension and the source file,
					// so it can build the new name from them.
					renameDialogBuilder.setPositiveButton(
						R.string.ok,
						new RenameDialogListener(this, nameLengthEdit, extension, source));
			
					// Cancel goes through RefreshAfterDialogListener instead of simply dismissing.
					renameDialogBuilder.setNegativeButton(R.string.cancel_label, new RefreshAfterDialogListener(this));
						renameDialogBuilder.create().show();
						break;
	
		case 14:
						// Asks for a target folder name for extraction. ExtractNameDialogListener
						// reads it, and RefreshDialogListener handles cancel.
						Bitmap result7 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_extract);
			int width7 = AppConstants.iconSize;
			int height7 = AppConstants.iconSize;

			Bitmap resizedBitmap7 = Bitmap.createScaledBitmap(
				result7,
				width7, height7, false);

			BitmapDrawable icon7 = new BitmapDrawable(resizedBitmap7);

			final EditText folderNameText2 = new EditText(mainView);
			folderNameText2.setHint(R.string.target_folder_hint);
			folderNameText2.setSingleLine();
			
						AlertDialog.Builder folderBuilder2 = new AlertDialog.Builder(
				this)
			.setIcon(icon7)
			.setTitle(R.string.enter_name_title)
			.setView(folderNameText2)
			.setPositiveButton(R.string.ok, new ExtractNameDialogListener(this,folderNameText2))
			.setNegativeButton(R.string.cancel_label, new RefreshDialogListener(this));
			folderBuilder2.create().show();

			break;
		case 15:
			
			// Records the multi-menu tap before showing the multi_select_options list, whose
			// choice MultiSelectMenuListener handles.
			Analytics.trackEvent(
				this,
				"CATEGORY_MENU_ITEM",
				"ACTION_MULTI_MENU_ITEM_CLICK",
				null,
				0);
			
			AlertDialog.Builder multiMenuBuilder = new AlertDialog.Builder(this);
			multiMenuBuilder.setItems(R.array.multi_select_options, new MultiSelectMenuListener(this));
			multiMenuBuilder.create().show();
			
			break;

	        case 17:
	        	// Actions for an apk file, handled by ArchiveMenuListener.
	        	AlertDialog.Builder d9 = new AlertDialog.Builder(this)
	            .setTitle(R.string.choose_action)
	            .setItems(R.array.apk_options, new ArchiveMenuListener(this));

	            d9.create().show();
	            break;

	        case 18:
	        	// Actions from bzip2_options, handled by UnzipDialogListener.
	        	AlertDialog.Builder d10 = new AlertDialog.Builder(this)
	            .setTitle(R.string.choose_action)
	            .setItems(R.array.bzip2_options, new UnzipDialogListener(this));

	            d10.create().show();
	            break;
	
	        case 19:
	            // checkRatingPrompt can request this dialog on every resume. The early return
	            // keeps a second copy from opening over one that is still showing.
	            if (proDialog != null && proDialog.isShowing()) {
	                return;
	            }

	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setIcon(R.drawable.icon);
	            
	            builder.setTitle("AndroZip Pro");
	            builder.setMessage("Upgrade to AndroZip Pro with Dropbox integration, AES-128 and AES-256 ZIP encryption...");
	            builder.setPositiveButton(R.string.yes, new FirstRunDismissListener(this));
	            
	            // The Rate button is offered only while rated is false.
	            if (!rated) {
	            	builder.setNeutralButton(R.string.rate, new RateAppListener(this));
	            }
	            
	            builder.setNegativeButton(R.string.upgrade, new FirstRunSkipListener(this));
	            // Not cancelable, so the user has to pick one of the buttons.
	            builder.setCancelable(false);

	            proDialog = builder.create();
	            proDialog.show();
	            break;

	        default:
	            break;
		}
	}

	/**
	 * Initiates ExtractRunnable
	 */
	final void startUnzipTask() {
		
		// The source path comes from the active view. Without one, a toast is shown and no thread
		// starts.
		Boolean sourceNotNull = false;
		
		if (this.useGridView) {
			sourceNotNull = unzipGView.getUNZIPSourceFilePath() != null ? true : false;
		} else if (!this.useGridView) {
			sourceNotNull = unzipLView.getUNZIPSourceFilePath() != null ? true : false;
		}

		if (sourceNotNull) {
			// The toast reads the extracting text, then the archive path, then the please-wait
			// text.
			String extractionText = this.getResources().getString(R.string.extracting) + " ";
			String extractionSuffix = " " + this.getResources().getString(R.string.please_wait_suffix);

			if (useGridView) {
				extractionText += unzipGView.getUNZIPSourceFilePath();
			} else {
				extractionText += unzipLView.getUNZIPSourceFilePath();
			}

			showToast(extractionText + extractionSuffix, Toast.LENGTH_SHORT);
			
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			// ExtractRunnable runs on its own thread. Only confirm and cancel are hidden here;
			// checkAllButton keeps its visibility.
			ExtractRunnable task = new ExtractRunnable(this);

			Thread thread1 = new Thread(task);
			thread1.start();

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			
		} else {
			showToast(R.string.no_zip_source, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Initiates GzipExtractRunnable
	 */
	final void startUngzipTask() {
		
		Boolean sourceNotNull = false;
		
		if (this.useGridView) {
			sourceNotNull = unzipGView.ungzip_source != null ? true : false;
		} else if (!this.useGridView) {
			sourceNotNull = unzipLView.ungzip_source != null ? true : false;
		}

		if (sourceNotNull) {
			// The archiver is created and this activity registered as its listener before the
			// worker thread starts, so no result can arrive before the registration.
			gzipTask = new GzipArchiver(this);
			gzipTask.addUnpackListener(this);

			String extractionText = this.getResources().getString(R.string.extracting) + " ";
			String extractionSuffix = " " + this.getResources().getString(R.string.please_wait_suffix);

			if (useGridView) {
				extractionText += unzipGView.ungzip_source;
			} else {
				extractionText += unzipLView.ungzip_source;
			}

			showToast(extractionText + extractionSuffix, Toast.LENGTH_SHORT);
			
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			GzipExtractRunnable task = new GzipExtractRunnable(this);
			Thread thread1 = new Thread(task);
			thread1.start();

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			
		} else {
			showToast(R.string.no_archive_source, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Initiates Bzip2ExtractRunnable
	 */
	final void startUnbzipTask() {
		
		Boolean sourceNotNull = false;
		
		if (this.useGridView) {
			sourceNotNull = unzipGView.unbzip_source != null ? true : false;
		} else if (!this.useGridView) {
			sourceNotNull = unzipLView.unbzip_source != null ? true : false;
		}

		if (sourceNotNull) {
			// The bzip2 path stores a ZipExtractor in bzipTask and registers this activity on it
			// before Bzip2ExtractRunnable starts.
			bzipTask = new ZipExtractor(this);
			bzipTask.addListener(this);

			String extractionText = this.getResources().getString(R.string.extracting) + " ";
			String extractionSuffix = " " + this.getResources().getString(R.string.please_wait_suffix);

			if (useGridView) {
				extractionText += unzipGView.unbzip_source;
			} else {
				extractionText += unzipLView.unbzip_source;
			}

			showToast(extractionText + extractionSuffix, Toast.LENGTH_SHORT);
			
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			Bzip2ExtractRunnable task = new Bzip2ExtractRunnable(this);
			Thread thread1 = new Thread(task);
			thread1.start();

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			
		} else {
			showToast(R.string.no_bzip2_source, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Initiates TarExtractRunnable
	 */
	final void startUntarTask() {
		
		Boolean sourceNotNull = false;
		
		if (this.useGridView) {
			sourceNotNull = unzipGView.untar_source != null ? true : false;
		} else if (!this.useGridView) {
			sourceNotNull = unzipLView.untar_source != null ? true : false;
		}

		if (sourceNotNull) {
			// The tar path stores a TarArchiver in tarTask and registers this activity with
			// addUntarListener before TarExtractRunnable starts.
			tarTask = new TarArchiver(this);
			tarTask.addUntarListener(this);

			String extractionText = this.getResources().getString(R.string.extracting) + " ";
			String extractionSuffix = " " + this.getResources().getString(R.string.please_wait_suffix);

			if (useGridView) {
				extractionText += unzipGView.untar_source;
			} else {
				extractionText += unzipLView.untar_source;
			}

			showToast(extractionText + extractionSuffix, Toast.LENGTH_SHORT);
			
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			TarExtractRunnable task = new TarExtractRunnable(this);
			Thread thread1 = new Thread(task);
			thread1.start();

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			
		} else {
			showToast(R.string.no_archive_source, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Initiates RarExtractRunnable
	 */
	final void startUnrarTask() {
		
		Boolean sourceNotNull = false;
		
		if (this.useGridView) {
			sourceNotNull = unzipGView.unrar_source != null ? true : false;
		} else if (!this.useGridView) {
			sourceNotNull = unzipLView.unrar_source != null ? true : false;
		}

		if (sourceNotNull) {
			// Requests a garbage collection before the rar extractor is built.
			System.gc();
			rarTask = new RarArchiveExtractor(this);
			rarTask.addListener(this);

			String extractionText = this.getResources().getString(R.string.extracting) + " ";
			String extractionSuffix = " " + this.getResources().getString(R.string.please_wait_suffix);

			if (useGridView) {
				extractionText += unzipGView.unrar_source;
			} else {
				extractionText += unzipLView.unrar_source;
			}

			showToast(extractionText + extractionSuffix, Toast.LENGTH_SHORT);
			
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			// Besides the toast, the rar path posts the extracting-rar status text through
			// ProgressDialogRunnable.
			postStatusText(this.getResources().getString(R.string.extracting_rar));
			RarExtractRunnable task = new RarExtractRunnable(this);
			Thread thread1 = new Thread(task);
			thread1.start();

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			
		} else {
			showToast(R.string.no_rar_source, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Shows the file name returned by a finished activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled, and it expects a non-null data intent
		// carrying FILE_NAME.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String fileName = data.getStringExtra("FILE_NAME");
			showToast(fileName, Toast.LENGTH_LONG);
		}
	}




	/**
	 * Populates the menu
	 */
	@SuppressLint("NewApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids here must match the cases in onOptionsItemSelected: 0 multi-select, 1 about, 2
		// app manager, 3 task manager, 4 new folder, 5 settings, 6 exit, 7 search, 9 home, 10 up,
		// 11 drag, 12 cloud.
		super.onCreateOptionsMenu(menu);
		final int GROUP_ID = Menu.NONE ;
		final int ITEM_ORDER = Menu.FIRST ;

		multiMenuItem = menu.add(GROUP_ID, 0, ITEM_ORDER, R.string.multi_select);
		// Holo themes show the item on the action bar with a light or dark icon. Custom themes use
		// the single ic_menu_multi icon.
		if ( !customTheme ) {
			multiMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				multiMenuItem.setIcon(R.drawable.ic_menu_multi_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				multiMenuItem.setIcon(R.drawable.ic_menu_multi_dark);
			}
		} else {
			multiMenuItem.setIcon(R.drawable.ic_menu_multi);
		}

		
		if ( !customTheme ) {
			// Home and up are added only for holo themes. Custom themes reach them through
			// toolbarButton2 and toolbarButton3, wired in initToolbarButtons.
			final MenuItem refreshMenuItem = menu.add(GROUP_ID, 9, 2, R.string.home);
			refreshMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				refreshMenuItem.setIcon(R.drawable.ic_menu_home_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				refreshMenuItem.setIcon(R.drawable.ic_menu_home_dark);
			}
	
		}
		
		if ( !customTheme ) {
			MenuItem upFolderItem = menu.add(GROUP_ID, 10, 3, R.string.up);
			upFolderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				upFolderItem.setIcon(R.drawable.ic_menu_up_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				upFolderItem.setIcon(R.drawable.ic_menu_up_dark);
			}
		}

		MenuItem folderMenuItem = menu.add(GROUP_ID, 4, 2, R.string.new_folder);
		
		if ( !customTheme ) {
			folderMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				folderMenuItem.setIcon(R.drawable.ic_menu_new_folder_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				folderMenuItem.setIcon(R.drawable.ic_menu_new_folder_dark);
			}
		} else {
			folderMenuItem.setIcon(R.drawable.ic_menu_new_folder);
		}

		if ( !customTheme ) {
			// Cloud is offered only under holo themes. It is visible when no license is loaded or
			// the license is free.
			cloudMenuItem = menu.add(GROUP_ID, 12, 3, R.string.cloud);
			LicenseInfo license = LicenseManager.getLicense();
			cloudMenuItem.setVisible(license == null || license.isFree());
			cloudMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				cloudMenuItem.setIcon(R.drawable.ic_menu_cloud_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				cloudMenuItem.setIcon(R.drawable.ic_menu_cloud_dark);
			}
		}

		MenuItem searchMenuItem = menu.add(GROUP_ID, 7, 4, R.string.search);
		
		if ( !customTheme ) {
			searchMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				searchMenuItem.setIcon(R.drawable.ic_menu_search_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				searchMenuItem.setIcon(R.drawable.ic_menu_search_dark);
			}
		} else {
			searchMenuItem.setIcon(R.drawable.ic_menu_search);
		}


		MenuItem launchMenuItem = menu.add(GROUP_ID, 2, 5, R.string.app_manager);
		launchMenuItem.setIcon(R.drawable.ic_menu_apps);
		if ( !customTheme ) {
			launchMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				launchMenuItem.setIcon(R.drawable.ic_menu_apps_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				launchMenuItem.setIcon(R.drawable.ic_menu_apps_dark);
			}
		} else {
			launchMenuItem.setIcon(R.drawable.ic_menu_apps);
		}


		MenuItem tasksMenuItem = menu.add(GROUP_ID, 3, 6, R.string.task_manager);
		if ( !customTheme ) {
			tasksMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				tasksMenuItem.setIcon(R.drawable.ic_menu_tasks_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				tasksMenuItem.setIcon(R.drawable.ic_menu_tasks_dark);
			}
		} else {
			tasksMenuItem.setIcon(R.drawable.ic_menu_tasks);
		}
		
		MenuItem settingsMenuItem = menu.add(GROUP_ID, 5, 7, R.string.settings);
		if ( !customTheme ) {
			settingsMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				settingsMenuItem.setIcon(R.drawable.ic_menu_settings_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				settingsMenuItem.setIcon(R.drawable.ic_menu_settings_dark);
			}
		} else {
			settingsMenuItem.setIcon(R.drawable.ic_menu_settings);
		}

	
		// The drag toggle exists only on tablets.
		if ( !customTheme && !IS_PHONE ) {
			// Holo tablets get the drag toggle on the action bar with themed icons.
			// onOptionsItemSelected swaps these icons when the toggle changes.
			dragToggleItem = menu.add(GROUP_ID, 11, 8, R.string.drag_and_drop);
			dragToggleItem.setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				dragToggleItem.setIcon(R.drawable.ic_menu_drag_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				dragToggleItem.setIcon(R.drawable.ic_menu_drag_dark);
			}
		} else if ( !IS_PHONE ) {
			// Custom-theme tablets get the same drag item with the settings icon and no action-bar
			// flag.
			dragToggleItem = menu.add(GROUP_ID, 11, 8, R.string.drag_and_drop);
			dragToggleItem.setIcon(R.drawable.ic_menu_settings);
		}

		
		// About stays in the overflow under holo themes, because SHOW_AS_ACTION_NEVER is used.
		MenuItem aboutMenuItem = menu.add(GROUP_ID, 1, 9, R.string.about);
		aboutMenuItem.setIcon(R.drawable.ic_dialog_info);
		
		if ( !customTheme ) {
			aboutMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_NEVER);
		} else {
			aboutMenuItem.setIcon(R.drawable.ic_dialog_info);
		}
		
		// Exit is shown on the action bar if there is room under holo themes.
		MenuItem exitMenuItem = menu.add(GROUP_ID, 6, 10, R.string.exit);
		
		if ( !customTheme ) {
			exitMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM);
	
			if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
				exitMenuItem.setIcon(R.drawable.ic_menu_exit_light);
			} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
				exitMenuItem.setIcon(R.drawable.ic_menu_exit_dark);
			}
		} else {
			exitMenuItem.setIcon(R.drawable.ic_menu_exit);
		}
		
		return true;
    }



	
	/**
	 * Handles menu events
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Every id returns true, so the selection is always reported as handled.
		super.onOptionsItemSelected(item);
		
		switch ( item.getItemId() ) {
			case 0: // multi menu

				// The multi-select menu opens only in NEUTRAL_STATE. While another operation's
				// state is active, the tap does nothing.
				if (viewState == OperationState.NEUTRAL_STATE) {

					this.fileDialogs(15);
				}

				break;
				
			case 1: //about

				showAboutDialog();
				break;
				
			case 2: // app-launcher
				
				openAppManager();
				break;
				
			case 3: // task-manager
				
				openTaskManager();
				break;
				
			case 4: // newfolder

				showNewFolderDialog();
				break;

			case 5: // settings

				openSettings();
				break;

			case 6: // exit
				
				exitApp();
				break;
				
			case 7: // search
				
				openSearch();
				break;
				
			case 8: // market page
				
				openMarketPage();
				break;

			case 9: // home button
				
				goToHomeFolder();
				break;

			case 10: // up folder
				
				goUpFolder();
				break;

			case 11: // drag
				
				// changeDragState returns the new on or off state. The holo icon is swapped to
				// match it; custom themes keep their icon.
				boolean dragOn= false;
				if ( this.useGridView ) {
					dragOn = this.unzipGView.changeDragState();
				} else {
					dragOn = this.unzipLView.changeDragState();
				}
	
				if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
					if ( dragOn ) {
						item.setIcon(R.drawable.ic_menu_drag_on_dark);
					} else {
							item.setIcon(R.drawable.ic_menu_drag_dark);					
					}
				} else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
					if ( dragOn ) {
						item.setIcon(R.drawable.ic_menu_drag_on_light);
					} else {
							item.setIcon(R.drawable.ic_menu_drag_light);					
					}
				} 
	
				break;
				
			case 12: // cloud

				// On holo phones initToolbarButtons creates no cloud manager, so one is built here
				// with no toggle button.
				if ( cloudManager == null ) {
					cloudManager = new DropboxCloud(mainView, null, cloudLocalButton);
				}

				// Toggle logic: the first tap logs in, builds the cloud view and sets
				// cloudLoginPending. A tap while linked and pending hides the cloud list, shows
				// the local view again with its path as title, and clears the flag. The next tap
				// logs in again.
				if ( cloudManager.linked && cloudLoginPending) {
					cloudLoginPending = false;
					if (cloudListView != null) {
						cloudListView.setVisibility(View.GONE);
					}
					
					if (cloudLocalButton != null) {
						cloudLocalButton.setVisibility(View.GONE);
					}
					
					listMode = TransferMode.NORMAL;
					
					if (this.useGridView) {
						unzipGView.setVisibility(View.VISIBLE);
						setTitle(unzipGView.file.getAbsolutePath());
					} else {
						unzipLView.setVisibility(View.VISIBLE);
						setTitle(unzipLView.file.getAbsolutePath());
					}

					refreshList();
					Analytics.trackEvent(
						this,
						"CATEGORY_MENU_ITEM",
						"ACTION_CLOUD_CLICKED_LOGGED_IN",
						null,
						0);
				} else {
					cloudLoginPending = true;
					
					cloudManager.login();
					initCloudView();
					Analytics.trackEvent(
						this,
						"CATEGORY_MENU_ITEM",
						"ACTION_CLOUD_CLICKED_TRY_TO_LOG_IN",
						null,
						0);
				}
				break;
				
			case 13: // antivirus
				SystemUtils.openAntivirusInstall(this);
				break;
				
			default:
				break;
		}
		
		return true;
	}

	/**
	 * Goes up a Folder
	 */
	private void goUpFolder() {
		// upFolder on the active view does the navigation; this method only adds the analytics
		// event.
		if (this.useGridView) {
			unzipGView.upFolder();
		} else {
			unzipLView.upFolder();
		}
		
		Analytics.trackEvent(
			MainView.this,
			"CATEGORY_MENU_ITEM",
			"ACTION_UP_BUTTON_CLICK",
			null,
			0);
	}



	/**
	 * Exits AndroZip
	 */
	private void exitApp() {
		Analytics.trackEvent(
			MainView.this,
			"CATEGORY_MENU_ITEM",
			"ACTION_EXIT_CLICK",
			null,
			0);

		// System.exit ends the process at once, so onPause, onStop and onDestroy do not run for
		// this exit.
		System.exit(0);
	}



	/**
	 * Opens Settings Activity
	 */
	final void openSettings() {
		// When the user returns, onResume reads the preferences again and restarts the activity if
		// the theme changed.
		Intent intent = new Intent(mainView, Preferences.class);
		startActivity(intent);
		
		Analytics.trackEvent(
			this,
			"CATEGORY_APP_LANDING",
			"ACTION_SETTINGS_CLICK",
			null,
			0);
		
	}
	
	
	
	/**
	 * Opens App Manager Activity
	 */
	final void openAppManager() {
		Intent intent = new Intent();
		intent.setClass(this, AppManagerA.class);
		startActivity(intent);
		
		Analytics.trackEvent(
			this,
			"CATEGORY_APP_LANDING",
			"ACTION_APP_MNGR_SCREEN_START_APP_CLICK",
			null,
			0);
		
	}
	
	
	
	
	/**
	 * Opens Task Manager Activity
	 */
	final void openTaskManager() {
		Intent intent = new Intent();
		intent.setClass(this, TaskManagerMain.class);
		startActivity(intent);
		
		Analytics.trackEvent(
			this,
			"CATEGORY_APP_LANDING",
			"ACTION_TASK_MNGR_SCREEN_START_APP_CLICK",
			null,
			0);
		
	}

	
	

	/**
	 * Opens Search Activity
	 */
	final void openSearch() {
		Intent intent = new Intent(MainView.this, SearchUI.class);
		startActivity(intent);
		
		Analytics.trackEvent(
			this,
			"CATEGORY_APP_LANDING",
			"ACTION_SEARCH_SCREEN_START_APP_CLICK",
			null,
			0);
		
	}



	/**
	 * Navigates to default external storage location
	 */
	public void goToHomeFolder() {
		// The current location is pushed onto backMove first, so back returns to it.
		// getSelectedFile must return a non-null file, because its path is read at once.
		FileEntry entry = new FileEntry();
		
		if (this.useGridView) {
			entry.file = unzipGView.getSelectedFile();
			entry.level = unzipGView.level;
			entry.position = unzipGView.position;
		} else {
			entry.file = unzipLView.getSelectedFile();
			entry.level = unzipLView.level;
			entry.position = unzipLView.position;
		}
		
		entry.path = entry.file.getAbsolutePath();
		mainView.backMove.push(entry);

		mainView.setTitle(this.sdCardPath); 

		// Home is sdCardPath at level 1, scrolled to position 0.
		if (this.useGridView) {
			unzipGView.file = new File(this.sdCardPath);
			unzipGView.level = 1;
			unzipGView.position = 0;
			unzipGView.refreshList(0);
		} else {
			unzipLView.file = new File(this.sdCardPath);
			unzipLView.level = 1;
			unzipLView.position = 0;
			unzipLView.refreshList(0);
		}
		
		Analytics.trackEvent(
			MainView.this,
			"CATEGORY_MENU_ITEM",
			"ACTION_GO_TO_HOME_FOLDER",
			null,
			0);
	}


	
	/**
	 * Shows the about dialog
	 */
	private void showAboutDialog() {
		// The about layout becomes the dialog body. RateAppListener handles the Rate button.
		final View textEntryView = View.inflate(this, R.layout.about, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.ic_dialog_info);

		builder.setPositiveButton(R.string.ok, new CancelResultListener(this))
			.setNegativeButton("Rate", new RateAppListener(this));

		builder.create();
		builder.setView(textEntryView);
		builder.show(); 
		
		Analytics.trackEvent(
			this,
			"CATEGORY_APP_LANDING",
			"ACTION_ABOUT_SCREEN_DISPLAYED",
			null,
			0);
	}


	/**
	 * Restores the previous state,
	 * refreshes the list and hides the progress bar
	 */
	final void resetAfterUnzip() {
		// Pops the state the finished operation pushed and resumes the one below it. Example: with
		// [COPY_STATE, UNZIP_STATE] on the stack, UNZIP is popped and COPY_STATE becomes
		// viewState. With only [UNZIP_STATE], the stack empties and NEUTRAL_STATE stays.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}

		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		
		if (this.useGridView) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Restores the previous state and refreshes the list
	 */
	final void resetAfterCancel() {
		// Same pop and resume as resetAfterUnzip, but the phone progress bar keeps its visibility.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}

		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
		
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (this.useGridView) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
	}



	/**
	 * Restores the previous state and refreshes the list
	 */
	final void resetAfterRefresh() {
		// Same steps as resetAfterCancel: pop, resume, hide the three buttons, refresh.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		
		if (this.useGridView) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
	}


	

	/**
	 * Restores the previous state
	 * and clears the unzip source
	 */
	final void resetUnzipSource() {
		// Pops the state, then drops the view's unzip_source so a later startUnzipTask sees no
		// source. It does not refresh the list, but it does clear unzipActive.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}

		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
		
		if (this.useGridView) {
			unzipGView.unzip_source = null;
		} else {
			unzipLView.unzip_source = null;
		}

		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}

		unzipActive = false;
	}


	/**
	 * Restores the previous state
	 * and clears the ungzip source
	 */
	 final void resetUngzipSource() {
		// Same pop-and-resume, but clears ungzip_source, the field startUngzipTask checks.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}
		
		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}

		if (this.useGridView) {
			unzipGView.ungzip_source = null;
		} else {
			unzipLView.ungzip_source = null;
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Restores the previous state
	 * and clears the unbzip source
	 */
	final void resetUnbzipSource() {
		// Clears unbzip_source, the field startUnbzipTask checks, and hides the buttons and the
		// phone progress bar.
		viewState = OperationState.NEUTRAL_STATE;
		
		this.viewStateStack.pop();

		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}

		if (this.useGridView) {
			unzipGView.unbzip_source = null;
		} else {
			unzipLView.unbzip_source = null;
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Restores the previous state
	 * and clears the unrar source
	 */
	final void resetUnrarSource() {
		// Same pop-and-resume, but clears unrar_source, the field startUnrarTask checks.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}

		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
		if (this.useGridView) {
			unzipGView.unrar_source = null;
		} else {
			unzipLView.unrar_source = null;
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Restores the previous state
	 * and clears the unlzma source
	 */
	final void resetUnlzmaSource() {
		// Same pop-and-resume, but clears the view's unlzma_source.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}
		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
		if (this.useGridView) {
			unzipGView.unlzma_source = null;
		} else {
			unzipLView.unlzma_source = null;
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Restores the previous state
	 * and clears the untar source
	 */
	final void resetUntarSource() {
		// Same pop-and-resume, but clears untar_source, the field startUntarTask checks.
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}
		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}

		if (this.useGridView) {
			unzipGView.untar_source = null;
		} else {
			unzipLView.untar_source = null;
		}
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Posts the unzip result to the UI thread
	 * and unregisters from the archiver
	 */
	@Override
	public void unzipResult(int extractionStatus) {
		// Runs on the worker thread. OperationDoneRunnable carries the status to the UI thread,
		// and this activity then unregisters from zipTask, which startUnzipSelectedTask replaces
		// on each run.
		this.handler.post(new OperationDoneRunnable(this, extractionStatus));
		this.zipTask.removeUnzipListener(this);
		
	}


	/**
	 * Posts the zip result to the UI thread
	 * and unregisters from the archiver
	 */
	@Override
	public void zipActionResult(int operationStatus) {
		// Every status code is passed to OperationFailedRunnable, which runs on the UI thread. The
		// zip listener is then removed from zipTask.
		this.handler.post(new OperationFailedRunnable(this, operationStatus));
		this.zipTask.removeZipListener(mainView);
	}


	/**
	 * Initiates BatchOperationRunnable for one clicked item
	 *
	 * @param clicked chosen item for file operation
	 */
	void startDeleteTask(File clicked) {
		// The single clicked path is wrapped in a one-element list, so BatchOperationRunnable
		// handles it the same way as a selection.
		fileOps = new FileManager(this);
		fileOps.addListener(mainView);
		ArrayList<String> selectedItems = new ArrayList<String>();
		selectedItems.add(clicked.getAbsolutePath());
		BatchOperationRunnable task = new BatchOperationRunnable(this, selectedItems);

		Thread thread = new Thread(task);
		thread.start();
	}


	/**
	 * Calls super method and binds TKService 
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The toolkit service is bound on every start and matched by the unbind in onStop.
		bindTkService();
	}


	/**
	 * Calls super method and tries to unbind TKService
	 */
	@Override
	  protected void onStop() {
	    super.onStop();

	    // Failures are swallowed, for example the IllegalArgumentException thrown when the
	    // connection was never bound.
	    mProgressDialog = null;
	    try {
	        unbindService(serviceConnection);
	    } catch (Exception e) {
	        
	    }
	}


	/**
	 * Renames the chosen file
	 * using the system's File object API
	 *
	 * @param source  the file to be renamed
	 * @param  newName selected filename
	 */
	final void renameFile(File source, String newName, boolean major, boolean refresh) {
		// All three branches give the same base path, the source's parent plus "/", so newName is
		// always resolved in the source's own folder. Example: /sdcard/a/old.txt with "new.txt"
		// becomes /sdcard/a/new.txt.
		String toastMessage = "";
		String basePath = "";
		
		if (source.isFile() && !major) {
			basePath = source.getParent() + "/";
		} else if (source.isFile() && major) {
			basePath = source.getParent() + "/"; 
		} else {
			basePath = source.getParent() + "/";
		}

		File newFile = new File(basePath + newName);

		
		// After a successful rename, the new path and the old parent and name are both scanned, so
		// the media index drops the old entry and picks up the new one.
		if (source.renameTo(newFile)) {
			if (newFile.isDirectory()) {
				toastMessage = getResources().getString(R.string.folder_renamed_ok);
			} else {
				toastMessage = getResources().getString(R.string.file_renamed_ok);
			}
			
			MediaScanner ms = new MediaScanner();
			ms.scanDirectory(newFile.getAbsolutePath());
			MediaScanner ms2 = new MediaScanner();
			ms2.scanFile(source.getParent(), source.getName());
			
		} else {
			// On failure, the message depends on whether the target path is an existing folder. A
			// target that does not exist gives the file form.
			if (newFile.isDirectory()) {
				toastMessage = getResources().getString(R.string.folder_rename_failed);
			} else {
				toastMessage = getResources().getString(R.string.file_rename_failed);
			}
		}
		
		// Callers that pass false get neither a refresh nor a toast.
		if (refresh) {
			if (this.useGridView) {
				unzipGView.refreshList(0);
			} else {
				unzipLView.refreshList(0);
			}
			showToast(toastMessage, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Enters target selection for unzip
	 */
	final void showUnzipStart() {
		// The state is pushed so that the matching reset can pop it.
		showToast(R.string.select_target_folder, Toast.LENGTH_LONG);
		viewState = OperationState.UNZIP_STATE;
		viewStateStack.push(viewState);

		confirmButton.setText(R.string.extract_here);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}


	/**
	 * Enters target selection for ungzip
	 */
	final void showUngzipStart() {
		// Like showUnzipStart, but pushes UNGZIP_STATE, which resetUngzipSource later pops.
		showToast(R.string.select_target_folder, Toast.LENGTH_LONG);
		viewState = OperationState.UNGZIP_STATE;
		viewStateStack.push(viewState);

		confirmButton.setText(R.string.extract_here);
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}


	/**
	 * Enters target selection for unbzip
	 */
	final void showUnbzipStart() {
		this.showToast(R.string.select_target_folder, Toast.LENGTH_LONG);
		// Pushes UNBZIP_STATE for resetUnbzipSource to pop, and relabels the confirm button as
		// extract-here.
		viewState = OperationState.UNBZIP_STATE;
		this.viewStateStack.push(viewState);

		this.confirmButton.setText(R.string.extract_here);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters target selection for untar
	 */
	final void showUntarStart() {
		this.showToast(R.string.select_target_folder, Toast.LENGTH_LONG);
		// Pushes UNTAR_STATE for resetUntarSource to pop.
		viewState = OperationState.UNTAR_STATE;
		this.viewStateStack.push(viewState);

		this.confirmButton.setText(R.string.extract_here);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters target selection for unrar
	 */
	final void showUnrarStart() {
		this.showToast(R.string.select_target_folder, Toast.LENGTH_LONG);
		// Pushes UNRAR_STATE for resetUnrarSource to pop.
		viewState = OperationState.UNRAR_STATE;
		this.viewStateStack.push(viewState);

		this.confirmButton.setText(R.string.extract_here);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the selected file's properties:
	 * type, name, modification date, size, item count,
	 * read and write access, free and total space
	 * 
	 * @param  selectedFile position of the item to be inspected
	 */
	private void showFileInfoDialog(final int selectedFile) {
		// The dialog is shown before its fields are filled. The TextViews are looked up on the
		// inflated view, so writing to them after show still updates the dialog.
		View parent = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
			R.layout.file_info, null);
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		
		builder2.setView(parent)
		.setPositiveButton(R.string.ok, new CancelDialogListener(this))
		.create()
		.show();
		
		TextView txtType = (TextView) parent.findViewById(R.id.file_type);
		ImageView txtTypeIcon = (ImageView) parent.findViewById(R.id.toggle_icon);
		TextView txtName = (TextView) parent.findViewById(R.id.file_name_view);
		TextView txtModified = (TextView) parent.findViewById(R.id.last_modified);
		TextView txtSize = (TextView) parent.findViewById(R.id.file_size);
		TextView txtItems = (TextView) parent.findViewById(R.id.items);
		TextView txtIsRead = (TextView) parent.findViewById(R.id.readable);
		TextView txtIsWrite = (TextView) parent.findViewById(R.id.writable);
		TextView txtFreeSpace = (TextView) parent.findViewById(R.id.available);
		TextView txtTotalpace = (TextView) parent.findViewById(R.id.total_space);


		File file = null;
		FileManager info = new FileManager(this);

		// selectedFile is an index into the active view's fileList and must be in range.
		if (this.useGridView) {
			file = unzipGView.fileList.get(selectedFile);
		} else {
			file = unzipLView.fileList.get(selectedFile);
		}

		if (file.isFile()) {
			// file
			txtType.setText(getResources().getString(R.string.type_file));
			txtTypeIcon.setBackgroundResource(R.drawable.ic_info_file);
			txtSize.setText(" " + info.formatSize(file));

			txtItems.setText(" 1");

		} else if (file.isDirectory()) {
			
			// folder
			txtType.setText(getResources().getString(R.string.type_folder));
			txtTypeIcon.setBackgroundResource(R.drawable.ic_info_folder);
			txtItems.setText(" 0");
			txtSize.setText(" 0");

			ProgressStartRunnable task = new ProgressStartRunnable(
				this,
				info,
				file);
			
			Thread thread = new Thread(task);
			thread.start();
			
			ProgressTextUpdater task2 = new ProgressTextUpdater(
				this,
				txtSize,
				info);
			
			sizeHandler = new Handler();
			sizeHandler.postDelayed(task2, 10);

			FileDeleteRunnable task3 = new FileDeleteRunnable(
				this,
				info,
				file);
			
			Thread thread2 = new Thread(task3);
			thread2.start();
			
			ProgressLabelRunnable task4 = new ProgressLabelRunnable(
				this,
				txtItems,
				info);
			handler.postDelayed(task4, 10);

		}

		txtName.setText(" " + file.getName());

		// Date.toLocaleString formats the modification time in the device locale.
		txtModified.setText(new Date(file.lastModified()).toLocaleString());
		txtIsRead.setText(" " + file.canRead());
		txtIsWrite.setText(" " + file.canWrite());
		// Free and total space come from FileManager, with " GB" appended to each value.
		txtFreeSpace.setText(" " + info.getFreeSpace() + " GB");
		txtTotalpace.setText(" " + info.getTotalSpace() + " GB");
	}

	
	/**
	 * pausing state change handling
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// The banner is paused along with the activity.
		if (this.adView != null) {
			this.adView.pause();
		}
		
		this.resumed = false;
	}
	
	
	private void bindTkService() {		
		bindService(new Intent(this, TKService.class), serviceConnection, BIND_AUTO_CREATE);
	}
	

	/**
	 * resuming state change handling
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.adView != null) {
			this.adView.resume();
		}
		
		LicenseInfo license = LicenseManager.getLicense();
        if (license != null) {
            Log.d("","free " + license.isFree());
        }
        
		// The theme is captured before applyPreferences reloads it, so a change made in the
		// settings screen can be detected.
		String savedTheme = AppSettings.currentTheme;
		this.resumed = true;

		// If the view was left on a file, it steps to the file's parent so the title shows a
		// folder. The active view's file must be non-null at setTitle.
		if (this.useGridView) {
			if (unzipGView.file != null) {
				if (unzipGView.file.isFile()) {
					unzipGView.file = unzipGView.file.getParentFile();
				}
			}

			mainView.setTitle(unzipGView.file.getAbsolutePath());
			// applyPreferences may flip useGridView. The check further down then rebuilds the view
			// through switchViewMode.
			applyPreferences(unzipGView.sharedPref);

		} else {
			if (unzipLView.file != null) {
				if (unzipLView.file.isFile()) {
					unzipLView.file = unzipLView.file.getParentFile();
				}
			}

			mainView.setTitle(unzipLView.file.getAbsolutePath());
			applyPreferences(unzipLView.sharedPref); 
		}

		// restart when the theme was changed in the settings
		if (!savedTheme.equals(AppSettings.currentTheme) && savedTheme != "") {
			// The theme is applied only during onCreate, so a change forces a restart with the
			// same intent.
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}		

		if (this.useGridView && unzipGView == null) {
			this.switchViewMode();
		} else if (!this.useGridView && unzipLView == null) {
			this.switchViewMode();
		}

		// Refreshes whichever view now exists, after any switch above.
		if (unzipGView != null) {
			unzipGView.refreshList(0);
			
		} else if (unzipLView != null) {
			unzipLView.refreshList(0);
		}

		FileManager fm = new FileManager(this);
		fm.loadIcons(this.getResources());

		// The rating prompt is evaluated on every resume, and proDialog keeps it from stacking.
		checkRatingPrompt();

		// authenticate is called on every resume once a cloud manager exists.
		if (cloudManager != null) {
			cloudManager.authenticate();
		}

	}


	/**
	 * Gets the saved preferences values
	 *
	 * @param sharedPref
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void applyPreferences(SharedPreferences sharedPref) {
		
		// The density scales the icon sizes at the end of this method.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float density = dm.density;
		
		// The second argument of each getter is the default used when the key is missing. For
		// example, list_type_setting defaults to "detailed_list", which selects the list view.
		AppSettings.currentTheme = sharedPref.getString("theme_setting", "theme");
		AppSettings.showThumbnails = sharedPref.getBoolean("show_thumbnails", true);
		FileManager.ascending = sharedPref.getBoolean("ascending_order", true);
		FileManager.showHidden = sharedPref.getBoolean("show_hidden", true);
		FileManager.sortKey = sharedPref.getString("sort_files_setting", "default");
		FileManager.viewMode = sharedPref.getString("list_type_setting", "detailed_list");
		ZipArchiver.zipLevel = sharedPref.getString("zip_level", "compression");
		
		// row_setting is stored as a string and parsed as an int, so a non-numeric value throws
		// NumberFormatException.
		ItemLayoutBuilder.titleTextSize =
			Integer.parseInt(sharedPref.getString("row_setting", "17"));
		
		ItemViewFactory.titleTextSize = ItemLayoutBuilder.titleTextSize; 
		
		UnZIPGridView.showThumb = UnZIPListView.showThumb =
			sharedPref.getBoolean("show_thumb", true);
		
		SharedPreferences startupSettings  = getSharedPreferences(""+prefsSlot, Activity.MODE_PRIVATE);
		startDate = startupSettings.getLong("date_started", System.currentTimeMillis());

		if (FileManager.viewMode.equals("icons")){
			this.useGridView = true;
		} else {
			this.useGridView = false;
		}

		// The drop operation is read only on tablets. On the first call from onCreate, IS_PHONE
		// still holds the screen-size guess.
		if (!IS_PHONE) {
			UnZIPListView.DROP_OPERATION = sharedPref.getString("drag_setting", "move");
		}

		// Fast scrolling follows the show_thumb setting on whichever view exists.
		if (useGridView && unzipGView != null){
			unzipGView.setFastScrollEnabled(UnZIPListView.showThumb);

		} else if (!useGridView && unzipLView != null) {
			unzipLView.setFastScrollEnabled(UnZIPListView.showThumb);
		}

		
		// Icon size follows the row text size: 10, 14 and 17 map to 24, 34 and 44 dp times
		// density. For example, 14 at density 1.5 gives 51 pixels. Any other size leaves the
		// previous iconSize unchanged.
		if (ItemLayoutBuilder.titleTextSize == 10){
			AppConstants.iconSize = (int) (24 * density);
		} else if (ItemLayoutBuilder.titleTextSize == 14) {
			AppConstants.iconSize = (int) (34 * density);
		} else if (ItemLayoutBuilder.titleTextSize == 17) {
			AppConstants.iconSize = (int) (44 * density);
		} 
	}

	/**
	 * Runs the new folder dialog
	 */
	final void showNewFolderDialog() {
		// Shows dialog 7, whose OK listener sets the name and creates the folder.
		fileDialogs(7);
		Analytics.trackEvent(
			MainView.this,
			"CATEGORY_MENU_ITEM",
			"ACTION_NEW_FOLDER_CREATED",
			null,
			0);
	}

	/**
	 * Creates new folder
	 */
	final void createFolder() {
		// newFolderName must already hold the typed name. The new folder goes into the selected
		// file if it is a folder, and otherwise into its parent.
		File target = null;

		if (this.useGridView) {
			target = unzipGView.getSelectedFile();
		} else {
			target = unzipLView.getSelectedFile();
		}

		String pathUsed = target.isDirectory() ? target.getAbsolutePath() : target.getParent();
		String resultPath = pathUsed + "/" + newFolderName;

		File newFolder =  new File(resultPath);

		if (newFolder.exists()) {
			// An existing path is reported and nothing is created.
			showToast(R.string.folder_exists, Toast.LENGTH_SHORT);
		} else {
			MediaStoreHelper libMgr2 = null;
			// MediaStoreHelper is used only on API 11 and later; before that, a failed mkdirs is
			// final.
			if (Build.VERSION.SDK_INT >= 11) {
				libMgr2 = new MediaStoreHelper(this);
			}

			// falls back to the media store helper when mkdirs fails
			if (!newFolder.mkdirs()
				&& (libMgr2 == null || !libMgr2.setAlbumArt(newFolder.getAbsolutePath()))) {
				// Failure is reported only when both mkdirs and the helper fail. Success through
				// either path refreshes the list and shows the created toast.
				showToast(R.string.folder_not_created, Toast.LENGTH_SHORT);

			} else {
				if (this.useGridView) {
					int lastVisible = 0;
					if (unzipGView.getLastVisiblePosition() > 1) {
						lastVisible = unzipGView.getLastVisiblePosition() - 1;
					}
					unzipGView.refreshList(0);

				} else {
					int lastVisible = 0;
					if (unzipLView.getLastVisiblePosition() > 1) {
						lastVisible = unzipLView.getLastVisiblePosition() - 1;
					}

					unzipLView.refreshList(0);
				}

				showToast(R.string.folder_created, Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Used for notifying unrar operation result
	 */
	@Override
	public void unrarResult(boolean result) {
		// Like the other result callbacks below, this runs on a worker thread. Posting to handler,
		// which was created with the activity, moves the follow-up onto the UI thread.
		this.handler.post(new UnzipFinishedTask(this, result));
	}


	/**
	 * Used for notifying pack operation result
	 */
	@Override
	public void packGZipResult(boolean result) {
		// Posts ZipFinishedTask with the result.
		this.handler.post(new ZipFinishedTask(this, result));
	}


	/**
	 * Used for notifying unpack operation result
	 */
	@Override
	public void unpackGZipResult(boolean result) {
		// Posts CopyFinishedTask with the result.
		this.handler.post(new CopyFinishedTask(this, result));
	}

	/**
	 * Used for notifying untar operation result
	 */
	@Override
	public void untarResult(boolean result) {
		// Posts MoveFinishedTask with the result.
		this.handler.post(new MoveFinishedTask(this, result));
	}

	/**
	 * Used for notifying unbzip operation result
	 */
	@Override
	public void unpackBZipResult(boolean result) {
		// Posts ExtractFinishedTask with the result.
		this.handler.post(new ExtractFinishedTask(this, result));
	}

	/**
	 * Parses the starting intent
	 * and initiates a refresh operation
	 *
	 * @return true when the intent started an action
	 */
	private boolean handleIntentLaunch() {
		// OneCloudArchiveManager sees every launch intent first, whatever branch follows.
		Intent i = getIntent();

		OneCloudArchiveManager ocac = new OneCloudArchiveManager(this);
		ocac.handleOneCloud(i);
		boolean hasAction = false;

		if ( i != null && i.getBooleanExtra("shortcut", false)) {

			// These extras come from the shortcut built in onContextItemSelected. filePath must be
			// present, because new File(null) throws.
			int oldLevel = i.getIntExtra("level", 0);
			int oldPosition = i.getIntExtra("position", 0);
			String oldFilePath = i.getStringExtra("filePath");
			File oldFile = new File(oldFilePath);

			if (this.useGridView) {
				unzipGView.position = oldPosition;
				unzipGView.file = oldFile;
				unzipGView.level = oldLevel;
				unzipGView.refreshList(600);

			} else {
				unzipLView.position = oldPosition;
				unzipLView.file = oldFile;
				unzipLView.level = oldLevel;
				unzipLView.refreshList(600);
			}
			
			hasAction = true;

		} else if (i != null && i.getAction() != null && i.getAction().equals(Intent.ACTION_VIEW)
				&& i.getData() != null) {

			Uri uri = i.getData();
			String filePath = Uri.decode(i.getDataString().substring(7));

			if (filePath.endsWith(".zip")) {
				// Each extension maps to a task and a state: .zip to UploadStartTask and
				// UNZIP_STATE, .rar to ZipStartTask and UNRAR_STATE, gzip names to PackStartTask
				// and UNGZIP_STATE, .tar to CloudDownloadTask and UNTAR_STATE. Each starts only in
				// NEUTRAL_STATE. openedFromIntent is set only for zip.
				AppSettings.openedFromIntent = true;
				this.prepareAndroZipFolder();

				UploadStartTask task = new UploadStartTask(this, filePath);
				Thread thread = new Thread(task);

				if (viewState == OperationState.NEUTRAL_STATE) {
					thread.start();
					if (IS_PHONE && this.titleProgressBar != null) {
						this.titleProgressBar.setVisibility(View.VISIBLE);
					}
					viewState = OperationState.UNZIP_STATE;
					viewStateStack.push(viewState);
				}
			} else if (filePath.endsWith(".rar")) {
				this.prepareAndroZipFolder();

				ZipStartTask task2 = new ZipStartTask(this, filePath);
				Thread thread = new Thread(task2);

				if (viewState == OperationState.NEUTRAL_STATE) {
					thread.start();
					if (IS_PHONE && this.titleProgressBar != null) {
						this.titleProgressBar.setVisibility(View.VISIBLE);
					}
					viewState = OperationState.UNRAR_STATE;
					viewStateStack.push(viewState);
				}

			} else if (filePath.endsWith(".gz") || filePath.endsWith(".tgz") || filePath.endsWith(".gzip")) {
				this.prepareAndroZipFolder();

				PackStartTask task3 = new PackStartTask(this, filePath);
				Thread thread = new Thread(task3);

				if (viewState == OperationState.NEUTRAL_STATE) {
					thread.start();
					if (IS_PHONE && this.titleProgressBar != null) {
						this.titleProgressBar.setVisibility(View.VISIBLE);
					}
					viewState = OperationState.UNGZIP_STATE;
					viewStateStack.push(viewState);
				}
			} else if (filePath.endsWith(".tar")) {
				this.prepareAndroZipFolder();

				CloudDownloadTask task4 = new CloudDownloadTask(this, filePath);
				Thread thread = new Thread(task4);

				if (viewState == OperationState.NEUTRAL_STATE) {
					if (IS_PHONE && this.titleProgressBar != null) {
						this.titleProgressBar.setVisibility(View.VISIBLE);
					}
					thread.start();
					viewState = OperationState.UNTAR_STATE;
					viewStateStack.push(viewState);
				}
			}
			
			// Any VIEW intent with data counts as handled, even when no extension matched. In that
			// case onCreate skips its own refresh.
			hasAction = true;
			
		} else if ( i.getBooleanExtra("from-search", false)) {
			// The i.getData() URI string has its first seven characters removed to get a path. A
			// file is replaced by its parent folder.
			final Uri selectedFile = i.getData();
			String path = selectedFile.toString().substring(7);
			File parent = new File(path);

			if (parent.isFile()) {
				parent = parent.getParentFile();
			}

			if (this.useGridView) {
				unzipGView.file = parent;
				// The level is the number of "/"-separated parts minus one. For example,
				// "/mnt/sdcard/Music" splits into "", mnt, sdcard and Music, giving level 3.
				unzipGView.level = parent.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipGView.file.getAbsolutePath());
				// Sleeps 800 ms on the UI thread before refreshing.
				try {Thread.sleep(800); } catch (InterruptedException ex) {ex.printStackTrace();}
				unzipGView.refreshList(400);

			} else {
				unzipLView.file = parent;
				unzipLView.level = parent.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipLView.file.getAbsolutePath());
				try {Thread.sleep(800); } catch (InterruptedException ex) {ex.printStackTrace();}
				unzipLView.refreshList(400);
			}
			
			hasAction = true;
			
		} else if (this.useGridView) {
			// With no launch action, the list is refreshed with argument 400 and false is
			// returned.
			unzipGView.refreshList(400);
			
		} else {
			unzipLView.refreshList(400);
		}

		// The flag is cleared before returning, so it is true only while the zip branch above
		// runs.
		AppSettings.openedFromIntent = false;
		return hasAction;
	}


	/**
	 * Used for notifying pack operation result
	 */
	@Override
	public void packTarResult(boolean result) {
		// Posts DeleteFinishedTask with the result.
		this.handler.post(new DeleteFinishedTask(this, result));
	}


	/**
	 * Runs the GzipStartTask
	 */
	final void startGzipTask() {
		// The thread starts only in NEUTRAL_STATE; in any other state the task is dropped without
		// a message.
		GzipStartTask task = new GzipStartTask(this);
		Thread thread = new Thread(task);
		
		if (viewState == OperationState.NEUTRAL_STATE) {
			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			thread.start();
		}
	}

	/**
	 * Handles context menu selection
	 */
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		super.onContextItemSelected(aItem);
		// menuPos is shared state. Dialogs 4 and 13 read it, so it has to be set before either
		// dialog is requested.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		this.menuPos = info.position;
		File clicked;

		if (this.listMode == TransferMode.NORMAL) {
			// Checked on its own rather than in the else-if chain below. Id 0 matches none of
			// those checks, so only this block acts.
			if (aItem.getItemId() == CREATE_ZIP) {
				if (this.useGridView) {
					clicked = unzipGView.fileList.get(menuPos);
				} else {
					clicked = unzipLView.fileList.get(menuPos);
				}

				if (clicked.isFile()) {
					this.startZipTask(clicked);

				} else if (clicked.isDirectory()) {
					this.startSingleFileZipTask(clicked);
				}
			}

			if (aItem.getItemId() == FILE_PROPERTIES) {
				this.showFileInfoDialog(this.menuPos);

			} else if (aItem.getItemId() == CREATE_SHORTCUT) {

				File source;
				int level;

				if (this.useGridView) {
					source = unzipGView.fileList.get(menuPos);
					level = unzipGView.level;
				} else {
					source = unzipLView.fileList.get(menuPos);
					level = unzipLView.level;
				}

				fileOps = new FileManager(this);

				// The shortcut relaunches this activity with NEW_TASK and CLEAR_TOP, and carries
				// shortcut, filePath, level and position, which handleIntentLaunch reads back.
				final Intent i = new Intent(Intent.ACTION_MAIN);
				i.setClass(this, MainView.class); 
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("shortcut", true);
				i.putExtra("filePath", source.getAbsolutePath());
				i.putExtra("level", level);
				i.putExtra("position", menuPos);
				i.setType(fileOps.mimeTypeOf(source.getName()));

				Intent intent = new Intent();
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, source.getName());
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, fileOps.iconFor(source));
				// The shortcut is handed to the launcher through the install-shortcut broadcast,
				// with the file name and the icon from FileManager.iconFor.
				intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

				sendBroadcast(intent);
				
				fileOps = null;

				
			} else if (aItem.getItemId() == DELETE_FILE) { // delete file
				mainView.fileDialogs(4);
				
			} else if (aItem.getItemId() == RENAME_FILE) { // rename
				mainView.fileDialogs(13);
				
			} else if (aItem.getItemId() == COPY_FILE) { // copy
				// Copy pushes COPY_STATE and records fileOpSource, so a later tap on okFileOpBtn
				// knows what to paste. cancelFileOperation pops the state again.
				viewState = OperationState.COPY_STATE;
				this.viewStateStack.push(viewState);

				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.copy_here);
				fileOpCancelButton.setVisibility(View.VISIBLE);

				if (this.useGridView) {
					this.fileOpSource = unzipGView.fileList.get(mainView.menuPos);
				} else {
					this.fileOpSource = unzipLView.fileList.get(mainView.menuPos);
				}

				
			} else if (aItem.getItemId() == MOVE_FILE) { // move
				// Move shows the same buttons with move-here text and records fileOpSource, but
				// leaves viewState and the stack unchanged.
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.move_here_button);
				fileOpCancelButton.setVisibility(View.VISIBLE);

				if (this.useGridView) {
					this.fileOpSource = unzipGView.fileList.get(mainView.menuPos);
				} else {
					this.fileOpSource = unzipLView.fileList.get(mainView.menuPos);
				}


			} else if (aItem.getItemId() == FAVOURITES) {
				// Whether group 0 was expanded is saved before the adapter is replaced, so that
				// the rebuilt list keeps its expansion.
				boolean hasFavouritesYet = foldersListView.isGroupExpanded(0);

				int maxLevel;
				String path = "";

				if (this.useGridView) {
					path = unzipGView.fileList.get(menuPos).getAbsolutePath();
				} else {
					path = unzipLView.fileList.get(menuPos).getAbsolutePath();
				}

				// maxLevel is the number of path parts minus two. For example, "/mnt/sdcard/Docs"
				// has 4 parts, giving 2.
				maxLevel = path.split("/").length - 2;


				PlaceEntry entry = null;
				
				if (this.useGridView) {
					entry = new PlaceEntry(
						getResources().getString(R.string.favorites_group),
						1,
						unzipGView.fileList.get(menuPos).getName(),
						path,
						maxLevel);
				} else {
					entry = new PlaceEntry(
						getResources().getString(R.string.favorites_group),
						1,
						unzipLView.fileList.get(menuPos).getName(),
						path,
						maxLevel);
				}


				// The places adapter is rebuilt with the new entry and set in the same order as
				// initFoldersList.
				PlacesAdapter placesAdapter = PlacesFactory.buildPlaces(this, entry);
				foldersListView.setAdapter(placesAdapter);

				if (hasFavouritesYet) {
					foldersListView.expandGroup(0);
				}

				foldersListView.expandGroup(1);
				// the drag highlighting redraws through this adapter
				foldersListView.setAdapter(placesAdapter, true);

			}
	
		} else if (this.listMode == TransferMode.CLOUD) {

			// Cloud items are picked from cloudListView.entries by the menu position. Copy and
			// move push a cloud state and store selectedEntry for the later paste.
			if (aItem.getItemId() == DELETE_FILE) {
				cloudListView.deleteEntry((Entry) cloudListView.entries.get(info.position));

			} else if (aItem.getItemId() == SHARE) {
				cloudListView.shareEntry((Entry) cloudListView.entries.get(info.position));

			} else if (aItem.getItemId() == RENAME_FILE) {
				cloudListView.currentEntry = (Entry) cloudListView.entries.get(info.position);
				cloudListView.showRenameDialog();
			} else if (aItem.getItemId() == COPY_FILE) {

				viewState = OperationState.COPY_FROM_CLOUD;
				this.viewStateStack.push(viewState);

				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.copy_here);
				fileOpCancelButton.setVisibility(View.VISIBLE);

				cloudListView.selectedEntry = (Entry) cloudListView.entries.get(info.position);
				
			} else if (aItem.getItemId() == MOVE_FILE) {

				viewState = OperationState.MOVE_FROM_CLOUD;
				this.viewStateStack.push(viewState);

				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.move_here_button);
				fileOpCancelButton.setVisibility(View.VISIBLE);

				cloudListView.selectedEntry = (Entry) cloudListView.entries.get(info.position);

			} else if (aItem.getItemId() == DOWNLOAD) {
				// The download runs as a CloudItemSelectTask thread that receives the menu info.
				CloudItemSelectTask thread = new CloudItemSelectTask(this, info);
				
				thread.start();
			}
		}

		return true;
	}

	/**
	 * Prepares the context menu
	 * based on panel state (browser/cloudview)
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu,
		final View v,
		final ContextMenu.ContextMenuInfo menuInfo) {
		
		// The id is passed as the second argument and the display order as the fourth.
		// onContextItemSelected reads the id.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		File clicked;

		if (listMode == TransferMode.NORMAL) {
			menu.add(0, CREATE_ZIP, 0, R.string.open);
			menu.add(0, FILE_PROPERTIES, 1, R.string.properties);
			menu.add(0, DELETE_FILE, 2, R.string.delete);
			menu.add(0, RENAME_FILE, 3, R.string.rename);
			menu.add(0, COPY_FILE, 4, R.string.copy);
			menu.add(0, MOVE_FILE, 5, R.string.move);
			menu.add(0, CREATE_SHORTCUT, 6, R.string.create_shortcut);

			// Add to favourites is offered on tablets for folders only, because the handler needs
			// the places list.
			if (!IS_PHONE && !this.useGridView
				&& unzipLView.fileList.get(info.position).isDirectory()) {
				menu.add(0, FAVOURITES, 7, R.string.add_to_favorites);

			} else if (!IS_PHONE && this.useGridView
				&& unzipGView.fileList.get(info.position).isDirectory()) {
				menu.add(0, FAVOURITES, 7, R.string.add_to_favorites);
			}

		} else if (cloudListView.isShown()) {
			// Cloud items appear only while the cloud list is shown. Otherwise only the cancel
			// item is added.
			menu.add(0, DELETE_FILE, 0, R.string.delete);
			menu.add(0, SHARE, 1, R.string.share);
			menu.add(0, RENAME_FILE, 3, R.string.rename);
			menu.add(0, COPY_FILE, 4, R.string.copy);
			menu.add(0, MOVE_FILE, 5, R.string.move);
			menu.add(0, DOWNLOAD, 6, R.string.download);
		}

		// Id 6 matches none of the checks in onContextItemSelected, so choosing it just closes the
		// menu.
		menu.add(0, 6, 8, R.string.cancel);
		
	}

	/**
	 * RenameTask is started as a thread with the target folder and the confirmed flag.
	 */
	void startMoveTask(File target, boolean confirmed) {
		RenameTask task = new RenameTask(this, target, confirmed);
		task.start();
	}

	/**
	 * Registers this activity on a new FileManager, then runs PackTask on a new thread and hides
	 * confirm and cancel.
	 */
	final void startMoveSelectionTask() {
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}
		
		fileOps = new FileManager(this);
		fileOps.addListener(this);
		
		PackTask task = new PackTask(this);
		Thread thread = new Thread(task);
		thread.start();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}

	final void startCopyTask() {
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}
		
		// Resets TransferStats before PackSizeCheckTask starts, so the counters do not carry over
		// from an earlier transfer.
		fileOps = new FileManager(this);
		fileOps.addListener(this);
		TransferStats.reset();
		
		PackSizeCheckTask task = new PackSizeCheckTask(this);
		Thread thread = new Thread(task);
		thread.start();
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}

	void startPasteTask(File target, boolean isCut) {
		// When isCut is false, the copy buttons are hidden and the pushed state is popped before
		// the task starts.
		if (!isCut) {
			cancelFileOperation();
		}

		// Needs fileOpSource to be set. A folder is measured recursively and a file by its length.
		// A shortfall only shows a toast; the copy thread starts anyway.
		if (!SystemUtils.hasEnoughSpace(fileOpSource.isDirectory() ? FileManager.computeFolderSize(fileOpSource) : fileOpSource.length())) {
			showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
		}
		
		CopyFilesTask task = new CopyFilesTask(this, target, isCut);
		Thread thread = new Thread(task);

		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
		
		thread.start();
	}

	final void shareFile() {
		
		long size = -1;
		String fileName = "";
		String absolutePath = "";
		
		if (this.useGridView) {
			size = unzipGView.file.length();
			fileName = unzipGView.file.getName();
			absolutePath = unzipGView.file.getAbsolutePath();
		} else {
			size = unzipLView.file.length();
			fileName = unzipLView.file.getName();
			absolutePath = unzipLView.file.getAbsolutePath();
		}

		
		if (!SystemUtils.hasEnoughSpace(size)) {
			showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
		}

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_SEND);
		
		FileManager mgr = new FileManager(this);
		String mimeType = mgr.mimeTypeOf(fileName);
		mimeType = "*/*";

		intent.setType(mimeType);
		
		intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+absolutePath));

		Intent chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.share_via));
		startActivity(chooserIntent);
	}


	final void noOp() {}



	void confirmOverwrite(File source, String target) {
		
		// OverwriteClickListener receives the source file and target path for the Yes button;
		// NoOpClickListener handles cancel.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_dialog_alert)
		.setTitle(R.string.overwrite_title)
		.setMessage(R.string.overwrite_message)
		.setPositiveButton(R.string.yes, new OverwriteClickListener(this, source, target))
		.setNegativeButton(R.string.cancel, new NoOpClickListener(this));
				alertDialog.create().show();
	}


	/**
	 * Opens the selected file with a
	 * suitable external application
	 *
	 * @param file  to be opened
	 */
	void openFileWithIntent(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String fromFile = "";
			try {
				fromFile = file.getCanonicalPath();
			} catch (IOException e) {
			}

			fromFile = file.getAbsolutePath();

			File fileToOpen = new File(fromFile);
			FileManager fileManager = new FileManager(this);

			intent.setDataAndType(Uri.fromFile(fileToOpen), 
				fileManager.mimeTypeOf(fileToOpen.getName())); 

			try {
				startActivity(intent);

			} catch (ActivityNotFoundException actne) {
				showToast(R.string.no_app_for_file, Toast.LENGTH_LONG);
			}

		} else {
			showToast(R.string.file_not_found, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Hides the copy and move buttons and pops the state in the same way as the reset methods.
	 * startPasteTask also calls this for non-cut pastes.
	 */
	public void cancelFileOperation() {
		this.fileOpCancelButton.setVisibility(View.GONE);
		okFileOpBtn.setVisibility(View.GONE);
		viewState = OperationState.NEUTRAL_STATE;

		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}

		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
	}




	/**
	 * Posts the FileManager operation result
	 * to the UI thread
	 *
	 * @param resultCode integer indicating result
	 */
	@Override
	public void fileManagerResult(int resultCode) {
		// Called by FileManager on its worker thread. The result code is handled on the UI thread
		// by OperationFinishedRunnable.
		this.handler.post(new OperationFinishedRunnable(this, resultCode));
	}


	/**
	 * Same pop-and-resume as the other resets, and it also refreshes the list and hides the phone
	 * progress bar.
	 */
	final void resetAfterPaste() {
		viewState = OperationState.NEUTRAL_STATE;
		
		if (this.viewStateStack.size() > 0) {
			this.viewStateStack.pop();
		}
		
		if (this.viewStateStack.size() > 0) {
			viewState = this.viewStateStack.peek();
		}
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		if (this.useGridView) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
		
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for showing notification messages
	 */
	public void showToast(String message, int duration) {
		// Posted through handler, so worker threads can call both overloads.
		this.handler.post(new ToastStringRunnable(this, message, duration));
	}


	/**
	 * Used for showing notification messages
	 */
	public void showToast(int messageResource, int duration) {
		this.handler.post(new ToastResourceRunnable(this, messageResource, duration));
	}


	/**
	 * Shows the AndroZip folder
	 */
	private void prepareAndroZipFolder() {
		// Shows a fixed folder directly under sdCardPath at level 2, one below home. The title is
		// updated through TitleUpdateRunnable on the UI thread.
		this.handler.post(new TitleUpdateRunnable(this));
		
		if (this.useGridView) {
			unzipGView.file = new File(this.sdCardPath + "/AndroZip");
			unzipGView.level = 2;
			unzipGView.refreshList(0);
		} else {
			unzipLView.file = new File(this.sdCardPath + "/AndroZip");
			unzipLView.level = 2;
			unzipLView.refreshList(0);
		}
	}


	/**
	 * Enters multiple selection mode
	 * and shows the selection buttons
	 */
	final void enterMultiSelectMode() {
		// Turns multi-select on, unchecks every file, and shows the confirm, cancel and check-all
		// buttons.
		if (this.useGridView) {
			unzipGView.multipleSel = true;
			unzipGView.uncheckAllFiles();
		} else {
			unzipLView.multipleSel = true;
			unzipLView.uncheckAllFiles();
		}
		
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		checkAllButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the zip entries
	 */
	void listZipEntries(ArrayList list) {
		// The toast and ZipEntriesRunnable are both posted, so the toast is queued before the
		// entries are listed.
		this.showToast(R.string.reading_entries, Toast.LENGTH_LONG);
		this.handler.post(new ZipEntriesRunnable(this, list));
	}

	/**
	 * Shows the rar entries
	 */
	void listRarEntries(ArrayList entries) {
		this.showToast(R.string.reading_entries, Toast.LENGTH_LONG);
		this.handler.post(new RarEntriesRunnable(this, entries));
	}

	/**
	 * Extracts the selected zip entries
	 */
	void startUnzipSelectedTask(ArrayList extractedList) {
		// The list is kept in extractedList for the password dialog. A new ZipArchiver with this
		// activity registered receives the unzip result.
		this.extractedList = extractedList;
		this.zipTask = new ZipArchiver(this);
		this.zipTask.addUnzipListener(this);

		String zip_source = "";
		
		String s = getResources().getString(R.string.extracting_selected);
		String markSize = getResources().getString(R.string.extracting);

		if (this.useGridView) {
			zip_source = this.unzipGView.getUNZIPSourceFilePath();
		} else {
			zip_source = unzipLView.getUNZIPSourceFilePath();
		}

		this.showToast(markSize + " " + zip_source, Toast.LENGTH_SHORT);

		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}
		
		// ArchiveSizeRunnable runs on its own thread with the source path, the extracting-selected
		// text and the chosen entries.
		ArchiveSizeRunnable task = new ArchiveSizeRunnable(this, zip_source, s, extractedList);
		Thread thread = new Thread(task);
		thread.start();

		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);

		if (this.useGridView) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
	}


	/**
	 * Extracts the selected rar entries
	 */
	final void startExtractSelected() {
		
		Boolean rarSourceNotNull = true;
		
		// Nothing is extracted when the active view has no entries selected; a toast says so
		// instead.
		if (this.useGridView && this.unzipGView.getFilesToExtract().isEmpty()) {
			rarSourceNotNull = false;
		}
		
		if (!this.useGridView && this.unzipLView.getFilesToExtract().isEmpty()) {
			rarSourceNotNull = false;
		}

		if (rarSourceNotNull) {
			this.rarTask = new RarArchiveExtractor(this);
			this.rarTask.addListener(this);

			String extractionText = this.getResources().getString(R.string.extracting);

			if (this.useGridView) {
				this.showToast(extractionText + " " +  unzipGView.unrar_source, Toast.LENGTH_SHORT);
			} else {
				this.showToast(extractionText + " " + unzipLView.unrar_source, Toast.LENGTH_SHORT);
			}

			if (IS_PHONE && this.titleProgressBar != null) {
				this.titleProgressBar.setVisibility(View.VISIBLE);
			}
			
			// RarExtractSelectedRunnable runs on its own thread after rarTask is created and
			// registered.
			RarExtractSelectedRunnable task = new RarExtractSelectedRunnable(this);
			Thread thread1 = new Thread(task);
			thread1.start();

			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);

			if (this.useGridView) {
				unzipGView.refreshList(0);
			} else {
				unzipLView.refreshList(0);
			}
		} else {
			this.showToast(R.string.no_entries_selected, Toast.LENGTH_LONG);
		}
	}


	/**
	 * Starts ZipOpenRunnable
	 */
	final void startViewZipTask() {
		// The opening toast is always shown. ZipOpenRunnable starts only in NEUTRAL_STATE.
		this.showToast(R.string.opening_archive, Toast.LENGTH_SHORT);
		
		if (viewState == OperationState.NEUTRAL_STATE) {
			ZipOpenRunnable task = new ZipOpenRunnable(this);
			Thread thread1 = new Thread(task);
			
			if (viewState == OperationState.NEUTRAL_STATE) {
				thread1.start();
			} else {
				showToast(R.string.operation_running, Toast.LENGTH_LONG);
			}
		}
	}




	/**
	 * Runs the UnzipRunnable
	 */
	final void startUnzipHereTask() {
		// The phone progress bar is shown first. UnzipRunnable starts only in NEUTRAL_STATE.
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}
		
		UnzipRunnable task = new UnzipRunnable(this);
		Thread thread = new Thread(task);

		if (viewState == OperationState.NEUTRAL_STATE) {
			thread.start();
		}
	}


	/**
	 * Waits two seconds
	 */
	final void sleepTwoSeconds() {
		// Blocks the calling thread for 2000 ms. An interrupt ends the wait early and is printed.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posts a ProgressDialogRunnable
	 *
	 * @param statusText text to be displayed
	 */
	void postStatusText(String statusText) {
		// The status text is shown by ProgressDialogRunnable on the UI thread.
		this.handler.post(new ProgressDialogRunnable(this, statusText));
	}


	/**
	 * Posts an ArchiveProgressRunnable
	 *
	 * @param progressText text to be displayed
	 */
	void showProgressDialog(
		String progressText,
		ZipArchiver ziparchiver) {
		
		// ArchiveProgressRunnable receives the archiver so it can report that archiver's progress.
		this.handler.post(new ArchiveProgressRunnable(this, ziparchiver, progressText));
	}


	/**
	 * Posts a CopyProgressRunnable
	 *
	 * @param statusText shown by the runnable
	 */
	private void postCopyStatusText(String statusText) {
		// CopyProgressRunnable shows the text on the UI thread.
		this.handler.post(new CopyProgressRunnable(this, statusText));
	}

	/**
	 * Shows the title text on phones with holo themes,
	 * otherwise sets up the toolbar buttons
	 */
	private void initToolbarButtons() {
		// Holo phones hide the toolbar. On the first call they show place_holder_view as
		// titleText, and on a later call they hide it. Every other case wires the toolbar buttons.
		if (!this.customTheme && IS_PHONE) {
			this.phoneScrollView.setVisibility(View.GONE);
			if (this.titleText == null) {
				this.titleText = (TextView) findViewById(R.id.place_holder_view);
				this.titleText.setVisibility(View.VISIBLE);
			} else if (this.titleText != null) {
				this.titleText.setVisibility(View.GONE);
			} 
			
		} else { 
			if (!this.customTheme && IS_PHONE) {
				this.phoneScrollView.setVisibility(View.VISIBLE);
			}
			
			toolbarButton1 = (Button) findViewById(R.id.tool_button1);
			// Each button background is multiplied by accentColor, so the custom theme's white or
			// dark grey tints the toolbar.
			toolbarButton1.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			
			toolbarButton1.setOnClickListener(new ShareActionClickListener(this));

			toolbarButton2 = (Button) findViewById(R.id.tool_button2);
			toolbarButton2.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			toolbarButton2.setOnClickListener(new HomeFolderClickListener(this));

			toolbarButton3 = (Button) findViewById(R.id.tool_button3);
			toolbarButton3.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			toolbarButton3.setOnClickListener(new UpFolderClickListener(this));


	        // The hidden cloud toggle and cloudLocalButton are both given to the cloud manager,
	        // which is created here for these layouts.
	        cloudToggle = (ToggleBtn) findViewById(R.id.tool_button4);
	        cloudToggle.setVisibility(View.GONE);
	        cloudToggle.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);

	        cloudManager = new DropboxCloud(mainView, cloudToggle, cloudLocalButton);

			cloudToggle.setOnClickListener(new CloudBackClickListener(this));

			toolbarButton4 = (Button) findViewById(R.id.tool_button5);
			toolbarButton4.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			// Listener map: 1 share, 2 home, 3 up, toggle cloud back, 4 default action, 5 file
			// dialog, 6 item action, 7 options, 8 refresh, 9 main-view action, 10 exit.
			toolbarButton4.setOnClickListener(new DefaultActionClickListener(this));

			toolbarButton5 = (Button) findViewById(R.id.tool_button6);
			toolbarButton5.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			toolbarButton5.setOnClickListener(new FileDialogClickListener(this));

			toolbarButton6 = (Button) findViewById(R.id.tool_button7);
			toolbarButton6.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);

			toolbarButton6.setOnClickListener(new ItemActionClickListener(this));
	
			if (!IS_PHONE) {
				// The drag button exists only on tablets.
				this.dragButton = (ImageButton) findViewById(R.id.drop_button);
				this.dragButton.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
				this.dragButton.setOnClickListener(new DragStateClickListener(this));
			}
			
	
			toolbarButton7 = (Button) findViewById(R.id.tool_button8);
			toolbarButton7.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			
			toolbarButton7.setOnClickListener(new OptionsClickListener(this));
	
			toolbarButton8 = (Button) findViewById(R.id.tool_button9);
			toolbarButton8.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			toolbarButton8.setOnClickListener(new RefreshClickListener(this));
	
			toolbarButton9 = (Button) findViewById(R.id.tool_button10);
			toolbarButton9.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			toolbarButton9.setOnClickListener(new MainViewActionClickListener(this));
	
			toolbarButton10 = (Button) findViewById(R.id.tool_button11);
			toolbarButton10.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
			toolbarButton10.setOnClickListener(new ExitClickListener(this));
		}
	}

	/**
	 * Starts ZipFileTask
	 * 
	 * @param password password for the zip
	 * @param mode encryption setting
	 */
	void startZipFileTask(String password, int mode) {
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}
		
		// ZipFileTask runs on its own thread with the password and mode.
		ZipFileTask task = new ZipFileTask(this, password, mode);
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Shows the dialog with the encryption options panel
	 */
	final void showEncryptionDialog() {
		AlertDialog encryptionOptionsDialog;

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.encryption_options, null);

		// EncryptionOptionsPanel wraps the inflated view. NameInputConfirmListener reads its
		// values on OK.
		final EncryptionOptionsPanel optionsPanel = new EncryptionOptionsPanel(
			textEntryView,
			this);

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setIcon(R.drawable.ic_dialog_extract);
		builder2.setTitle(R.string.enter_name_title);
		builder2.setView(textEntryView);
		builder2.setPositiveButton(R.string.ok, new NameInputConfirmListener(this, optionsPanel));

		builder2.setNegativeButton(R.string.cancel_label, new NeutralStateDialogListener(this));

		encryptionOptionsDialog = builder2.create();
		encryptionOptionsDialog.show();
	}
	


	/**
	 * Routes the text to the marquee title on custom-theme phones, to the path title on tablets,
	 * or to titleText on holo phones. It never calls super, so the window title itself does not
	 * change.
	 */
	@Override
	public void setTitle(CharSequence title) {

		if (IS_PHONE && this.customTheme) {
            this.marqueeTitle.setText(title);
		} else {
			if (this.pathTitle != null) {
				this.pathTitle.setText(title);
			} else {
				
				if (!this.customTheme) {
					this.titleText.setText(title);
				}
			}
		}
	}




	/**
	 * The phone toolbar is made visible before the fade starts, so a fade-out can play.
	 * onAnimationEnd sets the final visibility.
	 */
	void animateFade(float fromAlpha, float toAlpha, int duration) {
		Animation animation1 = new AlphaAnimation(fromAlpha, toAlpha);
		animation1.setAnimationListener(this);
		animation1.setDuration(duration);
		
		if (IS_PHONE) {
	        if (!this.phoneScrollView.isShown()) {
	        	this.phoneScrollView.setVisibility(View.VISIBLE);
	        }
	        phoneScrollView.startAnimation(animation1);
        }
    }


    /**
     * On phones, a titleIcon tag of 0 leaves the toolbar visible after the animation, and any
     * other value removes it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

		if (IS_PHONE) {
	        int tag = (Integer) this.titleIcon.getTag();
	        if (tag == 0) {
	            this.phoneScrollView.setVisibility(View.VISIBLE);                
	        } else {
	        	this.phoneScrollView.setVisibility(View.GONE);
	        }
		}
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
  
	
    /**
     * Starts ZipArchiveTask
     *
     * @param file to be zipped
     */
    final void startZipTask(File file) {
		// ZipArchiveTask runs on its own thread for the single file.
		if (IS_PHONE && this.titleProgressBar != null) {
			this.titleProgressBar.setVisibility(View.VISIBLE);
		}

		ZipArchiveTask task = new ZipArchiveTask(this, file);
		Thread thread = new Thread(task);
		thread.start();
	}
    

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {

		// Only the children of group 1 (the favourites) are handled. The list position is turned
		// into a group and child index, so a collapsed group 0 is taken into account.
		long packed = ((ExpandableListView) adapterView).getExpandableListPosition(position);
		// The child is looked up in group 1 by the index decoded from the packed position.
		if ( ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
				&& ExpandableListView.getPackedPositionGroup(packed) == 1 ) {
			final ExpandableListView parent = (ExpandableListView) adapterView;
			int childIndex = ExpandableListView.getPackedPositionChild(packed);

			final PlaceEntry entry = (PlaceEntry) parent.getExpandableListAdapter().getChild(1, childIndex);
			final File f = new File(entry.getPath());

			// Only places whose path still exists get the removal dialog.
			// PlacesListRefreshListener removes the entry on OK. false is returned in both cases,
			// so the long click is not consumed.
			if ( f.exists() ) {
				Bitmap result = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_alert);
				int width = AppConstants.iconSize;
				int height = AppConstants.iconSize;

				Bitmap resizedBitmap = Bitmap.createScaledBitmap(result, width, height, false);
				BitmapDrawable icon = new BitmapDrawable(resizedBitmap);

				String msg = getResources().getString(R.string.remove_place_confirm);
				String deleteTitle = getResources().getString(R.string.delete_title);
				new AlertDialog.Builder(this)
					.setIcon(icon)
					.setTitle(deleteTitle)
					.setMessage(msg + " " + entry.getTitle())
					.setPositiveButton(R.string.ok, new PlacesListRefreshListener(this, parent, entry))
					.setNegativeButton(R.string.cancel_label, new RemovePlaceCancelListener(this))
					.create()
					.show();

				return false;
			}

		}
		
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// A FileManager is created up front, because both the open path and the create-folder
		// listener use it.
		FileManager fm = new FileManager(this);

		final PlaceEntry entry = (PlaceEntry) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

		// level -1 marks the cloud entry
		if (entry.getKind() == -1) {
				// When cloudLocalButton is visible, it is clicked only if it is unchecked, so
				// choosing the cloud place never toggles the cloud view off. Otherwise the hidden
				// cloudToggle is clicked.
				if ( cloudLocalButton != null && cloudLocalButton.isShown() ) {

					if ( cloudLocalButton != null && !cloudLocalButton.isChecked() ) {
						cloudLocalButton.performClick();
					}
				} else {
					cloudToggle.performClick();
				}

		} else {
		
			final File f = new File(entry.getPath());
	
			// A missing place path offers to create the folder through CreateFolderListener, which
			// receives the file, the FileManager and the entry.
			if ( !f.exists() ) {
				Bitmap result = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_alert);
				int width = AppConstants.iconSize;
				int height = AppConstants.iconSize;
	
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(result, width, height, false);
				BitmapDrawable icon = new BitmapDrawable(resizedBitmap);
	
				String createTitle = getResources().getString(R.string.folder_missing_title);
				String msg = getResources().getString(R.string.new_folder);
				new AlertDialog.Builder(this)
					.setIcon(icon)
					.setTitle(createTitle)
					.setMessage(msg)
					.setPositiveButton(R.string.ok, new CreateFolderListener(this, f, fm, entry))
					.setNegativeButton(R.string.cancel_label, new CancelClickListener(this))
					.create()
					.show();
			} else {
				this.openFolderEntry(fm, entry, f);
			}
		}

		return false;
	}

	/**
	 * The current location is pushed onto backMove before the view's fileList is replaced. The
	 * entry's kind becomes the new level, and listFiles runs on the calling thread.
	 */
	void openFolderEntry(FileManager fm, PlaceEntry entry, File f) {
		this.setTitle(entry.getPath());
		FileEntry e = new FileEntry();
		
		if (this.useGridView) {
			e.file = unzipGView.getSelectedFile();
			e.level = unzipGView.level;
			e.path = e.file.getAbsolutePath();
			e.position = unzipGView.position;
			this.backMove.push(e);
			unzipGView.oldFileList = unzipGView.fileList;
			unzipGView.fileList = fm.listFiles(this, entry.getPath());
			unzipGView.level = entry.getKind();
			unzipGView.file = f;
			unzipGView.fillFileListAdapter("", false, 0);
		} else {
			e.file = unzipLView.getSelectedFile();
			e.level = unzipLView.level;
			e.path = e.file.getAbsolutePath();
			e.position = unzipLView.position;
			this.backMove.push(e);
			unzipLView.oldFileList = unzipLView.fileList;
			unzipLView.fileList = fm.listFiles(this, entry.getPath());
			unzipLView.level = entry.getKind();
			unzipLView.file = f;
			unzipLView.fillFileListAdapter("", false, 0);
		}
	}

	/**
	 * Finds the places entry under the drop point
	 * and performs the configured drop operation
	 * on the dragged file
	 *
	 * @param source  dragged File
	 * @param x  finger x position
	 * @param y  finger y position
	 */
	public void handleDragAndDrop(File source, int x, int y) {
		Object target = null;

		// The drop x is offset by the places list width before hit-testing. For example, a width
		// of 300 and x of 40 gives 340.
		int raw_x = x + this.foldersListView.getWidth();
		int raw_y = y;

		int position = this.foldersListView.pointToPosition(raw_x, raw_y);
		TabletExpListView lv = this.foldersListView;

		// A group header makes the PlaceEntry cast fail, and the drop is ignored. The same happens
		// for a point that hits no item.
		if (position != AdapterView.INVALID_POSITION) {
			try {
				PlaceEntry entry = (PlaceEntry) this.foldersListView.getItemAtPosition(position);
				target = entry;
			} catch (ClassCastException ex) {
				return;
			}

			// fileOpSource is set before any branch, because the move, paste and dialog paths read
			// it.
			this.fileOpSource = source;

			File moveTarget = new File( ((PlaceEntry) target).getPath() );

			// Prompt asks for move or copy. Move and copy act at once, or first offer to create a
			// missing target. Any other DROP_OPERATION value does nothing and leaves the drag
			// state on.
			if ( UnZIPListView.DROP_OPERATION.equalsIgnoreCase("prompt") ) {
				this.confirmMoveDialog(source, moveTarget);
				resetDragState();

			} else if ( UnZIPListView.DROP_OPERATION.equalsIgnoreCase("move") ){
				// Move passes isCut false to the missing-target dialog and confirmed true to
				// startMoveTask.
				if ( !(moveTarget).exists() ) {
					this.confirmMissingTargetDialog(source, moveTarget, false);
				} else {
					mainView.startMoveTask(moveTarget, true);
				}
				resetDragState();

			} else if ( UnZIPListView.DROP_OPERATION.equalsIgnoreCase("copy") ){

				// Copy passes true to both the missing-target dialog and startPasteTask.
				if ( !(moveTarget).exists() ) {
					this.confirmMissingTargetDialog(source, moveTarget, true);
				} else {
					mainView.startPasteTask(moveTarget, true);
				}
				resetDragState();
			}
			
		}
	}

	/**
	 * changeDragState toggles, so this turns drag mode off only when it is currently on.
	 * dragButton must exist, which holds on tablets.
	 */
	private void resetDragState() {
		if (this.useGridView) {
			unzipGView.changeDragState();
		} else {
			unzipLView.changeDragState();
		}
		
		this.dragButton.setImageResource(R.drawable.ic_drag_off);
	}
	
	/**
	 * Asks whether the dropped file is moved or copied
	 *
	 * @param delivery dragged file
	 * @param pickup drop target folder
	 */
	private void confirmMoveDialog(File delivery, File pickup) {
		// FileTargetListener handles move-here and FileTargetAltListener handles copy. Both
		// receive the target folder and the dragged file.
		Bitmap result = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_info);

		int width = AppConstants.iconSize;
		int height = AppConstants.iconSize;

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(result, width, height, false);
		BitmapDrawable icon = new BitmapDrawable(resizedBitmap);

		String s = getResources().getString(R.string.move_or_copy);

		new AlertDialog.Builder(this)
			.setIcon(icon)
			.setTitle(s)
			.setPositiveButton(R.string.move_here, new FileTargetListener(this, pickup, delivery))
			.setNegativeButton(R.string.copy, new FileTargetAltListener(this, pickup, delivery))
			.create()
			.show();
	}

	/**
	 * Asks to create a missing drop target folder
	 *
	 * @param delivery dragged file
	 * @param pickup drop target folder
	 * @param isCut false for move, true for copy (FolderCreateListener pastes when true)
	 */
	void confirmMissingTargetDialog(File delivery, File pickup, boolean isCut) {
		// FolderCreateListener receives the target folder and isCut. FileTypeToastListener handles
		// cancel and receives the dragged file.
		Bitmap result = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dialog_alert);

		int width = AppConstants.iconSize;
		int height = AppConstants.iconSize;

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(result, width, height, false);
		BitmapDrawable icon = new BitmapDrawable(resizedBitmap);

		String createTitle = getResources().getString(R.string.folder_missing_title);
		String msg = getResources().getString(R.string.new_folder);

		new AlertDialog.Builder(this)
			.setIcon(icon)
			.setTitle(createTitle)
			.setMessage(msg)
			.setPositiveButton(R.string.ok, new FolderCreateListener(this, pickup, isCut))
			.setNegativeButton(R.string.cancel_label, new FileTypeToastListener(this, delivery))
			.create()
			.show();
	}
	
	/**
	 * Opens the store page of the paid version
	 */
	final void openMarketPage() {
			
			// Opens the store page through the market: URI scheme. Without a store app,
			// ActivityNotFoundException turns into a toast.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.asrazpaid"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.app_not_found, Toast.LENGTH_LONG);
			}
	}
    

    @Override
	protected void onDestroy() {
		
		// The banner is destroyed before super.onDestroy tears down the activity.
		if (this.adView != null) {
			this.adView.destroy();
		}
		
		super.onDestroy();
	}
}
