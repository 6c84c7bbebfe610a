/*
 * Builds a single-scroll reader for one book unit. onCreate assembles the toolbar, a progress bar,
 * a scroll column layered with a marker strip and a selection overlay, and a floating options
 * button, then hands loading to a background task while a placeholder shows. buildBlock turns each
 * JSON block into a view and registers paragraph views in the paragraphs map in document order.
 * The position helpers (currentPosition, findPositionAt, offsetOf, offsetTop) walk that map to
 * convert between touch points, scroll offsets and stored anchors with text offsets.
 * refreshHighlights paints marks loaded from LearnerDatabase as spans and strip markers, and
 * saveBookmark calls it after each new mark. Text size and theme are kept in shared preferences,
 * and a theme change saves the scroll offset and recreates the activity, as onPause also saves it.
 */
package com.belvonex.bookee;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Section;
import unnamed.Lesson;
import unnamed.TextSelectionHandles;
import unnamed.PageNavigator;
import unnamed.BookArchive;
import unnamed.CoverCallback;
import unnamed.ViewUtils;
import unnamed.ClickDispatcher;
import unnamed.MenuProgressUpdater;
import unnamed.ResourceUtil;
import unnamed.TimerClickListener;
import unnamed.BookmarkOption;
import unnamed.ActionListener;
import unnamed.PopupCallback;
import unnamed.TimerTicker;
import unnamed.RadialMenuView;
import unnamed.QuizView;
import unnamed.ReaderTask;
import unnamed.Strings;
import unnamed.Annotation;
import unnamed.ReaderHost;
import unnamed.AnnotationAction;
import unnamed.LearnerDatabase;
import unnamed.RadialMenuOpenTask;
import unnamed.ReaderPopupCallback;
import unnamed.HighlightSpan;
import unnamed.ParagraphView;
import unnamed.ParagraphTouchListener;
import unnamed.TextPosition;
import unnamed.BookRequest;
import unnamed.ClearTextClickAction;
import unnamed.MarkerEntry;
import unnamed.ScrollMarkerView;
import unnamed.BackgroundExecutor;
import unnamed.TextSegment;
import unnamed.WordBoundaries;
import unnamed.DialogContext;
import unnamed.DialogHolder;
import unnamed.EnginePackManager;
import unnamed.ReaderCallback;
import unnamed.TranslationService;
import unnamed.BaseActivity;
import unnamed.AlertDialogBuilder;
import unnamed.TtsManager;
import unnamed.ProgressBar;
import unnamed.AnimUtil;

/**
 * Reader for one unit of a book ({@code book/unit}): the unit's blocks
 * render top to bottom in a single scroll, with a marker strip along the
 * right edge and a toolbar for the table of contents, marks, page
 * navigation and appearance.
 */
public final class ReaderActivity extends BaseActivity {
  // The four reading themes' styles and page colours, by theme index.
  public static final int[] themeStyles = {
      R.style.Theme_Bookee_Reader_White,
      R.style.Theme_Bookee_Reader_Warm,
      R.style.Theme_Bookee_Reader_Dark,
      R.style.Theme_Bookee_Reader_Black};
  public static final int[] themeColors = {-1, -593951, -14803167, -16777216};

  /**
   * Bound to the main looper, so runnables posted here run on the UI thread whichever thread posts
   * them.
   */
  public final Handler mainHandler =
      new Handler(Looper.getMainLooper());

  public LearnerDatabase db;
  /**
   * prefs.value is the SharedPreferences instance holding reader_theme and text_sp, cast at each
   * use.
   */
  public BookRequest prefs;
  /**
   * unitKey is book + "/" + unit, and it is the key updateProgress counts answers under and
   * QuizView receives.
   */
  public String bookId, unitId, unitKey;
  public Lesson lesson;
  public BookArchive archive;

  public FrameLayout root, overlay;
  public LinearLayout contentLayout;
  public ScrollView scrollView;
  public ScrollMarkerView marginStrip;
  public ProgressBar progressBar;
  public TextView progressLabel;
  public MaterialToolbar toolbar;
  public MaterialButton optionsButton;

  /**
   * Insertion order is document order, which currentPosition and the hit tests rely on when they
   * take the first match.
   */
  public final LinkedHashMap<String, ParagraphView>
      paragraphs = new LinkedHashMap<>(); // paragraph anchor -> paragraph
  /**
   * Non-paragraph blocks; findPositionAt and currentPosition fall back to these when no paragraph
   * qualifies.
   */
  public final LinkedHashMap<String, View>
      otherViews = new LinkedHashMap<>(); // anchor id -> view
  public final ArrayList sectionHeadings = new ArrayList<>();
  /**
   * Keys of otherViews that currentPosition skips when looking for a block above the top
   * paragraph.
   */
  public final HashSet<String>
      readingIds = new HashSet<>();
  public final TreeMap pageLabels =
      new TreeMap<>();
  /**
   * Replaced wholesale by each refreshHighlights call.
   */
  public ArrayList<Annotation> annotations =
      new ArrayList<>();

  public TextSelectionHandles selection;
  public ParagraphView selectionParagraph;
  public TextPosition pendingPosition;
  public int pendingOffset, pendingIndex;

  // The paragraph holding the word highlighted under the finger, and the
  // live span that highlights it.
  public ParagraphView selectedParagraph;
  /**
   * Created once and reused: updateHighlight detaches it from the previous paragraph before
   * attaching it to a new word.
   */
  public BackgroundColorSpan highlightSpan;
  /**
   * The open radial menu, or null. showPopup sets it and hideSheet clears it before animating, so
   * handleBack sees a non-null value only while a menu counts as open.
   */
  public RadialMenuView sheet;
  /** Made on the first translation; it keeps each text's translation for this reader. */
  public TranslationService translator;

