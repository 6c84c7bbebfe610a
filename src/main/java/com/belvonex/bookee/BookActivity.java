/*
 * Shows the detail screen for one listed book: a header with cover and titles, an optional
 * translated title, a continue button when a saved position exists, a container for units, and a
 * words button. onCreate builds the whole view tree once from the Book found by the "book" extra.
 * onResume empties unitContainer, shows a loading line, and hands this activity to a DeferredTask
 * on the background executor each time the screen comes to the foreground. openUnit starts
 * ReaderActivity for this book and a given unit. book_id is shared by onCreate, the click
 * listeners and openUnit.
 */
package com.belvonex.bookee;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AnimUtil;
import unnamed.DeferredTask;
import unnamed.BackgroundExecutor;
import unnamed.BaseActivity;
import unnamed.Book;
import unnamed.BookLibrary;
import unnamed.ClickDispatcher;
import unnamed.CoverCache;
import unnamed.CoverCallback;
import unnamed.LearnerDatabase;
import unnamed.ResourceUtil;
import unnamed.Strings;
import unnamed.ViewUtils;

public final class BookActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Taken from the "book" extra in onCreate; when it is null or not listed, the activity
     * finishes at once.
     */
    public String book_id;
    public LinearLayout unitContainer;
    public boolean loaded;
    /**
     * Bound to the main looper, so Runnables posted to it from a background thread run on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle _save) {
        // Set before super.onCreate so that theme attributes resolved below, such as colorSurface,
        // come from this theme.
        setTheme(R.style.Theme_Bookee);
        super.onCreate(_save);

        book_id = getIntent().getStringExtra("book");
        Book book = book_id == null ? null : BookLibrary.getInstance(this).findListedBook(book_id);
        // A missing "book" extra or an unlisted id closes the screen before any view exists.
        // Calling finish() in onCreate skips onResume, so unitContainer is never read while
        // null.
        if (book == null) {
            finish();
            return;
        }

        LinearLayout root = ViewUtils.verticalLayout(this);
        root.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurface, Color.GRAY));
        String title = book.title;
        root.addView(createToolbar(title), ViewUtils.matchWidth());

        ScrollView scroll = new ScrollView(this);
        LinearLayout body = ViewUtils.verticalLayout(this);
        ViewUtils.setPaddingDp(body, 16, 4, 16, 32);
        scroll.addView(body);
        // Height 0 with weight 1 makes the scroll view take only the space left under the toolbar,
        // so the toolbar stays fixed while the body scrolls.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ((LinearLayout.LayoutParams) scroll.getLayoutParams()).weight = 1f;

        // Cover und Titel stehen als nahe zusammengehörende Buchidentität zusammen.
        LinearLayout header = ViewUtils.horizontal(this);
        header.setGravity(Gravity.TOP);
        // Returns a bitmap already held for this book or null; on null the letter placeholder
        // stays visible and fetch is given both views.
        Bitmap cover_bitmap = CoverCache.cached(this, book);
        FrameLayout cover_frame = new FrameLayout(this);
        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses the title's first character as the placeholder, for example "Dune" gives "D"; an
        // empty title gives "?" so substring never runs on an empty string.
        TextView cover_text = ViewUtils.createText(this, title.isEmpty() ? "?" : title.substring(0, 1), R.style.TextAppearance_Material3_HeadlineSmall);
        cover_text.setGravity(Gravity.CENTER);
        cover_text.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurfaceContainerHigh, Color.GRAY));
        cover_frame.addView(cover_text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the placeholder, so when it has a bitmap the FrameLayout draws the image
        // over the letter.
        cover_frame.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (cover_bitmap != null) {
            cover.setImageBitmap(cover_bitmap);
            cover_text.setVisibility(View.GONE);
        } else CoverCache.fetch(this, book, new CoverCallback(this, book, cover, cover_text, 0));
        // The cover has a fixed 120 by 175 dp size, whatever the bitmap's own size is.
        LinearLayout.LayoutParams cover_params = new LinearLayout.LayoutParams(ViewUtils.dp(this, 120f), ViewUtils.dp(this, 175f));
        header.addView(cover_frame, cover_params);

        LinearLayout details = ViewUtils.verticalLayout(this);
        TextView title_view = ViewUtils.text(this, title, R.style.TextAppearance_Material3_TitleLarge);
        // FIRST_STRONG picks the direction from the first strong character, so right-to-left and
        // left-to-right titles each align correctly.
        title_view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        details.addView(title_view, ViewUtils.matchWidth());
        String author = book.author;
        if (!author.isEmpty()) {
            TextView author_view = ViewUtils.text(this, author, R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(author_view);
            author_view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            details.addView(author_view, ViewUtils.matchWidth());
        }
        String publisher = book.publisher;
        if (!publisher.isEmpty()) {
            TextView publisher_view = ViewUtils.text(this, publisher, R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(publisher_view);
            publisher_view.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            details.addView(publisher_view, ViewUtils.matchWidth());
        }
        // Weight 1 gives the details all width left beside the cover; a start margin keeps the gap
        // on the correct side in both layout directions.
        ViewGroup.MarginLayoutParams details_params = ViewUtils.weightParams(1f);
        details_params.setMarginStart(ViewUtils.dp(this, 14f));
        header.addView(details, details_params);
        LinearLayout.LayoutParams header_params = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(header_params, this, 0, 8, 0, 8);
        body.addView(header, header_params);

        String title_fa = book.titleFa;
        String title_en = book.titleEn;
        // Shown when either translation exists, with titleFa preferred; for example an empty
        // titleFa and a titleEn of "X" shows "X".
        if (!title_fa.isEmpty() || !title_en.isEmpty()) {
            TextView translated = ViewUtils.text(this, title_fa.isEmpty() ? title_en : title_fa, R.style.TextAppearance_Material3_BodyMedium);
            translated.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            LinearLayout.LayoutParams translated_params = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(translated_params, this, 0, 0, 0, 8);
            body.addView(translated, translated_params);
        }

        // A null result means no saved position, and then no continue button is added; the array
        // is handed to the click listener as is.
        String[] pos = LearnerDatabase.getInstance(this).getPosition(book_id);
        if (pos != null) {
            View cont = ViewUtils.button(this, Strings.get(R.string.continue_reading), R.drawable.ms_play_arrow, 0);
            cont.setOnClickListener(new ClickDispatcher(this, pos, 0));
            body.addView(cont, ViewUtils.matchWidth());
        }

        // Stays empty here; onResume fills it with a loading line and the background task works
        // from there.
        unitContainer = ViewUtils.verticalLayout(this);
        LinearLayout.LayoutParams units_params = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(units_params, this, 0, 12, 0, 0);
        body.addView(unitContainer, units_params);
        View words = ViewUtils.button(this, Strings.get(R.string.my_words), R.drawable.ic_school, 3);
        words.setOnClickListener(new ClickDispatcher(this, book_id, 14));
        body.addView(words, ViewUtils.wrapParams());
        setContentView(root);
        BaseActivity.applyInsets(root);
        AnimUtil.fadeIn(body, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing first keeps views from piling up each time the user returns from the reader,
        // since onResume runs on every return.
        unitContainer.removeAllViews();
        TextView loading = ViewUtils.text(this, Strings.get(R.string.opening), R.style.TextAppearance_Material3_BodyMedium);
        ViewUtils.setMuted(loading);
        unitContainer.addView(loading, ViewUtils.matchWidth());
        // Runs the unit loading off the main thread so the screen appears with the loading text
        // instead of blocking.
        BackgroundExecutor.executor.execute(new DeferredTask(2, this));
    }

    public final void openUnit(String _id) {
        // The reader gets the book id and unit id as the "book" and "unit" extras.
        startActivity(new Intent(this, ReaderActivity.class).putExtra("book", book_id).putExtra("unit", _id));
    }
}
