/*
 * Builds and drives the app's main screen in code: a drawer holding a toolbar, a hidden search
 * strip and a content frame. The content frame's single scroll column is rebuilt for each tab.
 * showTab is the hub. It records currentTab, shows the toolbar's search or refresh item, and fills
 * the content through buildLibrary, buildTests, buildSettings or its own market setup, each
 * starting from resetContent. onCreate, onNewIntent and onResume all reach showTab, directly or
 * through handleIntent. handleBack unwinds the drawer, then search, then the caller return, then
 * the tab. The activity sits on the engine pack manager's listener list only between onStart and
 * onStop.
 */
package com.belvonex.bookee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookActionListener;
import unnamed.Book;
import unnamed.ValueSlider;
import unnamed.SearchTextWatcher;
import unnamed.AppCompatHelper;
import unnamed.ViewUtils;
import unnamed.ClickDispatcher;
import unnamed.NavDrawerContent;
import unnamed.ResourceUtil;
import unnamed.ImportTask;
import unnamed.NavDrawerView;
import unnamed.Attempt;
import unnamed.DeferredAction;
import unnamed.Strings;
import unnamed.BookClickListener;
import unnamed.DividerView;
import unnamed.BookLongClickListener;
import unnamed.LearnerDatabase;
import unnamed.MenuClickListener;
import unnamed.ThemeChoiceListener;
import unnamed.SliderChangeListener;
import unnamed.PullRefreshTouchListener;
import unnamed.BookLibrary;
import unnamed.MainCallback;
import unnamed.ViewAction;
import unnamed.CryptoConfig;
import unnamed.EngineActionListener;
import unnamed.SimpleMenu;
import unnamed.MenuEntry;
import unnamed.ResultContract;
import unnamed.ActivityLauncher;
import unnamed.MaintenanceTask;
import unnamed.BookRequest;
import unnamed.EngineInfo;
import unnamed.EngineStateListener;
import unnamed.DownloadProgress;
import unnamed.EnginePackManager;
import unnamed.BaseActivity;
import unnamed.BookListResult;
import unnamed.MarketItem;
import unnamed.MarketCache;
import unnamed.DrawerLayoutParams;
import unnamed.ProgressBar;
import unnamed.AnimUtil;
import unnamed.MarketLoader;
import unnamed.DrawerController;
import unnamed.CoverCache;
import unnamed.ClickHandler;

/** The whole app: a navigation drawer and four views swapped in the content
 *  area — Library, Market, Tests, and Settings. */
public final class MainActivity extends BaseActivity implements EngineStateListener {

	public static final int ZERO = 0;