  @Override public final void onCreate(Bundle saved) {
    prefs = new BookRequest(this, 17);
    int theme = ((SharedPreferences) prefs.value).getInt("reader_theme", 0);
    // Out-of-range stored values fall back to 0, so themeStyles is never indexed past its four
    // entries.
    if (theme < 0 || theme > 3) theme = 0;
    // setTheme comes before super.onCreate so the window and every view built below take the
    // reader theme's attributes.
    setTheme(themeStyles[theme]);
    super.onCreate(saved);
    // FLAG_SECURE blocks screenshots and the recents preview.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    db = LearnerDatabase.getInstance(this);
    bookId = getIntent().getStringExtra("book");
    unitId = getIntent().getStringExtra("unit");
    // Without both extras there is no unit to open, so the activity closes before building any
    // views.
    if (bookId == null || unitId == null) { finish(); return; }
    unitKey = bookId + "/" + unitId;
    // These are static fields, so they describe whichever reader set them last.
    BackgroundExecutor.book = bookId;
    BackgroundExecutor.unit = unitId;

    root = new FrameLayout(this);
    root.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurface, Color.GRAY));
    LinearLayout col = ViewUtils.verticalLayout(this);
    toolbar = createToolbar("");
    // The table of contents sits on the bar; the rest in the overflow menu.
    toolbar.getMenu().add(0, 1, 0, Strings.get(R.string.toc))
        .setIcon(R.drawable.ms_toc)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    toolbar.getMenu().add(0, 6, 0, Strings.get(R.string.marks_title));
    toolbar.getMenu().add(0, 4, 0, Strings.get(R.string.go_page_menu));
    toolbar.getMenu().add(0, 5, 0, Strings.get(R.string.theme_menu));
    toolbar.getMenu().add(0, 2, 0, Strings.get(R.string.bigger_text));
    toolbar.getMenu().add(0, 3, 0, Strings.get(R.string.smaller_text));
    // One listener serves all six menu items, told apart by the item ids 1 to 6 given above.
    toolbar.mOnMenuItemClickListener =
        new ReaderHost(this, 1);
    col.addView(toolbar, ViewUtils.matchWidth());

    // Progress bar with its "done/total" label.
    ViewGroup bar = ViewUtils.horizontal(this);
    ViewUtils.setPaddingDp(bar, 16, 0, 16, 4);
    progressBar = new ProgressBar(this);
    progressBar.setMax(100); // progress is a percentage
    bar.addView(progressBar, ViewUtils.weightParams(1f));
    progressLabel = ViewUtils.text(this, "", R.style.TextAppearance_Material3_LabelMedium);
    ViewUtils.setMuted(progressLabel);
    ViewGroup.MarginLayoutParams pl = ViewUtils.wrapParams();
    pl.setMarginStart(ViewUtils.dp(this, 10));
    bar.addView(progressLabel, pl);
    col.addView(bar, ViewUtils.matchWidth());

    // Three layers at one size: the scrolling page, the marker strip at its
    // right edge, and above both the overlay for the selection handles.
    FrameLayout stack = new FrameLayout(this);
    scrollView = new ScrollView(this);
    contentLayout = ViewUtils.verticalLayout(this);
    // The 120dp bottom padding lets the end of the content scroll up past the 56dp options button
    // floating 16dp above the bottom edge.
    ViewUtils.setPaddingDp(contentLayout, 18, 4, 22, 120);
    scrollView.addView(contentLayout);
    stack.addView(scrollView,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The marker strip: a narrow band at the right margin.
    marginStrip = new ScrollMarkerView(this);
    stack.addView(marginStrip,
        new FrameLayout.LayoutParams(ViewUtils.dp(this, 12), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    overlay = new FrameLayout(this);
    // Left-to-right is forced so the overlay's coordinates are not mirrored under a right-to-left
    // locale. Unclipped children let the handles draw past their own bounds.
    overlay.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    overlay.setClipChildren(false);
    stack.addView(overlay,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    LinearLayout.LayoutParams contentLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    col.addView(stack, contentLp);
    // The weight is set after addView, but the same params object stays attached to stack. Stack
    // therefore still takes all the height left under the toolbar and progress bar.
    contentLp.weight = 1f;
    root.addView(col,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Options button, bottom center, icon only.
    optionsButton = ViewUtils.iconButton(this, R.drawable.ic_menu,
        Strings.get(R.string.options), true);
    optionsButton.setIconSize(ViewUtils.dp(this, 24));
    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
        ViewUtils.dp(this, 56), ViewUtils.dp(this, 56),
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    flp.bottomMargin = ViewUtils.dp(this, 16);
    root.addView(optionsButton, flp);
    optionsButton.setOnClickListener(new ClearTextClickAction(5, this));
    setContentView(root);
    BaseActivity.applyInsets(root);

    // Created once the overlay and scroll view exist. clearSelection, handleBack and onDestroy
    // test its textView to know whether a selection is showing.
    selection =
        new TextSelectionHandles(
            overlay, scrollView, new ReaderPopupCallback(this));

    // This placeholder is the only content until the background load replaces it.
    TextView wait = ViewUtils.text(this, Strings.get(R.string.opening_book), R.style.TextAppearance_Material3_BodyMedium);
    ViewUtils.setMuted(wait);
    contentLayout.addView(wait, ViewUtils.matchWidth());

    // The book loads off the main thread. Until then lesson is null, which is why updateProgress,
    // showToc and the position saves check it, and the placeholder text is what shows.
    BackgroundExecutor.executor.execute(new ReaderTask(this, 1));
  }


  /**
   * Counts this unit's correct answers, leaving out item keys ending in #conf, against the
   * lesson's question total. For example, 3 of 8 gives 3*100/8 = 37 by integer division, with the
   * label 3/8.
   */
  public final void updateProgress() {
    Lesson lesson = this.lesson;
    if (lesson == null) return;
    int total = lesson.countQuestions();
    int done = 0;
    try (Cursor c = LearnerDatabase.getInstance(this)
        .getReadableDatabase().rawQuery(
            "SELECT COUNT(*) FROM answers WHERE unit_key=? AND ok=1"
                + " AND item_key NOT LIKE '%#conf'",
            new String[]{unitKey})) {
      if (c.moveToFirst()) done = c.getInt(0);
    }
    // Clamping keeps the bar at or below 100% if more answers are stored than the lesson now has
    // questions.
    done = Math.min(total, done);
    progressBar.setProgress(
        total == 0 ? 0 : done * 100 / total, true);
    progressLabel.setText((total == 0 ? "" :
        ResourceUtil.numberText(done) + "/" + ResourceUtil.numberText(total)));
  }


  /**
   * The stored size moves by delta and is clamped to 14–30sp from a default of 18. At 29 with +2
   * it becomes 30, and at 14 with −2 it stays 14.
   */
  public final void changeTextSize(int delta) {
    int sp = Math.max(14, Math.min(30,
        ((SharedPreferences) prefs.value).getInt("text_sp", 18) + delta));
    ((SharedPreferences) prefs.value).edit().putInt("text_sp", sp).apply();
    // Apply the new size to the paragraphs already on the page.
    for (ParagraphView v : paragraphs.values()) v.view.setTextSize(sp);
    // Queued on the scroll view rather than run inline, after the new size has been set on every
    // paragraph.
    scrollView.post(new ReaderTask(this, 2));
  }


  public final void setReaderTheme(int theme) {
    // Choosing the theme already stored does nothing, so no recreate happens.
    if (theme == ((SharedPreferences) prefs.value).getInt("reader_theme", 0)) return;
    ((SharedPreferences) prefs.value).edit().putInt("reader_theme", theme).apply();
    // Saved only once the lesson has loaded; before that the scroll offset belongs to the
    // placeholder.
    if (lesson != null) db.savePosition(bookId, unitId, scrollView.getScrollY());
    // The saved offset survives the recreate; the block extra must not outrank it.
    getIntent().removeExtra("block");
    // recreate runs onCreate again, which reads the new reader_theme before building any view.
    recreate();
  }

  /** The four reader themes' names, in theme order. */
  public static String[] themeNames() {
    // Index k here matches themeStyles[k] and themeColors[k].
    return new String[]{Strings.get(R.string.rt_white), Strings.get(R.string.rt_warm),
        Strings.get(R.string.rt_dark), Strings.get(R.string.rt_black)};
  }

  /**
   * Back closes the radial menu first, then a visible selection; returning false leaves the press
   * unhandled here.
   */
  @Override public final boolean handleBack() {
    if (sheet != null) { hideSheet(); return true; }
    if (selection != null && selection.textView != null) {
      clearSelection();
      return true;
    }
    return false;
  }

  @Override public final void onPause() {
    super.onPause();
    if (lesson != null) db.savePosition(bookId, unitId,
        scrollView.getScrollY());
    // Stop speech while the reader is in the background.
    var manager = TtsManager.getInstance(this);
    if (manager.ready) manager.tts.stop();
    manager.pending.clear();
  }


  /* ------------------------------------------------------------ blocks */

  /** Renders one block; returns the view to add, or null to skip. */
  public final View buildBlock(JSONObject block) {
    // optString yields an empty string for a missing type, which falls to the default case and
    // renders nothing.
    String type = block.optString("type");
    switch (type) {
      // Charts show only their title, an optional note and a fixed hint; no graphic is drawn.
      case "chart": {
        LinearLayout group = ViewUtils.verticalLayout(this);
        group.addView(ViewUtils.createText(this, block.optString("title"),
            R.style.TextAppearance_Material3_TitleSmall), ViewUtils.matchWidth());
        if (!block.optString("note").isEmpty()) {
          TextView note = ViewUtils.createText(this, block.optString("note"),
              R.style.TextAppearance_Material3_BodyMedium);
          ViewUtils.setMuted(note);
          group.addView(note, ViewUtils.matchWidth());
        }
        TextView hint = ViewUtils.text(this, Strings.get(R.string.chart_note),
            R.style.TextAppearance_Material3_BodySmall);
        ViewUtils.setMuted(hint);
        group.addView(hint, ViewUtils.matchWidth());
        return group;
      }
      case "image": {
        LinearLayout group = ViewUtils.verticalLayout(this);
        byte[] bytes = null;
        try {
          // A read error is swallowed here, and decodeByteArray returns null for bytes it cannot
          // decode; in both cases no image view is added.
          bytes = archive.read(block.optString("src"));
        } catch (Exception e) {
          // an unreadable image leaves only the caption
        }
        Bitmap bitmap = bytes == null ? null
            : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
          ImageView image = new ImageView(this);
          image.setImageBitmap(bitmap);
          image.setAdjustViewBounds(true);
          image.setScaleType(ImageView.ScaleType.FIT_CENTER);
          group.addView(image, ViewUtils.matchWidth());
        }
        if (!block.optString("caption").isEmpty()) {
          TextView caption = ViewUtils.createText(this, block.optString("caption"),
              R.style.TextAppearance_Material3_BodySmall);
          ViewUtils.setMuted(caption);
          caption.setGravity(Gravity.CENTER);
          group.addView(caption, ViewUtils.matchWidth());
        }
        // A block with neither a decodable image nor a caption yields null, so the caller adds
        // nothing.
        return group.getChildCount() != 0 ? group : null;
      }
      case "skill": {
        LinearLayout group = ViewUtils.verticalLayout(this);
        ViewUtils.setPaddingDp(group, 14, 10, 14, 12);
        group.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurfaceContainer, Color.GRAY));
        TextView title = ViewUtils.createText(this, block.optString("title"),
            R.style.TextAppearance_Material3_TitleMedium);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        group.addView(title, ViewUtils.matchWidth());
        TextView text = ViewUtils.createText(this, block.optString("text"),
            R.style.TextAppearance_Material3_BodyMedium);
        LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(lp, this, 0, 4, 0, 0);
        group.addView(text, lp);
        return group;
      }
      case "table": {
        HorizontalScrollView scroller = new HorizontalScrollView(this);
        // Scroller and table are forced left-to-right so columns keep their order under a
        // right-to-left locale.
        scroller.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        TableLayout table = new TableLayout(this);
        table.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The table's background shows through the 1px cell margins as grid lines.
        table.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorOutlineVariant, Color.GRAY));
        table.setPadding(1, 1, 1, 1);
        JSONArray rows = block.optJSONArray("rows");
        if (rows != null) {
          for (int r = 0; r < rows.length(); r++) {
            JSONArray cells = rows.optJSONArray(r);
            if (cells == null) continue;
            TableRow row = new TableRow(this);
            for (int k = 0; k < cells.length(); k++) {
              TextView cell = ViewUtils.createText(this, cells.optString(k),
                  R.style.TextAppearance_Material3_BodyMedium);
              // Row 0 is treated as the header: bold text on a higher surface colour.
              if (r == 0) cell.setTypeface(Typeface.DEFAULT_BOLD);
              cell.setBackgroundColor(ResourceUtil.resolveColor(this,
                  r == 0 ? R.attr.colorSurfaceContainerHigh : R.attr.colorSurface, Color.GRAY));
              cell.setPadding(ViewUtils.dp(this, 10), ViewUtils.dp(this, 6),
                  ViewUtils.dp(this, 10), ViewUtils.dp(this, 6));
              // Cells wrap at 260dp, and wider tables scroll sideways inside the
              // HorizontalScrollView.
              cell.setMaxWidth(ViewUtils.dp(this, 260));
              TableRow.LayoutParams lp = new TableRow.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
              lp.setMargins(1, 1, 1, 1);
              row.addView(cell, lp);
            }
            table.addView(row);
          }
        }
        scroller.addView(table);
        return scroller;
      }
      case "vocab": {
        LinearLayout group = ViewUtils.verticalLayout(this);
        TextView label = ViewUtils.text(this, Strings.get(R.string.r_words),
            R.style.TextAppearance_Material3_LabelLarge);
        label.setTextColor(ResourceUtil.resolveColor(this, R.attr.colorPrimary, Color.GRAY));
        group.addView(label, ViewUtils.matchWidth());
        JSONArray items = block.optJSONArray("items");
        if (items != null) {
          for (int k = 0; k < items.length(); k++) {
            JSONObject item = items.optJSONObject(k);
            if (item == null) continue;
            TextView word = ViewUtils.createText(this, item.optString("word"),
                R.style.TextAppearance_Material3_TitleMedium);
            word.setTypeface(Typeface.DEFAULT_BOLD);
            // Each word is tappable, and the dispatcher receives this vocab item.
            word.setOnClickListener(new ClickDispatcher(this, item, 11));
            LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(lp, this, 0, 6, 0, 0);
            group.addView(word, lp);
            if (!item.optString("def").isEmpty()) {
              group.addView(ViewUtils.createText(this, item.optString("def"),
                  R.style.TextAppearance_Material3_BodyMedium), ViewUtils.matchWidth());
            }
            if (!item.optString("example").isEmpty()) {
              // Examples are wrapped in curly double quotes and set muted and italic.
              TextView example = ViewUtils.createText(this, "\u201c" + item.optString("example") + "\u201d",
                  R.style.TextAppearance_Material3_BodyMedium);
              ViewUtils.setMuted(example);
              example.setTypeface(null, Typeface.ITALIC);
              group.addView(example, ViewUtils.matchWidth());
            }
          }
        }
        return group;
      }
      case "instruction": {
        LinearLayout group = ViewUtils.verticalLayout(this);
        TextView text = ViewUtils.createText(this, block.optString("text"),
            R.style.TextAppearance_Material3_BodyLarge);
        text.setTypeface(null, Typeface.ITALIC);
        group.addView(text, ViewUtils.matchWidth());
        if (!block.optString("fa").isEmpty()) {
          // The fa text goes through the directional builder rather than createText.
          TextView translation = ViewUtils.createDirectionalTextView(this, block.optString("fa"),
              R.style.TextAppearance_Material3_BodyMedium);
          ViewUtils.setMuted(translation);
          group.addView(translation, ViewUtils.matchWidth());
        }
        return group;
      }
      case "heading": {
        // Level defaults to 2. Level 1 or lower maps to TitleLarge, 2 to TitleMedium, and 3 or
        // more to TitleSmall.
        int level = block.optInt("level", 2);
        TextView heading = ViewUtils.createText(this, block.optString("text"),
            level > 1
                ? level == 2 ? R.style.TextAppearance_Material3_TitleMedium
                : R.style.TextAppearance_Material3_TitleSmall : R.style.TextAppearance_Material3_TitleLarge);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        return heading;
      }
      case "reading": {
        LinearLayout group = ViewUtils.verticalLayout(this);
        TextView title = ViewUtils.createText(this, block.optString("title"),
            R.style.TextAppearance_Material3_TitleLarge);
        title.setTypeface(Typeface.SERIF, Typeface.BOLD);
        group.addView(title, ViewUtils.matchWidth());
        if (!block.optString("subtitle").isEmpty()) {
          TextView subtitle = ViewUtils.createText(this, block.optString("subtitle"),
              R.style.TextAppearance_Material3_BodyMedium);
          ViewUtils.setMuted(subtitle);
          subtitle.setTypeface(Typeface.SERIF, Typeface.ITALIC);
          group.addView(subtitle, ViewUtils.matchWidth());
        }
        // Source, word count and photo credit on one line.
        StringBuilder meta = new StringBuilder();
        if (!block.optString("source").isEmpty()) {
          meta.append(block.optString("source"));
        }
        // Parts join with a middle dot only between present parts. A source and 420 words give
        // "Source · 420 words", and the word count alone gives "420 words".
        if (block.optInt("words", 0) > 0) {
          meta.append(meta.length() > 0 ? " \u00b7 " : "");
          meta.append(block.optInt("words"));
          meta.append(" words");
        }
        if (!block.optString("image_caption").isEmpty()) {
          meta.append(meta.length() > 0 ? " \u00b7 " : "");
          meta.append("Photo: ");
          meta.append(block.optString("image_caption"));
        }
        if (meta.length() > 0) {
          TextView metaView = ViewUtils.createText(this, meta, R.style.TextAppearance_Material3_BodySmall);
          ViewUtils.setMuted(metaView);
          group.addView(metaView, ViewUtils.matchWidth());
        }
        if (!block.optString("note").isEmpty()) {
          TextView note = ViewUtils.createText(this, block.optString("note"),
              R.style.TextAppearance_Material3_BodySmall);
          ViewUtils.setMuted(note);
          note.setTypeface(null, Typeface.ITALIC);
          group.addView(note, ViewUtils.matchWidth());
        }
        TextView hint = ViewUtils.text(this, Strings.get(R.string.reading_hint),
            R.style.TextAppearance_Material3_BodySmall);
        ViewUtils.setMuted(hint);
        LinearLayout.LayoutParams hintLp = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(hintLp, this, 0, 4, 0, 2);
        group.addView(hint, hintLp);
        // The timer appears only for blocks flagged timed, and it is handed the block's word
        // count.
        if (block.optBoolean("timed", false)) {
          int words = block.optInt("words", 0);
          MaterialButton timer = ViewUtils.button(this, Strings.get(R.string.timer),
              R.drawable.ms_update, 3);
          Handler handler = new Handler(Looper.getMainLooper());
          // A one-element array lets the ticker and the click listener share one mutable value;
          // each timed block gets its own array and handler.
          long[] timerState = {0L};
          TimerTicker ticker = new TimerTicker(timer, timerState, handler);
          timer.setOnClickListener(new TimerClickListener(timerState, ticker, handler, words, timer));
          group.addView(timer, ViewUtils.wrapParams());
        }
        HashSet<String> bold = new HashSet<>();
        JSONArray boldWords = block.optJSONArray("bold");
        if (boldWords != null) {
          for (int k = 0; k < boldWords.length(); k++) {
            // Entries are lower-cased in Locale.US, and each word is lower-cased the same way
            // below, so matching ignores case whatever the device locale.
            bold.add(boldWords.optString(k).toLowerCase(Locale.US));
          }
        }
        // Numbering is on by default, but only paragraphs carrying an n field get a number prefix.
        boolean numbered = block.optBoolean("numbered", true);
        JSONArray paras = block.optJSONArray("paragraphs");
        int sp = ((SharedPreferences) prefs.value).getInt("text_sp", 18);
        String blockId = block.optString("id");
        if (paras != null) {
          for (int p = 0; p < paras.length(); p++) {
            JSONObject para = paras.optJSONObject(p);
            if (para == null) continue;
            JSONArray sentences = para.optJSONArray("sentences");
            if (sentences == null) continue;
            ParagraphView paragraph = new ParagraphView();
            // Ids use the paragraph's index in the JSON array, counting skipped entries, so an
            // anchor stays tied to the same array position.
            paragraph.id = blockId + "#p" + p;
            StringBuilder text = new StringBuilder();
            String number = numbered && para.has("n") ? para.optString("n") + "  " : "";
            text.append(number);
            // Each sentence's [start, end) range in the paragraph text.
            for (int k = 0; k < sentences.length(); k++) {
              String sentence = sentences.optString(k).trim();
              if (sentence.isEmpty()) continue;
              // Worked example: number "4  " with sentences "Hi." and "Go." gives "4  Hi. Go."
              // with ranges [3,6) and [7,10). The space goes only before sentences after the
              // first.
              if (text.length() > number.length()) text.append(' ');
              int[] range = new int[2];
              range[0] = text.length();
              text.append(sentence);
              range[1] = text.length();
              paragraph.ranges.add(range);
              paragraph.sentences.add(sentence);
            }
            SpannableString spanned = new SpannableString(text);
            // The number prefix is drawn bold, at three quarters size, in the primary colour.
            if (!number.isEmpty()) {
              spanned.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              spanned.setSpan(new RelativeSizeSpan(0.75f), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              spanned.setSpan(new ForegroundColorSpan(ResourceUtil.resolveColor(this,
                  R.attr.colorPrimary, Color.GRAY)), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!bold.isEmpty()) {
              // A word is bold when it, or its form without a possessive and
              // outer punctuation, is in the list.
              for (TextSegment w : WordBoundaries.words(text)) {
                if (!bold.contains(w.text.toLowerCase(Locale.US))) {
                  // The fallback key straightens curly apostrophes, drops a trailing 's or the
                  // apostrophe of s', and then strips leading and trailing characters outside a-z
                  // and 0-9. So Darwin’s becomes darwin, students' becomes students, and a word
                  // wrapped in quotes and a comma loses them.
                  String key = w.text.toLowerCase(Locale.US).replace('\u2019', '\'');
                  if (key.endsWith("'s")) {
                    key = key.substring(0, key.length() - 2);
                  } else if (key.endsWith("s'")) {
                    key = key.substring(0, key.length() - 1);
                  }
                  if (!bold.contains(key.replaceAll("^[^a-z0-9]+|[^a-z0-9]+$", ""))) continue;
                }
                spanned.setSpan(new StyleSpan(Typeface.BOLD), w.start, w.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
            }
            boolean italic = "italic".equals(para.optString("style"))
                || para.optBoolean("summary", false);
            TextView view = ViewUtils.createText(this, spanned,
                R.style.TextAppearance_Material3_BodyLarge);
            // BufferType.SPANNABLE makes getText return a Spannable, which refreshHighlights and
            // updateHighlight cast to when adding and removing spans.
            view.setText(spanned, TextView.BufferType.SPANNABLE);
            // The stored text_sp size overrides the appearance's size, so new paragraphs match
            // those resized by changeTextSize.
            view.setTextSize(sp);
            view.setTypeface(Typeface.SERIF, italic ? Typeface.ITALIC : Typeface.NORMAL);
            if (para.optBoolean("summary", false)) {
              // Summary paragraphs are indented 12dp on the left as well as set in italic.
              view.setPadding(ViewUtils.dp(this, 12), 0, 0, 0);
            }
            view.setLineSpacing(0f, 1.4f);
            paragraph.view = view;
            // Registering here feeds the hit tests, position lookups and the highlight repaint,
            // all of which walk this map.
            paragraphs.put(paragraph.id, paragraph);
            // Taps reach the activity through a listener bound to this paragraph.
            ViewUtils.setTapHandler(new ParagraphTouchListener(this, paragraph), view);
            LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(lp, this, 0, 6, 0, 6);
            group.addView(view, lp);
          }
        }
        return group;
      }
      case "exercise":
        // Exercises are built by QuizView, which receives the unit key, the block and this
        // activity.
        return new QuizView(this, unitKey, block, this);
      default:
        return null;
    }
  }

  /* ------------------------------------------------------------- marks */

  // Reloads the marks: repaints their spans in the paragraphs and the
  // markers on the strip.
  public final void refreshHighlights() {
    // annotations is reloaded from the database, so after this call it mirrors what loadMarks
    // returned.
    annotations = db.loadMarks(bookId, unitId);
    for (ParagraphView v : paragraphs.values()) {
      Spannable text = (Spannable) v.view.getText();
      // Only HighlightSpans are removed, leaving the number styling, bold words and the
      // updateHighlight word span in place.
      HighlightSpan[] spans = text.getSpans(0, text.length(), HighlightSpan.class);
      for (HighlightSpan span : spans) text.removeSpan(span);
    }
    ArrayList<MarkerEntry> markers = new ArrayList<>();
    for (Annotation mark : annotations) {
      ParagraphView v = paragraphs.get(mark.anchor);
      // Fill colour by kind: note, green bookmark and orange bookmark each have their own, and
      // every other kind, plain highlights included, shares the last.
      int fill = "note".equals(mark.kind) ? 1728045389
          : "bm_green".equals(mark.kind) ? 1430495303
          : "bm_orange".equals(mark.kind) ? 1727371836 : 1430235637;
      // A span is set only for a known paragraph and a range inside its current text. A mark
      // failing this still gets a strip marker when offsetOf finds its anchor.
      if (v != null && mark.start >= 0 && mark.end > mark.start
          && mark.end <= v.view.getText().length()) {
        ((Spannable) v.view.getText()).setSpan(new HighlightSpan(fill, mark.id),
            mark.start, mark.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      // Plain highlights get no marker on the strip.
      if (!"hl".equals(mark.kind)) {
        // offsetOf returns -1 for an anchor in neither map, and such marks are left off the strip.
        int y = offsetOf(mark.anchor, mark.start);
        // Notes and green bookmarks have their own marker colours; orange bookmarks and any other
        // non-highlight kind share the last.
        int color = "note".equals(mark.kind) ? -867840
            : "bm_green".equals(mark.kind) ? -13722033 : -1016045;
        if (y >= 0) markers.add(new MarkerEntry(y, color, mark));
      }
    }
    // The strip's list is replaced as a whole, and invalidate asks for a redraw.
    marginStrip.markers.clear();
    marginStrip.markers.addAll(markers);
    marginStrip.invalidate();
  }

  public final void clearSelection() {
    TextSelectionHandles handles = selection;
    // Handles are hidden only when showing, but the remembered paragraph is reset either way.
    if (handles != null && handles.textView != null) handles.hide();
    selectionParagraph = null;
  }

  public final void hideSheet() {
    // Runs before the null check, so the word highlight is cleared even when no menu is open.
    updateHighlight(Float.NaN, Float.NaN);
    RadialMenuView showing = sheet;
    if (showing == null) return;
    // sheet is nulled before the animation, so handleBack and showPopup see the menu as closed at
    // once.
    sheet = null;
    // The menu animates closed, then removes itself.
    ActionListener onClosed = new ActionListener(this, showing, 6);
    // Only when expanded is false does this cancel the pending long press, clear the selected and
    // pressed indices and start dismissal; otherwise no animation or close listener is attached.
    if (!showing.expanded) {
      showing.expanded = true;
      showing.removeCallbacks(showing.longPressRunnable);
      showing.selectedIndex = -1;
      showing.pressedIndex = -1;
      float open = showing.progress;
      // The dismiss runs from the current progress to 0 over max(0.3, progress) × 170 ms. Fully
      // open takes 170 ms, and progress 0.1 takes 51 ms.
      showing.dismissAnimator = showing.startAnimator(showing.dismissAnimator, open, 0f,
          (long) (Math.max(0.3f, open) * 170f), null,
          new MenuProgressUpdater(showing, 2), onClosed);
    }
    // The options button turns back to 0°, undoing the 90° turn from showPopup.
    optionsButton.animate().rotation(0).setDuration(200)
        .setInterpolator(AnimUtil.interpolator).start();
  }

  // "Go to page": one number in a dialog.
  public final void showGoToPage() {
    var dialog = new AlertDialogBuilder(this);
    dialog.setTitle(Strings.get(R.string.go_page));
    var page = dialog.addInput(Strings.get(R.string.page_hint), null, 1);
    // Numeric input only; PageNavigator handles the entered number.
    page.setInputType(
        InputType.TYPE_CLASS_NUMBER);
    dialog.setNegativeButton(Strings.get(R.string.cancel), null);
    dialog.addButton(Strings.get(R.string.go), null,
        new PageNavigator(this, page, dialog), 0, false, true);
    dialog.show();
  }

  public final void showAnnotationMenu(Annotation mark) {
    // Notes get a dialog with the note text, its timestamp and delete, go-to-text and edit
    // actions; every other kind gets the shorter dialog below.
    if ("note".equals(mark.kind)) {
      var dialog = new AlertDialogBuilder(this);
      dialog.setTitle(Strings.get(R.string.r_note));
      dialog.setQuote(mark.quote);
      dialog.setMessage(mark.note);
      // A time of 0 or less means no stamp. Otherwise the time is formatted with a medium date and
      // short time in the configuration's first locale.
      String when = mark.time > 0 ? ResourceUtil.normalize(
          DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
              DateFormat.SHORT, getResources().getConfiguration().getLocales().get(0))
              .format(new Date(mark.time))) : null;
      if (!TextUtils.isEmpty(when)) {
        // The stamp goes straight into the dialog's content view, aligned to the view's start.
        TextView stamp = ViewUtils.text(dialog.context, when, R.style.TextAppearance_Material3_LabelMedium);
        ViewUtils.setMuted(stamp);
        stamp.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        LinearLayout.LayoutParams lp = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(lp, dialog.context, 0, 0, 0, 10);
        dialog.content.addView(stamp, lp);
      }
      dialog.addButton(Strings.get(R.string.delete),
          new AnnotationAction(
              this, mark, 2), null,
          3, true, false);
      dialog.setNegativeButton(Strings.get(R.string.go_to_text),
          new AnnotationAction(
              this, mark, 3));
      dialog.setPositiveButton(Strings.get(R.string.edit),
          new AnnotationAction(
              this, mark, 4));
      dialog.show();
      return;
    }
    // Every kind other than hl and bm_green is titled as an orange bookmark.
    String kind =
        Strings.get("hl".equals(mark.kind)
            ? R.string.highlight : "bm_green".equals(mark.kind)
            ? R.string.bm_green : R.string.bm_orange);
    var dialog = new AlertDialogBuilder(this);
    dialog.setTitle(kind);
    dialog.setQuote(mark.quote);
    dialog.addButton(Strings.get(R.string.delete),
        new AnnotationAction(
            this, mark, 0), null,
        3, true, false);
    dialog.setNegativeButton(Strings.get(R.string.close), null);
    dialog.setPositiveButton(Strings.get(R.string.add_note),
        new AnnotationAction(
            this, mark, 1));
    dialog.show();
  }

  public final void showNoteEditor(TextPosition start, Annotation existing) {
    // The quote is the existing mark's quote when editing, otherwise the text at start, or none
    // when start is null.
    String initial = existing != null ? existing.quote
        : start == null ? null : start.text;
    var dialog = new AlertDialogBuilder(this);
    dialog.setTitle(Strings.get(existing != null ? R.string.edit_note
        : R.string.new_note));
    dialog.setQuote(initial);
    EditText input = dialog.addInput(Strings.get(R.string.note_hint),
        existing != null ? existing.note : null, 4);
    dialog.setNegativeButton(Strings.get(R.string.cancel), null);
    // Save hands the input, the existing mark (null for a new note) and the start position to the
    // callback.
    dialog.setPositiveButton(Strings.get(R.string.save),
        new CoverCallback(
            this, input, existing, start, 2));
    dialog.show();
  }

  public final void showToc() {
    Lesson lesson = this.lesson;
    // Does nothing until the background load has set lesson.
    if (lesson == null) return;
    String[] titles = new String[lesson.sections.size()];
    for (int i = 0; i < titles.length; i++)
      titles[i] = ((Section) this.lesson.sections.get(i)).title;
    var dialog = new AlertDialogBuilder(this);
    dialog.setTitle(Strings.get(R.string.toc));
    // -1 opens the list with no item checked.
    dialog.setSingleChoiceItems(titles, -1,
        new ReaderHost(this, 2));
    dialog.show();
  }

  // Opens the radial menu of `choices` at (x, y), replacing any open one.
  public final void showPopup(float x, float y,
      ArrayList choices, PopupCallback onChoose) {
    // Any open menu starts closing before the new one is attached.
    hideSheet();
    sheet = new RadialMenuView(this);
    root.addView(sheet,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    RadialMenuView shown = sheet;
    // Opening is posted, so it runs after the new full-screen view has been added rather than
    // inside this call.
    shown.post(new RadialMenuOpenTask(
        shown, x, y, choices, onChoose));
    optionsButton.animate().rotation(90).setDuration(220)
        .setInterpolator(AnimUtil.interpolator).start();
  }

  // Highlights the word under (x, y) while the menu is up; NaN clears it.
  // The highlighted paragraph is remembered so the span can be removed
  // from it later.
  public final void updateHighlight(float x, float y) {
    ParagraphView v = null;
    TextSegment word = null;
    // With NaN coordinates the search is skipped, leaving v and word null, so the old highlight is
    // only removed.
    if (!Float.isNaN(x)) {
      int[] loc = new int[2];
      for (ParagraphView cand : paragraphs.values()) {
        if (!hitsView(cand.view, x, y, loc)) continue;
        int off = ViewUtils.offsetAt(cand.view, loc[0], loc[1]);
        if (off >= 0) {
          v = cand;
          word = WordBoundaries.wordAt(cand.view.getText(), off);
        }
        // The search stops at the first paragraph under the point, even when no text offset is
        // found there.
        break;
      }
    }
    // The previous span is taken off its paragraph before reuse, so at most one word carries it.
    if (highlightSpan != null && selectedParagraph != null)
      ((Spannable) selectedParagraph.view.getText()).removeSpan(highlightSpan);
    selectedParagraph = null;
    if (v != null && word != null) {
      if (highlightSpan == null)
        highlightSpan = new BackgroundColorSpan(-1996508416);
      selectedParagraph = v;
      ((Spannable) v.view.getText()).setSpan(highlightSpan,
          word.start, word.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  // Green and orange bookmark choices, opened at (x, y).
  public static void showBookmarkPicker(ReaderActivity activity,
      float x, float y) {
    // The swatch values equal the strip marker colours refreshHighlights uses for bm_green and
    // bm_orange.
    ArrayList choices = new ArrayList<>();
    choices.add(new BookmarkOption(
        "bm_green", Strings.get(R.string.green), R.drawable.ic_bookmark, -13722033));
    choices.add(new BookmarkOption(
        "bm_orange", Strings.get(R.string.orange), R.drawable.ic_bookmark, -1016045));
    // The same ReaderPopupCallback type used by the selection handles receives the chosen option.
    activity.showPopup(x, y, choices, new ReaderPopupCallback(activity));
  }


  /* ----------------------------------------------------------- layout */

  // Distance from the content column's top edge, in pixels.
  public final int offsetTop(View v) {
    // Sums getTop up the parent chain until contentLayout, the scroll child, so the result is on
    // the same scale as the scroll view's getScrollY.
    int top = 0;
    while (v != null && v != contentLayout) {
      top += v.getTop();
      v = (View) v.getParent();
    }
    return top;
  }

  // True when `v` is shown and contains the point (x, y), given relative to
  // `root`; `loc` receives the point in v's own coordinates.
  public final boolean hitsView(View v, float x, float y, int[] loc) {
    int[] vl = new int[2];
    int[] rl = new int[2];
    v.getLocationInWindow(vl); // window coordinates of v's origin
    root.getLocationInWindow(rl);  // window coordinates of the root's origin
    // Converts from root-relative to v-relative. With root at window (0, 80), v at (18, 300) and
    // the point (50, 400), the local point is (32, 180).
    float lx = x + rl[0] - vl[0], ly = y + rl[1] - vl[1];
    loc[0] = (int) lx;
    loc[1] = (int) ly;
    // Edges count as inside, and loc is filled even when the result is false.
    return v.isShown() && lx >= 0 && ly >= 0 && lx <= v.getWidth() && ly <= v.getHeight();
  }

  // The position under (x, y): in a paragraph, the word there (or the next
  // one); on another block, just its anchor; elsewhere, the top of the
  // screen.
  public static TextPosition findPositionAt(
      ReaderActivity activity, float x, float y) {
    TextPosition position = new TextPosition();
    int[] loc = new int[2];
    for (ParagraphView v : activity.paragraphs.values()) {
      if (!activity.hitsView(v.view, x, y, loc)) continue;
      int off = ViewUtils.offsetAt(v.view, loc[0], loc[1]);
      // A negative offset means the point is off the text. In that case the line at that height,
      // measured below the top padding, supplies its start offset.
      if (off < 0 && v.view.getLayout() != null) {
        // Off the text: take the start of the line at that height.
        int line = v.view.getLayout().getLineForVertical(
            Math.max(0, loc[1] - v.view.getTotalPaddingTop()));
        off = v.view.getLayout().getLineStart(line);
      }
      position.anchor = v.id;
      TextSegment word =
          WordBoundaries.wordAt(
              v.view.getText(), Math.max(0, off));
      if (word == null) { // not on a word: take the next one
        CharSequence text = v.view.getText();
        int wantedPosition = Math.max(0, off);
        for (TextSegment w :
            WordBoundaries.words(text))
          if (w.start >= wantedPosition) { word = w; break; }
      }
      if (word != null) {
        position.start = word.start;
        position.end = word.end;
        position.text = word.text;
      } else
        position.end = position.start = Math.max(0, off);
      return position;
    }
    String hit = null;
    // The loop does not stop at a hit, so when several blocks contain the point the last one in
    // map order wins.
    for (Map.Entry<String, View> e : activity.otherViews.entrySet())
      if (activity.hitsView(e.getValue(), x, y, loc))
        hit = e.getKey();
    // A point on no block falls back to the top-of-screen position.
    if (hit == null) return activity.currentPosition();
    position.anchor = hit;
    return position;
  }

  // Where the top of the screen sits, as a position: the first paragraph
  // reaching below it plus the first word of its line there, unless
  // another visible block starts above that paragraph.
  public final TextPosition currentPosition() {
    TextPosition position = new TextPosition();
    // The probe line sits 8dp below the visible top, so a paragraph whose bottom is at or above it
    // counts as scrolled past.
    int y = scrollView.getScrollY() + ViewUtils.dp(this, 8);
    for (ParagraphView v : paragraphs.values()) {
      int topOf = offsetTop(v.view);
      if (topOf + v.view.getHeight() <= y) continue;
      position.anchor = v.id;
      if (v.view.getLayout() != null) {
        Layout lay = v.view.getLayout();
        // Clamped at 0 for a paragraph that begins below the probe line; the first word starting
        // at or after that line's start is then taken.
        int line = lay.getLineForVertical(
            Math.max(0, y - topOf));
        CharSequence text = v.view.getText();
        TextSegment atTop = null;
        int lineStart = v.view.getLayout().getLineStart(line);
        for (TextSegment w :
            WordBoundaries.words(text))
          if (w.start >= lineStart) { atTop = w; break; }
        if (atTop != null) {
          position.start = atTop.start;
          position.end = atTop.end;
          position.text = atTop.text;
        }
      }
      // If another block reaches the line and starts above the paragraph,
      // it is the topmost block.
      for (Map.Entry<String, View> e : otherViews.entrySet()) {
        // Without the readingIds exclusion, a block whose view encloses the paragraph, starting
        // above it and reaching past the line, would win here every time.
        int ot = offsetTop(e.getValue());
        // Reading blocks are ignored here. A block that starts above the paragraph and reaches the
        // line replaces the word position with just its anchor.
        if (ot + e.getValue().getHeight() > y
            && ot < topOf
            && !readingIds.contains(e.getKey())) {
          position = new TextPosition(); position.anchor = e.getKey();
          break;
        }
      }
      return position;
    }
    // No paragraph reaches the line: take the first other block that does.
    for (Map.Entry<String, View> e : otherViews.entrySet())
      if (offsetTop(e.getValue()) + e.getValue().getHeight() > y) {
        position.anchor = e.getKey();
        return position;
      }
    // With nothing reaching the line, the first other block is used, or the literal anchor "top"
    // when there are none.
    position.anchor = otherViews.isEmpty() ? "top" : otherViews.keySet().iterator().next();
    return position;
  }

  // The scroll position of a stored anchor -- block plus an offset within
  // that block's text. An anchor inside a paragraph maps to the line
  // holding the offset; -1 when the anchor is unknown.
  public final int offsetOf(String anchor, int textOff) {
    ParagraphView pv = paragraphs.get(anchor);
    if (pv != null) {
      int top = offsetTop(pv.view);
      // A negative or out-of-range offset, or a paragraph not laid out yet, yields the paragraph's
      // top.
      if (textOff < 0 || pv.view.getLayout() == null
          || textOff > pv.view.getText().length()) return top;
      int line = pv.view.getLayout().getLineForOffset(textOff);
      // Line top is relative to the layout, so the view's top padding is added to land on the
      // drawn line.
      return top + pv.view.getLayout().getLineTop(line)
          + pv.view.getTotalPaddingTop();
    }
    View v = otherViews.get(anchor);
    return v == null ? -1 : offsetTop(v);
  }

  /* -------------------------------------------------------------- save */

  public static void saveBookmark(
      ReaderActivity activity, TextPosition position, String color) {
    // The bookmark stores the position's anchor, range and text with a null note.
    activity.db.addMark(activity.bookId, activity.unitId, color,
        position.anchor, position.start, position.end,
        position.text, null);
    // isPriorityBlocked shows its own toast when saving is limited, so one toast appears either
    // way. The mark is written and the marks repainted regardless.
    if (!activity.isPriorityBlocked()) ViewUtils.showToast(activity,
        Strings.get(R.string.bm_added));
    activity.refreshHighlights();
  }

  /** Whether saving on this book is limited by priority; shows a toast when so. */
  public final boolean isPriorityBlocked() {
    // mergeResult 2 and 1 both return true with different messages; any other value returns false
    // with no toast.
    int result = db.mergeResult;
    if (result == 2) {
      ViewUtils.showToast(this, Strings.get(R.string.prio_blocked));
      return true;
    }
    if (result == 1) {
      ViewUtils.showToast(this, Strings.get(R.string.prio_partial));
      return true;
    }
    return false;
  }

  // The sentence of `v` that holds offset `off`, or "" if none.
  public static String sentenceAt(
      ReaderActivity activity, ParagraphView v, int off) {
    // Ranges are checked with an inclusive end, so an offset on the space after a sentence still
    // belongs to it. In "4  Hi. Go." offset 6 gives "Hi.", and offsets 0 to 2, inside the number,
    // give "".
    for (int k = 0; k < v.ranges.size(); k++)
      if (off >= ((int[]) v.ranges.get(k))[0]
          && off <= ((int[]) v.ranges.get(k))[1])
        return (String) v.sentences.get(k);
    return "";
  }

  /**
   * The passage's translation by the installed engine pack, shown in layout (a meaning sheet's);
   * without the pack, the message that leads to Settings, closing the sheet that holder holds.
   */
  public final void translate(String text, LinearLayout layout, DialogContext context, DialogHolder holder) {
    // Only the first id in EnginePackManager.engineIds is checked.
    if (!EnginePackManager.get(this).isInstalled(EnginePackManager.engineIds[0])) {
      // The layout's previous contents are replaced by the message and a Settings button wired to
      // the holder.
      layout.removeAllViews();
      layout.addView(ViewUtils.text(context, Strings.get(R.string.tr_needs_pack),
          R.style.TextAppearance_Material3_BodySmall), ViewUtils.matchWidth());
      MaterialButton settings = ViewUtils.button(context, Strings.get(R.string.nav_settings), 0, 3);
      settings.setOnClickListener(new ClickDispatcher(this, holder, 10));
      layout.addView(settings, ViewUtils.wrapParams());
      return;
    }
    if (translator == null) translator = new TranslationService(this);
    // The callback is given the layout and dialog context for showing the result.
    translator.translate(text, new ReaderCallback(layout, context));
  }

  /* -------------------------------------------------------------- util */

  @Override public final void onDestroy() {
    // Selection handles are hidden before the base class tears down the activity.
    clearSelection();
    super.onDestroy();
  }
}