	/**
	 * Text box inside the search strip; toggleSearch focuses it when the strip opens and empties
	 * it when the strip closes.
	 */
	public EditText searchField;
	/**
	 * Preferences wrapper: buildSettings reads its value as SharedPreferences, and it also
	 * supplies the server address and the raw key location text.
	 */
	public BookRequest prefs;
	/**
	 * Shared book library instance used to list, find and scan books, to tell whether a book's key
	 * is held and to save licenses.
	 */
	public BookLibrary store;
	/**
	 * Result launcher registered in onCreate under its own activity_rq key; its results go to a
	 * MainCallback.
	 */
	public ActivityLauncher readLauncher;
	/**
	 * Second launcher, registered right after the first so it takes the next request key.
	 */
	public ActivityLauncher pickLauncher;
	public String keyImportTarget;
	/**
	 * Set by handleIntent when an opener asks for a tab along with the return flag; handleBack
	 * then finishes the activity instead of going back to the library. Nothing in this class
	 * clears it again.
	 */
	public boolean returnToCaller;
	/**
	 * Column most recently made by resetContent; showTab fades it in after every rebuild.
	 */
	public LinearLayout contentLayout;
	/**
	 * Set while the market tab is built and nulled by showTab when any other tab is shown, so it
	 * is non-null only while the market is current.
	 */
	public MarketLoader marketLoader;
	/** The market's pull-to-refresh, also on each catalogue row, whose click takes the touch's start. */
	public PullRefreshTouchListener pullRefresh;
	/**
	 * Container for the engines section, created by buildSettings. buildEngineSection only empties
	 * and refills it, so buildSettings must have run first.
	 */
	public LinearLayout engineList;
	/**
	 * View passed to setContentView; it holds the main column and the start-edge navigation panel.
	 */
	public DrawerController drawer;
	/**
	 * Carries the title, the drawer button and the search (id 1) and refresh (id 2) items.
	 */
	public MaterialToolbar toolbar;
	public FrameLayout content;
	public LinearLayout searchBar;
	/**
	 * Expected to be "library", "market", "tests" or "settings"; showTab's default branch turns
	 * any other value into "library". onSaveInstanceState saves it and onCreate restores it.
	 */
	public String currentTab = "library";
	/**
	 * Matched with contains against lower-cased book text in buildLibrary, so only a lower-case
	 * query can match. The empty string means no filter.
	 */
	public String searchQuery = "";
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Sets the theme before super.onCreate so the first views use it, builds the whole view tree
	 * in code and ends by passing the launch intent to handleIntent, which picks the first tab to
	 * show.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Bookee);
		super.onCreate(savedInstanceState);
		prefs = new BookRequest(this, 17);
		store = BookLibrary.getInstance(this);
		// A recreated activity returns to the tab it was on; a fresh start keeps the library
		// default.
		if (savedInstanceState != null) currentTab = savedInstanceState.getString("tab", currentTab);
		// Register the result contracts once per instance, keyed the same
		// way the activity's own registration keys them.
		ResultContract readContract = new ResultContract(0);
		MainCallback readCallback = new MainCallback(this, 2);
		// Both keys come from the activity's shared request counter, one getAndIncrement each; if
		// the counter stands at n, the keys become activity_rq#n and activity_rq#n+1, so they
		// never collide.
		AtomicInteger requestCode = this.mNextLocalRequestCode;
		String readKey = "activity_rq#" + requestCode.getAndIncrement();
		ActivityResultRegistry registry = this.mActivityResultRegistry;
		// Registering with the activity as lifecycle owner has to happen during onCreate, before
		// the activity reaches the started state.
		readLauncher = registry.register(readKey, this, readContract, readCallback);
		ResultContract pickContract = new ResultContract(0);
		MainCallback pickCallback = new MainCallback(this, 3);
		pickLauncher = registry.register("activity_rq#" + requestCode.getAndIncrement(), this,
			pickContract, pickCallback);
		// Made first because both the main column and the navigation panel are added to it further
		// down.
		drawer = new DrawerController(this);

		LinearLayout root = ViewUtils.verticalLayout(this);
		// Surface colour from the theme, with gray passed as the fallback.
		root.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurface, Color.GRAY));

		// Top app bar + navigation drawer.
		toolbar = new MaterialToolbar(this);
		toolbar.setTitle("Bookee");
		// The flag is flipped and a layout requested only when centering is not already on.
		if (!toolbar.titleCentered) {
			toolbar.titleCentered = true;
			toolbar.requestLayout();
		}
		toolbar.setNavigationIcon(AppCompatHelper.getDrawable(toolbar.getContext(), R.drawable.ic_menu));
		toolbar.setNavigationContentDescription(Strings.get(R.string.menu));
		MenuClickListener openDrawer = new MenuClickListener(this, 8);
		// The navigation button view may not exist yet, so it is ensured before its click listener
		// is attached directly.
		toolbar.ensureNavButtonView();
		toolbar.mNavButtonView.setOnClickListener(openDrawer);
		Menu menu = toolbar.getMenu();
		String searchTitle = Strings.get(R.string.search);
		// Item id 1 is search and id 2 is refresh; showTab finds them by these ids to show each
		// one only on its own tab.
		MenuEntry searchItem = ((SimpleMenu) menu).addItem(0, 1, 0, searchTitle);
		searchItem.setIcon(R.drawable.ic_search);
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		Menu menu1 = toolbar.getMenu();
		String refreshTitle = Strings.get(R.string.m_refresh);
		MenuEntry refreshItem = ((SimpleMenu) menu1).addItem(0, 2, 0, refreshTitle);
		refreshItem.setIcon(R.drawable.ms_refresh);
		refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Both toolbar items report their clicks to one MainCallback.
		toolbar.mOnMenuItemClickListener = new MainCallback(this, 4);
		root.addView(toolbar, ViewUtils.matchWidth());

		// Search strip (library filter), toolbar-like.
		searchBar = ViewUtils.horizontal(this);
		// The strip starts hidden (GONE) and is shown or hidden only through toggleSearch, or
		// hidden by showTab when leaving the library.
		ViewUtils.setPaddingDp(searchBar, 16, 0, 16, 8);
		searchField = new EditText(this);
		searchField.setHint(Strings.get(R.string.search_hint));
		searchField.setTypeface(ViewUtils.getUiTypeface(this, false));
		searchField.setSingleLine(true);
		searchField.addTextChangedListener(new SearchTextWatcher(2, this));
		searchBar.addView(searchField, ViewUtils.weightParams(1));
		searchBar.setVisibility(View.GONE);
		root.addView(searchBar, ViewUtils.matchWidth());
		// The content frame gets zero height and weight 1, so it takes whatever height the toolbar
		// and search strip leave.
		root.addView(content = new FrameLayout(this),
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		((LinearLayout.LayoutParams) content.getLayoutParams()).weight = 1;
		// The main column goes in first and fills the drawer; the 280dp navigation panel is added
		// after it on the start edge so it slides over the content.
		drawer.addView(root, new DrawerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
		NavDrawerView nav = drawerMenu();
		DrawerLayoutParams navLp = new DrawerLayoutParams(ViewUtils.dp(this, 280));
		navLp.gravity = Gravity.START;
		drawer.addView(nav, navLp);
		setContentView(drawer);
		BaseActivity.applyInsets(root);
		// Posted to the toolbar so it runs on a later main-thread turn, after this method and the
		// first attachment of the views.
		toolbar.post(new DeferredAction(this, 3));
		// Picks the first tab from the launch intent's extras, or falls back to currentTab.
		handleIntent(getIntent());
	}

	/**
	 * Builds the navigation panel: a centered 72dp logo and the app name as header, then six
	 * entries. The four in group 0 (library, tests, market, settings) use ids 1 to 4, and group 1
	 * holds help and about as 5 and 6. Selections are handled by a MainCallback.
	 */
	private NavDrawerView drawerMenu() {
		NavDrawerView nav = new NavDrawerView(this);
		nav.setFitsSystemWindows(true);
		LinearLayout head = ViewUtils.verticalLayout(this);
		head.setGravity(Gravity.CENTER_HORIZONTAL);
		ViewUtils.setPaddingDp(head, 24, 28, 24, 16);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.mipmap.ic_launcher);
		logo.setContentDescription("Bookee");
		LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(
			ViewUtils.dp(this, 72), ViewUtils.dp(this, 72));
		logoLp.gravity = Gravity.CENTER_HORIZONTAL;
		head.addView(logo, logoLp);
		TextView appName = ViewUtils.text(this, "Bookee",
			R.style.TextAppearance_Material3_TitleLarge);
		appName.setGravity(Gravity.CENTER_HORIZONTAL);
		appName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		LinearLayout.LayoutParams appLp = ViewUtils.matchWidth();
		ViewUtils.setMarginsDp(appLp, this, 0, 10, 0, 0);
		head.addView(appName, appLp);
		NavDrawerContent presenter = nav.presenter;
		presenter.headerLayout.addView(head);
		View menuView = presenter.menuView;
		// Drops the menu view's top padding while keeping its bottom padding, so the entries start
		// right under the header.
		menuView.setPadding(0, 0, 0, menuView.getPaddingBottom());
		nav.menu.addItem(0, 1, 0, Strings.get(R.string.nav_library));
		nav.menu.addItem(0, 2, 0, Strings.get(R.string.nav_tests));
		nav.menu.addItem(0, 3, 0, Strings.get(R.string.nav_market));
		nav.menu.addItem(0, 4, 0, Strings.get(R.string.nav_settings));
		nav.menu.addItem(1, 5, 0, Strings.get(R.string.nav_help));
		nav.menu.addItem(1, 6, 0, Strings.get(R.string.nav_about));
		// The icon tint is cleared and the presenter refreshed so the change reaches the shown
		// menu.
		presenter.iconTint = null;
		presenter.updateMenuView();
		nav.itemListener = new MainCallback(this, 5);
		return nav;
	}

	/** Fill the market list with the given page: a loading/failed note when
	 *  there is none yet, an offline note when it came with an error. */
	public final void showMarketList(LinearLayout list, BookListResult page, Exception error, boolean failed) {
		list.removeAllViews();
		if (page == null) {
			TextView note = ViewUtils.text(this, Strings.get(failed ? R.string.m_failed : R.string.m_loading),
				R.style.TextAppearance_Material3_BodyMedium);
			ViewUtils.setMuted(note);
			LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(lp, this, 0, 16, 0, 16);
			list.addView(note, lp);
			return;
		}
		if (error != null) {
			TextView offline = ViewUtils.text(this, Strings.get(R.string.m_offline),
				R.style.TextAppearance_Material3_BodySmall);
			ViewUtils.setMuted(offline);
			LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(lp, this, 0, 8, 0, 4);
			list.addView(offline, lp);
		}
		// An empty catalogue shows the store empty state and no rows.
		ArrayList<MarketItem> items = page.items;
		if (items.isEmpty()) {
			list.addView(ViewUtils.emptyState(this, R.drawable.ic_store,
				Strings.get(R.string.m_empty), null, null), ViewUtils.matchWidth());
			return;
		}
		int shown = 0;
		for (MarketItem item : items) {
			// shown++ > 0 puts a divider before every row but the first; for three items, dividers
			// go before the second and third rows.
			if (shown++ > 0) list.addView(new DividerView(this), ViewUtils.matchWidth());
			LinearLayout row = ViewUtils.horizontal(this);
			ViewUtils.setPaddingDp(row, 0, 14, 0, 14);
			row.setGravity(Gravity.TOP);
			row.setMinimumHeight(ViewUtils.dp(this, 72));
			FrameLayout cover = ResourceUtil.buildCover(this, item, 60);
			row.addView(cover, new LinearLayout.LayoutParams(
				ViewUtils.dp(this, 60), ViewUtils.dp(this, 86)));
			LinearLayout text = ViewUtils.verticalLayout(this);
			TextView titleView = ViewUtils.text(this, item.title, R.style.TextAppearance_Material3_TitleMedium);
			titleView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
			text.addView(titleView, ViewUtils.matchWidth());
			if (!item.subtitle.isEmpty()) {
				TextView subtitle = ViewUtils.text(this, item.subtitle, R.style.TextAppearance_Material3_BodyMedium);
				ViewUtils.setMuted(subtitle);
				subtitle.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
				subtitle.setMaxLines(1);
				subtitle.setEllipsize(TextUtils.TruncateAt.END);
				text.addView(subtitle, ViewUtils.matchWidth());
			}
			String description;
			// The alternate description is used only when the UI is not in the default language
			// and that text is non-empty. Otherwise the main description is used, with null turned
			// into "" so that no description line is added.
			if (!Strings.usesDefaultLanguage() && item.altDescription != null && !item.altDescription.isEmpty()) {
				description = item.altDescription;
			} else {
				description = item.description;
				if (description == null) description = "";
			}
			if (!description.isEmpty()) {
				TextView descView = ViewUtils.text(this, description, R.style.TextAppearance_Material3_BodySmall);
				ViewUtils.setMuted(descView);
				descView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
				descView.setMaxLines(2);
				descView.setEllipsize(TextUtils.TruncateAt.END);
				LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
				ViewUtils.setMarginsDp(lp, this, 0, 4, 0, 0);
				text.addView(descView, lp);
			}
			// Status line for the item, placed 8dp below the text block.
			LinearLayout meta = ResourceUtil.buildStatusView(this, item);
			LinearLayout.LayoutParams mlp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(mlp, this, 0, 8, 0, 0);
			text.addView(meta, mlp);
			ViewGroup.MarginLayoutParams tp = ViewUtils.weightParams(1);
			tp.setMarginStart(ViewUtils.dp(this, 14));
			row.addView(text, tp);
			// The click handler carries this row's item. pullRefresh was assigned in showTab just
			// before the first call here, so rows built then share the current market listener.
			row.setOnClickListener(new ClickDispatcher(this, item, 6));
			row.setOnTouchListener(pullRefresh);
			TypedValue fx = new TypedValue();
			// The theme's selectable background is resolved per row so each row shows touch
			// feedback.
			getTheme().resolveAttribute(android.R.attr.selectableItemBackground, fx, true);
			row.setBackgroundResource(fx.resourceId);
			list.addView(row, ViewUtils.matchWidth());
		}
	}

	/** Build the library list rows into the content column: full-bleed,
	 *  divided rows with a 72dp floor. */
	public final void buildLibrary() {
		LinearLayout parent = resetContent();
		ArrayList<Book> books = store.listBooks();
		// One-tap resume, only when nothing is being filtered.
		String[] last = LearnerDatabase.getInstance(this).getPosition(null);
		if (last != null && store.findBook(last[0]) != null && searchQuery.isEmpty()) {
			String lastId = last[0];
			String lastUnit = last[1];
			View resume = ViewUtils.button(this,
				Strings.format(R.string.continue_reading_x, store.findBook(lastId).title),
				R.drawable.ms_play_arrow, 0);
			resume.setOnClickListener(new BookActionListener(this, lastId, lastUnit));
			LinearLayout.LayoutParams resumeLp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(resumeLp, this, 0, 4, 0, 12);
			parent.addView(resume, resumeLp);
		}
		// The search query matches the cached metadata and the frequent words.
		int shown = 0;
		for (Book b : books) {
			// With a query, a book is kept only if its title, author, categories, summary, tags
			// and frequent_words entries, joined and lower-cased, contain the query; for example
			// "tolstoy" matches an author "Leo Tolstoy".
			if (!searchQuery.isEmpty()) {
				StringBuilder searchText = new StringBuilder().append(b.title).append('\n').append(b.author)
						.append('\n').append(b.categories).append('\n').append(b.summary).append('\n')
						.append(b.tags).append('\n');
				JSONArray fw = b.meta.optJSONArray("frequent_words");
				if (fw != null)
					for (int i = 0; i < fw.length(); i++) searchText.append(fw.optString(i)).append(' ');
				// Only the book text is lower-cased, with the root locale so results do not change
				// with the device language.
				if (!searchText.toString().toLowerCase(Locale.ROOT).contains(searchQuery)) continue;
			}
			// shown counts only books that passed the filter; a zero count after the loop drives
			// the no-match note.
			if (shown++ > 0) parent.addView(new DividerView(this), ViewUtils.matchWidth());
			LinearLayout row = ViewUtils.horizontal(this);
			ViewUtils.setPaddingDp(row, 0, 14, 0, 14);
			row.setGravity(Gravity.TOP);
			row.setMinimumHeight(ViewUtils.dp(this, 72));

			// Cover: cached art only; a miss starts a fetch whose callback
			// refreshes the tab.
			Bitmap cover = CoverCache.cached(this, b);
			if (cover == null) CoverCache.fetch(this, b, new DeferredAction(this, 1));
			View coverView;
			String title = b.title;
			if (cover != null) {
				ImageView iv = new ImageView(this);
				coverView = iv;
				iv.setImageBitmap(cover);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				// Without art, the row shows a letter tile with the title's first char, or "?" for
				// an empty title; "Anna" gives "A".
				TextView letter = ViewUtils.createText(this, title.isEmpty() ? "?" : title.substring(0, 1),
					R.style.TextAppearance_Material3_TitleLarge);
				coverView = letter;
				letter.setGravity(Gravity.CENTER);
				letter.setBackgroundColor(ResourceUtil.resolveColor(this,
					R.attr.colorSurfaceContainerHigh, Color.GRAY));
			}
			row.addView(coverView, new LinearLayout.LayoutParams(
				ViewUtils.dp(this, 60), ViewUtils.dp(this, 86)));

			LinearLayout text = ViewUtils.verticalLayout(this);
			TextView titleView = ViewUtils.text(this, title, R.style.TextAppearance_Material3_TitleMedium);
			titleView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
			text.addView(titleView, ViewUtils.matchWidth());
			String author = b.author;
			if (!author.isEmpty()) {
				TextView authorView = ViewUtils.text(this, author, R.style.TextAppearance_Material3_BodyMedium);
				ViewUtils.setMuted(authorView);
				authorView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
				text.addView(authorView, ViewUtils.matchWidth());
			}
			String cats = b.categories;
			if (!cats.isEmpty()) {
				TextView cat = ViewUtils.text(this, cats, R.style.TextAppearance_Material3_BodySmall);
				ViewUtils.setMuted(cat);
				cat.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
				cat.setMaxLines(2);
				LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
				ViewUtils.setMarginsDp(lp, this, 0, 4, 0, 0);
				text.addView(cat, lp);
			}
			// A book whose key you don't hold still lists, and is labelled.
			if (!store.hasKey(b.id)) {
				TextView missing = ViewUtils.text(this, Strings.get(R.string.key_missing_short),
					R.style.TextAppearance_Material3_LabelMedium);
				missing.setTextColor(ResourceUtil.resolveColor(this, R.attr.colorError, Color.GRAY));
				text.addView(missing, ViewUtils.matchWidth());
			}

			ViewGroup.MarginLayoutParams tp = ViewUtils.weightParams(1);
			tp.setMarginStart(ViewUtils.dp(this, 14));
			row.addView(text, tp);
			// The click and long-click listeners get this book and the value 0 here, where
			// buildTests passes 1.
			row.setOnClickListener(new BookClickListener(this, b, 0));
			row.setOnLongClickListener(new BookLongClickListener(this, b, 0));
			TypedValue fx = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.selectableItemBackground, fx, true);
			row.setBackgroundResource(fx.resourceId);
			parent.addView(row, ViewUtils.matchWidth());
		}
		// Checked after the loop. With no books at all the loop added nothing and the resume
		// button was skipped (its book lookup fails), so the empty state with a market button is
		// all that is shown.
		if (books.isEmpty()) {
			// The empty state: icon + message + a way to the market.
			MaterialButton go = ViewUtils.button(this, Strings.get(R.string.go_market),
				R.drawable.ic_store, 1);
			go.setOnClickListener(new MenuClickListener(this, 7));
			parent.addView(ViewUtils.emptyState(this, R.drawable.ms_menu_book,
				Strings.get(R.string.empty_books_title), Strings.get(R.string.no_books), go),
				ViewUtils.matchWidth());
			return;
		}
		// Books exist but the query filtered every one out.
		if (shown == 0) {
			TextView none = ViewUtils.text(this, Strings.get(R.string.no_search_result),
				R.style.TextAppearance_Material3_BodyMedium);
			ViewUtils.setMuted(none);
			LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(lp, this, 0, 16, 0, 16);
			parent.addView(none, lp);
		}
	}

	/**
	 * Lists exam books with their item count, time limit, last result and key status. It then adds
	 * the word section with a count of due review entries read straight from the srs table.
	 */
	public final void buildTests() {
		LinearLayout parent = resetContent();
		LearnerDatabase db = LearnerDatabase.getInstance(this);
		ArrayList<Book> exams;
		// Scans while holding the store's monitor, so it does not interleave with other code
		// synchronized on store; only books whose kind is exactly "exam" are kept.
		synchronized (store) {
			exams = new ArrayList<>();
			for (Book b : store.scanBookFiles())
				if ("exam".equals(b.kind)) exams.add(b);
		}
		// Unlike buildLibrary this does not return, because the words section below is still added
		// when there are no exams.
		if (exams.isEmpty()) {
			MaterialButton go = ViewUtils.button(this, Strings.get(R.string.go_market), R.drawable.ic_store, 1);
			go.setOnClickListener(new MenuClickListener(this, 0));
			parent.addView(ViewUtils.emptyState(this, R.drawable.ms_quiz,
				Strings.get(R.string.empty_exams_title), Strings.get(R.string.no_exams), go),
				ViewUtils.matchWidth());
		}
		int shown = 0;
		for (Book b : exams) {
			if (shown++ > 0) parent.addView(new DividerView(this), ViewUtils.matchWidth());
			LinearLayout row = ViewUtils.verticalLayout(this);
			ViewUtils.setPaddingDp(row, 0, 12, 0, 12);
			TextView title = ViewUtils.text(this, b.title, R.style.TextAppearance_Material3_TitleMedium);
			title.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
			row.addView(title, ViewUtils.matchWidth());
			JSONObject exam = b.meta.optJSONObject("exam");
			// A missing exam object is treated as empty, so items and limit default to 0. A limit
			// of 0 or less shows the no-limit text instead of a minute count.
			if (exam == null) exam = new JSONObject();
			int items = exam.optInt("items", 0);
			int limit = exam.optInt("time_limit_min", 0);
			TextView meta = ViewUtils.text(this,
				Strings.format(R.string.exam_meta, ResourceUtil.numberText(items), limit > 0
					? Strings.format(R.string.n_minutes, ResourceUtil.numberText(limit)) : Strings.get(R.string.exam_no_limit)),
				R.style.TextAppearance_Material3_BodySmall);
			ViewUtils.setMuted(meta);
			row.addView(meta, ViewUtils.matchWidth());
			String cats = b.categories;
			if (!cats.isEmpty()) {
				TextView catView = ViewUtils.text(this, cats, R.style.TextAppearance_Material3_BodySmall);
				ViewUtils.setMuted(catView);
				catView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
				catView.setMaxLines(2);
				row.addView(catView, ViewUtils.matchWidth());
			}
			String id = b.id;
			ArrayList<Attempt> attempts = db.getExamAttempts(id);
			if (!attempts.isEmpty()) {
				// The first attempt that db returns is the one shown as the last result. The
				// percentage is rounded, so 87.6 shows as 88%.
				Attempt last = attempts.get(0);
				TextView info = ViewUtils.text(this, Strings.format(R.string.exam_last,
					Strings.format(R.string.pct, ResourceUtil.numberText(Math.round(last.pct))))
					+ (last.passed != null
					? " · " + Strings.get(last.passed.intValue() == 1 ? R.string.exam_passed : R.string.exam_failed)
					: ""),
					R.style.TextAppearance_Material3_LabelMedium);
				// Colour rule: error only when passed is set and not 1; a passed attempt, or one
				// with no verdict, uses the primary colour.
				Integer passed = last.passed;
				info.setTextColor(ResourceUtil.resolveColor(this,
					passed != null && passed.intValue() != 1
						? R.attr.colorError : R.attr.colorPrimary, Color.GRAY));
				row.addView(info, ViewUtils.matchWidth());
			}
			if (!store.hasKey(id)) {
				TextView missing = ViewUtils.text(this, Strings.get(R.string.key_missing_short),
					R.style.TextAppearance_Material3_LabelMedium);
				missing.setTextColor(ResourceUtil.resolveColor(this, R.attr.colorError, Color.GRAY));
				row.addView(missing, ViewUtils.matchWidth());
			}
			row.setOnClickListener(new BookClickListener(this, b, 1));
			row.setOnLongClickListener(new BookLongClickListener(this, b, 1));
			TypedValue fx = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.selectableItemBackground, fx, true);
			row.setBackgroundResource(fx.resourceId);
			// The cover is checked after the row is built. With cached art, the row is wrapped in
			// a horizontal strip with a 48x68dp image at its start and the wrapper is added
			// instead. Without art, a fetch starts and the bare row is added.
			Bitmap ecover = CoverCache.cached(this, b);
			if (ecover == null) CoverCache.fetch(this, b, new DeferredAction(this, 2));
			else {
				LinearLayout wrap = ViewUtils.horizontal(this);
				wrap.setGravity(Gravity.TOP);
				ImageView civ = new ImageView(this);
				civ.setImageBitmap(ecover);
				civ.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
					ViewUtils.dp(this, 48), ViewUtils.dp(this, 68));
				ViewUtils.setMarginsDp(clp, this, 0, 12, 0, 0);
				wrap.addView(civ, clp);
				ViewGroup.MarginLayoutParams rlp = ViewUtils.weightParams(1);
				rlp.setMarginStart(ViewUtils.dp(this, 12));
				wrap.addView(row, rlp);
				row = wrap;
			}
			parent.addView(row, ViewUtils.matchWidth());
		}
		// Spaced repetition: the word review and the word list.
		parent.addView(ViewUtils.sectionHeader(this, Strings.get(R.string.words)));
		int due = 0;
		// Counts vocab entries whose due time, in epoch milliseconds, is at or before now;
		// try-with-resources closes the cursor, and an empty result leaves due at 0.
		try (Cursor dueCur = db.getReadableDatabase().rawQuery(
			"SELECT COUNT(*) FROM srs WHERE kind=? AND due<=?",
			new String[]{"vocab", String.valueOf(System.currentTimeMillis())})) {
			if (dueCur.moveToFirst()) due = dueCur.getInt(0);
		}
		// The ready count is appended only when due is positive; due 5 adds the n_ready text for
		// 5, due 0 adds nothing.
		View review = ViewUtils.button(this, Strings.get(R.string.review_words)
				+ (due > 0 ? " · " + Strings.format(R.string.n_ready, ResourceUtil.numberText(due)) : ""),
			R.drawable.ic_school, 1);
		review.setOnClickListener(new MenuClickListener(this, 1));
		parent.addView(review, ViewUtils.matchWidth());
		View manage = ViewUtils.button(this, Strings.get(R.string.my_word_list),
			R.drawable.ms_menu_book, 3);
		manage.setOnClickListener(new MenuClickListener(this, 2));
		parent.addView(manage, ViewUtils.wrapParams());
		View mistakes = ViewUtils.button(this, Strings.get(R.string.review_wrong), R.drawable.ms_menu_book, 3);
		mistakes.setOnClickListener(new MenuClickListener(this, 9));
		parent.addView(mistakes, ViewUtils.wrapParams());
	}

	/** Rebuild the engines section of the settings: status, progress and
	 *  the download / cancel / delete action. */
	public final void buildEngineSection() {
		EnginePackManager packs = EnginePackManager.get(this);
		engineList.removeAllViews();
		String engine = EnginePackManager.engineIds[0];
		{
			LinearLayout item = ViewUtils.verticalLayout(this);
			ViewUtils.setPaddingDp(item, 0, 10, 0, 10);
			if (engineList.getChildCount() > 0) engineList.addView(ViewUtils.divider(this));
			item.addView(ViewUtils.text(this, Strings.get(R.string.eng_translate),
				R.style.TextAppearance_Material3_BodyLarge), ViewUtils.matchWidth());
			TextView desc = ViewUtils.text(this, Strings.get(R.string.eng_translate_desc),
				R.style.TextAppearance_Material3_BodySmall);
			ViewUtils.setMuted(desc);
			item.addView(desc, ViewUtils.matchWidth());
			EngineInfo info = packs.info(engine);
			DownloadProgress state = packs.state(engine);
			boolean ready = packs.isInstalled(engine);
			// Status text order: an active download (with total size when known), then installing,
			// then installed with its size on disk, then not installed with the advertised size or
			// "?" when there is no info.
			String status;
			// Status: 1 = downloading, 2 = installing, 3 = failed.
			if (state.status == 1)
				status = state.total > 0L ? Strings.format(R.string.downloading_of,
					ResourceUtil.formatSize(state.downloaded), ResourceUtil.formatSize(state.total))
					: Strings.format(R.string.downloading, ResourceUtil.formatSize(state.downloaded));
			else if (state.status == 2) status = Strings.get(R.string.eng_installing);
			else if (ready) status = Strings.format(R.string.eng_installed,
				ResourceUtil.formatSize(EnginePackManager.sizeOf(packs.packDir(engine))));
			else status = Strings.format(R.string.eng_not_installed,
				info == null ? "?" : ResourceUtil.formatSize(info.size));
			TextView statusView = ViewUtils.text(this, status, R.style.TextAppearance_Material3_LabelMedium);
			statusView.setTextColor(ResourceUtil.resolveColor(this,
				ready ? R.attr.colorPrimary : R.attr.colorOnSurfaceVariant, Color.GRAY));
			LinearLayout.LayoutParams slp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(slp, this, 0, 4, 0, 0);
			item.addView(statusView, slp);
			// The error text appears only for the failed status and only when an error message
			// exists.
			if (state.status == 3 && state.error != null) {
				TextView failure = ViewUtils.text(this,
					Strings.format(R.string.failed_x, state.error), R.style.TextAppearance_Material3_BodySmall);
				failure.setTextColor(ResourceUtil.resolveColor(this, R.attr.colorError, Color.GRAY));
				item.addView(failure, ViewUtils.matchWidth());
			}
			// The bar uses a 0..1000 scale: 25 MB of 100 MB gives 250. The multiply is done in
			// long before the divide, and total > 0 rules out dividing by zero.
			if (state.status == 1 && state.total > 0L) {
				ProgressBar bar = new ProgressBar(this);
				bar.setMax(1000);
				bar.setProgress((int) (state.downloaded * 1000L / state.total), false);
				LinearLayout.LayoutParams blp = ViewUtils.matchWidth();
				ViewUtils.setMarginsDp(blp, this, 0, 4, 0, 0);
				item.addView(bar, blp);
			}
			LinearLayout btns = ViewUtils.horizontal(this);
			int current = packs.state(engine).status;
			// Busy (downloading or installing) offers cancel. Otherwise an installed engine offers
			// delete, and anything else offers download, disabled while no engine info is known.
			boolean busy = current == 1 || current == 2;
			if (busy) {
				View cancel = ViewUtils.button(this, Strings.get(R.string.cancel),
					R.drawable.ms_close, 3);
				cancel.setOnClickListener(new EngineActionListener(packs, engine, 0));
				btns.addView(cancel, ViewUtils.wrapParams());
			} else if (ready) {
				View del = ViewUtils.button(this, Strings.get(R.string.delete),
					R.drawable.ms_delete, 3);
				del.setOnClickListener(new BookActionListener(this, packs, engine, 2));
				btns.addView(del, ViewUtils.wrapParams());
			} else {
				View get = ViewUtils.button(this, Strings.get(R.string.download),
					R.drawable.ms_download, 1);
				get.setEnabled(info != null);
				get.setOnClickListener(new EngineActionListener(packs, engine, 1));
				btns.addView(get, ViewUtils.wrapParams());
			}
			LinearLayout.LayoutParams blp = ViewUtils.matchWidth();
			ViewUtils.setMarginsDp(blp, this, 0, 4, 0, 0);
			item.addView(btns, blp);
			engineList.addView(item, ViewUtils.matchWidth());
		}
	}

	/** Settings sections: appearance, engines, reading, then the server. */
	public final void buildSettings() {
		LinearLayout parent = resetContent();
		SharedPreferences sp = (SharedPreferences) prefs.value;
		View appearance = ViewUtils.sectionHeader(this, Strings.get(R.string.appearance));
		((LinearLayout.LayoutParams) appearance.getLayoutParams()).topMargin = ViewUtils.dp(this, 12);
		parent.addView(appearance);
		String[] langCodes = {"", "fa", "en"};  // "" = follow the system
		String[] langNames = {Strings.get(R.string.lang_system),
			Strings.get(R.string.lang_fa), Strings.get(R.string.lang_en)};
		// An unknown stored language code gives indexOf -1, which falls back to the system entry.
		int li = Arrays.asList(langCodes).indexOf(sp.getString("ui_lang", ""));
		if (li < 0) li = 0;
		parent.addView(ViewUtils.valueRow(this, Strings.get(R.string.language),
			langNames[li], new ClickHandler(this, langNames, li, langCodes, 1)), ViewUtils.matchWidth());
		String[] modeNames = {Strings.get(R.string.theme_system),
			Strings.get(R.string.theme_light), Strings.get(R.string.theme_dark)};
		// Clamped to 0..2 to index modeNames; a stored 5 shows the dark entry, a stored -1 the
		// system one.
		int mode = Math.max(0, Math.min(2, sp.getInt("app_theme", 0)));
		parent.addView(ViewUtils.valueRow(this, Strings.get(R.string.app_theme), modeNames[mode],
			new ThemeChoiceListener(this, modeNames, mode, 0)), ViewUtils.matchWidth());
		parent.addView(ViewUtils.sectionHeader(this, Strings.get(R.string.engines)));
		// engineList must be assigned here, before buildEngineSection below fills it.
		parent.addView(engineList = ViewUtils.verticalLayout(this), ViewUtils.matchWidth());
		// One background scan per manager, then show the section.
		EnginePackManager packs = EnginePackManager.get(this);
		if (!packs.scanned) {
			// The flag is set before the scan is queued on the manager's executor, so a second
			// settings build does not queue another scan.
			packs.scanned = true;
			MaintenanceTask scan = new MaintenanceTask(packs, 1);
			packs.executor.execute(scan);
		}
		buildEngineSection();
		parent.addView(ViewUtils.sectionHeader(this, Strings.get(R.string.reading)));
		String[] names = ReaderActivity.themeNames();
		// Clamped to 0..3 to index the reader theme names; a stored -1 shows the first.
		int theme = Math.max(0, Math.min(3, sp.getInt("reader_theme", 0)));
		parent.addView(ViewUtils.valueRow(this, Strings.get(R.string.reader_theme),
			names[theme], new MenuClickListener(this, 3)), ViewUtils.matchWidth());
		TextView sizeLabel = ViewUtils.text(this, Strings.get(R.string.text_size),
			R.style.TextAppearance_Material3_BodyLarge);
		LinearLayout.LayoutParams slLp = ViewUtils.matchWidth();
		ViewUtils.setMarginsDp(slLp, this, 0, 8, 0, 0);
		parent.addView(sizeLabel, slLp);
		ValueSlider size = new ValueSlider(this);
		// Each bound change marks the slider dirty and asks for a redraw; the range ends up as
		// 14..30 with steps of 1.
		size.valueFrom = 14.0F;
		size.dirty = true;
		size.postInvalidate();
		size.valueTo = 30.0F;
		size.dirty = true;
		size.postInvalidate();
		size.setStepSize(1.0F);
		// Stored text size, default 18, clamped into the slider's 14..30 range so setValues never
		// gets a value outside it.
		Float[] sizeValue = {(float) Math.max(14, Math.min(30, sp.getInt("text_sp", 18)))};
		ArrayList<Float> sizeValues = new ArrayList<>();
		Collections.addAll(sizeValues, sizeValue);
		size.setValues(sizeValues);
		size.changeListeners.add(new SliderChangeListener(this, 0));
		parent.addView(size, ViewUtils.matchWidth());
		TextView rateLabel = ViewUtils.text(this, Strings.get(R.string.tts_rate),
			R.style.TextAppearance_Material3_BodyLarge);
		LinearLayout.LayoutParams rlLp = ViewUtils.matchWidth();
		ViewUtils.setMarginsDp(rlLp, this, 0, 8, 0, 0);
		parent.addView(rateLabel, rlLp);
		ValueSlider rate = new ValueSlider(this);
		rate.valueFrom = 0.5F;
		rate.dirty = true;
		rate.postInvalidate();
		rate.valueTo = 1.5F;
		rate.dirty = true;
		rate.postInvalidate();
		rate.setStepSize(0.1F);
		// Rate, default 0.9, clamped to 0.5..1.5 and rounded to one decimal so it lands on the 0.1
		// step grid: 0.93 becomes 0.9, 1.77 becomes 1.5.
		Float[] rateValue = {Math.round(Math.max(0.5F, Math.min(1.5F, sp.getFloat("tts_rate", 0.9F)))
			* 10.0F) / 10.0F};
		ArrayList<Float> rateValues = new ArrayList<>();
		Collections.addAll(rateValues, rateValue);
		rate.setValues(rateValues);
		rate.changeListeners.add(new SliderChangeListener(this, 1));
		parent.addView(rate, ViewUtils.matchWidth());
		parent.addView(ViewUtils.sectionHeader(this, Strings.get(R.string.server)));
		TextInputLayout serverLayout = new TextInputLayout(this);
		TextInputEditText srv = new TextInputEditText(serverLayout.getContext());
		srv.setText(prefs.serverAddress());
		// A URI input type and forced left-to-right direction keep the address readable when the
		// UI is in a right-to-left language.
		srv.setTextDirection(View.TEXT_DIRECTION_LTR);
		srv.setSingleLine(true);
		srv.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		serverLayout.addView(srv);
		parent.addView(serverLayout, ViewUtils.matchWidth());
		View save = ViewUtils.button(this, Strings.get(R.string.save_address),
			R.drawable.ms_check, 3);
		// The dispatcher is handed the edit field itself, not a copy of its current text.
		save.setOnClickListener(new ClickDispatcher(this, srv, 4));
		parent.addView(save, ViewUtils.wrapParams());
		// Dev tooling: raw-key import and the crash viewer, debug only.
		if (sp.getBoolean("debug", false)) {
			View key = ViewUtils.button(this, Strings.get(R.string.import_raw_key), R.drawable.ic_key, 2);
			key.setOnClickListener(new MenuClickListener(this, 4));
			LinearLayout.LayoutParams klp = ViewUtils.wrapParams();
			ViewUtils.setMarginsDp(klp, this, 0, 8, 0, 0);
			parent.addView(key, klp);
			TextView keyHint = ViewUtils.text(this, Strings.format(R.string.raw_key_note, prefs.rawKeyLocation()),
				R.style.TextAppearance_Material3_BodySmall);
			ViewUtils.setMuted(keyHint);
			parent.addView(keyHint, ViewUtils.matchWidth());
			File crash = new File(getFilesDir(), "crash.txt");
			// The crash viewer button is added only if crash.txt exists in the internal files dir
			// when settings are built.
			if (crash.exists()) {
				View crashBtn = ViewUtils.button(this, Strings.get(R.string.last_crash),
					R.drawable.ms_cancel, 3);
				crashBtn.setOnClickListener(new ClickDispatcher(this, crash, 5));
				parent.addView(crashBtn, ViewUtils.wrapParams());
			}
		}
	}

	/**
	 * Shows or hides the library search strip. Showing switches to the library if needed, fades
	 * and slides the strip down over 200 ms and focuses the field. Hiding animates it up over 150
	 * ms, then clears the text and query and rebuilds the library unfiltered.
	 */
	public final void toggleSearch() {
		boolean show = searchBar.getVisibility() != View.VISIBLE;
		if (show && !"library".equals(currentTab)) showTab("library");
		View bar = searchBar;
		// Any running animation is cancelled so a quick second toggle starts from the strip's
		// current state.
		bar.animate().cancel();
		PathInterpolator interpolator = AnimUtil.interpolator;
		if (show) {
			bar.setVisibility(View.VISIBLE);
			bar.setAlpha(0.0F);
			bar.setTranslationY(-ViewUtils.dp(bar.getContext(), 8));
			bar.animate().alpha(1.0F).translationY(0.0F).setDuration(200L).setInterpolator(interpolator)
				.withLayer().start();
		} else {
			bar.animate().alpha(0.0F).translationY(-ViewUtils.dp(bar.getContext(), 8)).setDuration(150L)
				.setInterpolator(interpolator).withLayer().withEndAction(new ViewAction(1, bar)).start();
		}
		if (show) {
			searchField.requestFocus();
			return;
		}
		// The query is reset before buildLibrary so the rebuilt list is unfiltered and the resume
		// button can show again.
		searchField.setText("");
		searchQuery = "";
		buildLibrary();
	}

	/**
	 * Debug-only: takes a raw 32-byte content key (raw bytes, hex/base64 text
	 * or a JSON object carrying it), wraps it to the server public key and
	 * saves it as a local license for the target book. Without a target the
	 * first book missing its key is used, or the only book there is.
	 */
	public final String importKey(byte[] keyBytes, String targetBookId) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
			NoSuchProviderException, CertificateException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		if (targetBookId == null) {
			// Without a target, the first scanned book with no key is chosen; failing that, the
			// single book if exactly one exists. If neither applies, the target stays null and the
			// method throws after parsing.
			ArrayList<Book> all = store.scanBookFiles();
			for (Book b : all) {
				if (!store.hasKey(b.id)) { targetBookId = b.id; break; }
			}
			if (targetBookId == null && all.size() == 1) {
				targetBookId = all.get(0).id;
			}
		}
		BookLibrary library = store;
		String text = new String(keyBytes, "UTF-8").trim();
		byte[] key;
		// The length test comes before any text reading, so 32 bytes of text are still taken as
		// raw key bytes.
		if (keyBytes.length == 32) {
			key = keyBytes.clone();
		} else if (text.startsWith("{")) {
			JSONObject json = new JSONObject(text);
			if (!json.optString("book_id").isEmpty()) {
				targetBookId = json.optString("book_id");
			}
			// Fields are tried in this order; the first non-empty one that parseKey accepts wins,
			// so a key_hex that cannot be parsed falls through to key_b64.
			String[] fields = {"key_hex", "key_b64", "key", "k", "content_key", "content_key_b64", "content_key_hex"};
			key = null;
			for (int i = 0; i < fields.length; i++) {
				String value = json.optString(fields[i]);
				if (!value.isEmpty()) {
					key = BookLibrary.parseKey(value);
					if (key != null) break;
				}
			}
		} else {
			key = BookLibrary.parseKey(text);
		}
		// Whatever the source, the result must be exactly 32 bytes.
		if (key == null || key.length != 32) {
			throw new IOException("key file not understood (need a 32-byte key)");
		}
		if (targetBookId == null) throw new IOException("which book is this key for?");
		// Rebuilds an RSA public key from the X.509 encoding of the configured public key.
		PublicKey serverPub = KeyFactory.getInstance("RSA")
			.generatePublic(new X509EncodedKeySpec(CryptoConfig.getPublicKey().getEncoded()));
		Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		// The OAEP parameters passed at init come from CryptoConfig.
		oaep.init(Cipher.ENCRYPT_MODE, serverPub, CryptoConfig.OAEP_PARAMS);
		String serverWraps = Base64.encodeToString(oaep.doFinal(key), Base64.NO_WRAP);
		// Zeroes the local key once wrapped; in the raw case this is the clone, so the caller's
		// array is left as it was.
		Arrays.fill(key, (byte) 0);
		JSONObject license = new JSONObject();
		license.put("license_id", "debug-local");
		license.put("wrapped_key_b64", serverWraps);
		license.put("source", "debug");
		library.saveLicense(targetBookId, license);
		return targetBookId;
	}

	/**
	 * Rebuilds the content for tab from scratch and sets the toolbar title. Leaving the market
	 * drops the loader reference, and leaving the library hides the search strip. After the build
	 * it posts a DeferredAction and fades in the new column.
	 */
	public final void showTab(String tab) {
		currentTab = tab;
		((SimpleMenu) toolbar.getMenu()).findItem(1).setVisible("library".equals(tab));
		((SimpleMenu) toolbar.getMenu()).findItem(2).setVisible("market".equals(tab));

		if (!"market".equals(tab)) marketLoader = null;
		if (!"library".equals(tab)) searchBar.setVisibility(View.GONE);
		switch (tab) {
			case "market": {
				toolbar.setTitle(Strings.get(R.string.nav_market));
				LinearLayout mkt = resetContent();
				// resetContent has just made a ScrollView the frame's only child, so index 0 is
				// that scroller.
				ScrollView scroll = (ScrollView) content.getChildAt(0);
				MarketCache cache = MarketCache.getInstance(this);
				ProgressBar progress = new ProgressBar(this);
				progress.setIndeterminate(true);
				progress.setVisibility(View.GONE);
				LinearLayout.LayoutParams plp = ViewUtils.matchWidth();
				ViewUtils.setMarginsDp(plp, this, 0, 0, 0, 4);
				mkt.addView(progress, plp);
				LinearLayout list = ViewUtils.verticalLayout(this);
				mkt.addView(list, ViewUtils.matchWidth());
				mkt.addView(ViewUtils.sectionHeader(this, Strings.get(R.string.m_other_ways)));
				TextView codeMsg = ViewUtils.text(this, Strings.get(R.string.market_code_msg2),
					R.style.TextAppearance_Material3_BodyMedium);
				ViewUtils.setMuted(codeMsg);
				mkt.addView(codeMsg, ViewUtils.matchWidth());
				View haveCode = ViewUtils.button(this, Strings.get(R.string.m_have_code), R.drawable.ic_key, 2);
				haveCode.setOnClickListener(new MenuClickListener(this, 5));
				LinearLayout.LayoutParams hlp = ViewUtils.wrapParams();
				ViewUtils.setMarginsDp(hlp, this, 0, 12, 0, 0);
				mkt.addView(haveCode, hlp);
				View importBke = ViewUtils.button(this, Strings.get(R.string.import_bke), R.drawable.ms_upload_file, 3);
				importBke.setOnClickListener(new MenuClickListener(this, 6));
				LinearLayout.LayoutParams ilp = ViewUtils.wrapParams();
				ViewUtils.setMarginsDp(ilp, this, 0, 4, 0, 0);
				mkt.addView(importBke, ilp);
				// The loader is kept in marketLoader and also handed to the pull-to-refresh
				// listener below.
				MarketLoader loader = new MarketLoader(progress, cache, mkt, list, this);
				marketLoader = loader;
				// Pulling the list down past the threshold reloads it.
				float[] lastY = {-1.0F};
				int threshold = ViewUtils.dp(this, 72);
				// Set on the scroller and stored in the field before showMarketList runs, so the
				// rows built next get this listener.
				scroll.setOnTouchListener(pullRefresh = new PullRefreshTouchListener(lastY, scroll, threshold, loader));
				// The cached catalogue is drawn first; with no cache yet, the loading note is
				// shown.
				showMarketList(list, cache.loadCatalog(), null, false);
				// A cached page younger than a minute is shown without reloading.
				if (cache.loadCatalog() != null && System.currentTimeMillis() - cache.fetchedAt <= 60000L) {
					break;
				}
				// Reached when nothing is cached or the cache is older than a minute; a page
				// fetched 90 s ago gives 90000 > 60000, so it reloads now.
				loader.run();
				break;
			}
			case "tests":
				toolbar.setTitle(Strings.get(R.string.nav_tests));
				buildTests();
				break;
			case "settings":
				toolbar.setTitle(Strings.get(R.string.nav_settings));
				buildSettings();
				break;
			// Any unknown tab falls back to the library and corrects currentTab.
			default:
				currentTab = "library";
				toolbar.setTitle("Bookee");
				buildLibrary();
				break;
		}
		toolbar.post(new DeferredAction(this, 0));
		// Fades the column that resetContent set during the rebuild above.
		AnimUtil.fadeIn(contentLayout, 0L);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ArrayList<EngineStateListener> l = EnginePackManager.get(this).listeners;
		// The contains check keeps a repeated onStart from adding the activity twice.
		if (!l.contains(this)) l.add(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Removed on stop, so a stopped activity gets no engine updates.
		EnginePackManager.get(this).listeners.remove(this);
	}

	@Override
	public final void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		// Saves the tab so onCreate can restore it.
		b.putString("tab", currentTab);
	}

	@Override
	public final void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// setIntent comes first so later getIntent calls see the new intent.
		setIntent(i);
		handleIntent(i);
	}

	/** Honor opener intents: a tab request, the return-to-caller flag and a
	 *  bulk import from the external "import" folder. */
	public final void handleIntent(Intent i) {
		String tab = i.getStringExtra("tab");
		// The return flag counts only together with a tab extra; once set it stays set.
		if (tab != null && i.getBooleanExtra("return", false)) returnToCaller = true;
		if (i.getBooleanExtra("import_ext", false)) {
			// getExternalFilesDir gives null when external storage is unavailable, and then no
			// import runs; otherwise the import runs on a new thread.
			File staging = getExternalFilesDir("import");
			if (staging != null) new Thread(new ImportTask(this, staging, 4)).start();
		}
		showTab(tab == null ? currentTab : tab);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Library, tests and market may have changed while away; rebuild them.
		if ("library".equals(currentTab) || "tests".equals(currentTab)
			|| "market".equals(currentTab)) showTab(currentTab);
	}

	@Override
	public final boolean handleBack() {
		// Drawer, then search, then the return-to-caller flag, then back to the library.
		View nav = drawer.findDrawer(Gravity.START);
		if (nav != null && DrawerController.isDrawerOpen(nav)) { drawer.closeDrawers(false); return true; }
		if (searchBar.getVisibility() == View.VISIBLE) { toggleSearch(); return true; }
		if (returnToCaller) { finish(); return true; }
		if (!"library".equals(currentTab)) { showTab("library"); return true; }
		return false;
	}

	/** Reset the content scroller and return the column to fill. */
	public final LinearLayout resetContent() {
		content.removeAllViews();
		ScrollView sc = new ScrollView(this);
		LinearLayout col = ViewUtils.verticalLayout(this);
		ViewUtils.setPaddingDp(col, 20, 8, 20, 40);
		sc.addView(col);
		this.contentLayout = col;
		content.addView(sc, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return col;
	}

	/** Copy a file to the library's scratch "import.tmp" and return the copy. */
	public final File copyImportFile(File file) throws IOException {
		File scratch = new File((File) store.booksDir, "import.tmp");
		try (InputStream in = new FileInputStream(file);
			 OutputStream out = new FileOutputStream(scratch)) {
			byte[] buffer = new byte[65536];
			int read;
			while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
		}
		return scratch;
	}
}
