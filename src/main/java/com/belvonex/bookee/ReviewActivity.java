/*
 * Runs one of three review modes, picked by the "mode" intent extra and defaulting to "vocab". The
 * modes are card-by-card review of due vocabulary, a list of due items with their titles, and the
 * whole word list of the book named by the "book" extra. onCreate only builds the toolbar and an
 * empty scrolling contentLayout. onResume clears and refills it for the current mode each time the
 * screen is shown. In vocab mode, dueCards and cardIndex hold the session, and showVocabCard draws
 * whichever card cardIndex points to.
 */
package com.belvonex.bookee;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AnimUtil;
import unnamed.ClearTextClickAction;
import unnamed.ClickDispatcher;
import unnamed.DividerView;
import unnamed.LearnerDatabase;
import unnamed.LongClickHandler;
import unnamed.ResourceUtil;
import unnamed.ReviewClickListener;
import unnamed.StringConcat;
import unnamed.Strings;
import unnamed.TtsManager;
import unnamed.ViewUtils;
import unnamed.BaseActivity;

public final class ReviewActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public LearnerDatabase database;
    public LinearLayout contentLayout;
    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Never null after onCreate. "vocab" and "items" pick their own modes, and any other value
     * shows the book word list.
     */
    public String mode;
    /**
     * Can be null when the extra is missing. It is read only in the book word list mode.
     */
    public String bookKey;

    /**
     * Vocab refs in the form "key|word", at most 50, reloaded on each resume.
     */
    public ArrayList dueCards;
    /**
     * Zero-based position in dueCards. It reaches dueCards.size() once the session is done.
     */
    public int cardIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Bookee);
        super.onCreate(savedInstanceState);
        this.database = LearnerDatabase.getInstance(this);
        this.mode = this.getIntent().getStringExtra("mode");
        this.bookKey = this.getIntent().getStringExtra("book");
        if (this.mode == null) this.mode = "vocab";

        LinearLayout root = ViewUtils.verticalLayout(this);
        root.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurface, Color.GRAY));

        // Any mode other than "vocab" or "items" gets the my-words title, matching the fallback
        // branch in onResume.
        String title = "vocab".equals(this.mode) ? Strings.get(R.string.review_words)
                : "items".equals(this.mode) ? Strings.get(R.string.review_wrong)
                : Strings.get(R.string.my_words);
        root.addView(this.createToolbar(title), ViewUtils.matchWidth());

        ScrollView scrollView = new ScrollView(this);
        this.contentLayout = ViewUtils.verticalLayout(this);
        ViewUtils.setPaddingDp(this.contentLayout, 20, 8, 20, 32);
        scrollView.addView(this.contentLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ((LinearLayout.LayoutParams) scrollView.getLayoutParams()).weight = 1f;

        this.setContentView(root);
        BaseActivity.applyInsets(root);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if ("vocab".equals(this.mode)) {
            // Every resume starts the vocab session over from its first card with a fresh query.
            this.dueCards = this.database.getDueRefs("vocab", 50);
            this.cardIndex = 0;
            this.showVocabCard();
        } else if ("items".equals(this.mode)) {
            this.contentLayout.removeAllViews();
            ArrayList refs = this.database.getDueRefs("item", 100);
            if (refs.isEmpty()) {
                TextView empty = ViewUtils.text(this, Strings.get(R.string.no_items_due),
                        com.google.android.material.R.style.TextAppearance_Material3_BodyLarge);
                LinearLayout.LayoutParams emptyParams = ViewUtils.matchWidth();
                ViewUtils.setMarginsDp(emptyParams, this, 0, 24, 0, 0);
                this.contentLayout.addView(empty, emptyParams);
            } else {
                TextView intro = ViewUtils.text(this, Strings.get(R.string.items_hint), com.google.android.material.R.style.TextAppearance_Material3_BodyMedium);
                ViewUtils.setMuted(intro);
                LinearLayout.LayoutParams introParams = ViewUtils.matchWidth();
                ViewUtils.setMarginsDp(introParams, this, 0, 0, 0, 8);
                this.contentLayout.addView(intro, introParams);

                int count = 0;
                for (Object refObj : refs) {
                    // Ref format: "book/unit|item"
                    String ref = (String) refObj;
                    // lastIndexOf splits at the last '|', and indexOf('/') splits at the first
                    // slash. For example, "b1/u2/x|q7" gives key "b1/u2/x", item "q7", book "b1"
                    // and unit "u2/x". A ref missing either separator makes substring throw.
                    int cutAt = ref.lastIndexOf('|');
                    String key = ref.substring(0, cutAt);
                    String itemKey = ref.substring(cutAt + 1);
                    int slash = key.indexOf('/');
                    String bookKey = key.substring(0, slash);
                    String unitKey = key.substring(slash + 1);

                    String title;
                    // try-with-resources closes the cursor even if reading fails. The LIKE pattern
                    // matches answer rows whose item key is itemKey followed by '#', such as
                    // "q7#1". When no row has a title, the item key is shown instead.
                    try (Cursor c = this.database.getReadableDatabase().rawQuery(
                            "SELECT title FROM answers WHERE unit_key=? AND item_key LIKE ? AND title IS NOT NULL LIMIT 1",
                            new String[]{key, StringConcat.concat(itemKey, "#%")})) {
                        title = c.moveToFirst() ? c.getString(0) : itemKey;
                    }

                    // The post-increment puts a divider before every row except the first.
                    if (count++ > 0) {
                        this.contentLayout.addView(new DividerView(this), ViewUtils.matchWidth());
                    }

                    LinearLayout row = ViewUtils.verticalLayout(this);
                    ViewUtils.setPaddingDp(row, 0, 10, 0, 10);
                    row.addView(ViewUtils.createText(this, title, com.google.android.material.R.style.TextAppearance_Material3_BodyLarge), ViewUtils.matchWidth());
                    TextView source = ViewUtils.createText(this, bookKey + " · " + unitKey, com.google.android.material.R.style.TextAppearance_Material3_BodySmall);
                    ViewUtils.setMuted(source);
                    row.addView(source, ViewUtils.matchWidth());
                    // A tap passes the book, unit and item keys split from this ref.
                    row.setOnClickListener(new ReviewClickListener(this, bookKey, unitKey, itemKey, 0));
                    this.contentLayout.addView(row, ViewUtils.matchWidth());
                }
            }
        } else {
            this.showBookWords();
        }
    }

    public final void showVocabCard() {
        this.contentLayout.removeAllViews();
        AnimUtil.fadeIn(this.contentLayout, 0L);
        // A null list or a cardIndex past the end ends the session. Index 0 means nothing was due,
        // while a higher index means the session finished.
        if (this.dueCards == null || this.cardIndex >= this.dueCards.size()) {
            TextView done = ViewUtils.text(this, Strings.get(this.cardIndex == 0 ? R.string.no_vocab_due : R.string.review_done),
                    com.google.android.material.R.style.TextAppearance_Material3_BodyLarge);
            LinearLayout.LayoutParams doneParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(doneParams, this, 0, 24, 0, 0);
            this.contentLayout.addView(done, doneParams);
            return;
        }

        // Ref format: "key|word"
        String ref = (String) this.dueCards.get(this.cardIndex);
        // Only the first '|' separates the fields, so a word may itself contain '|'. For example,
        // "k1|a|b" gives key "k1" and word "a|b".
        int cutAt = ref.indexOf('|');
        String key = ref.substring(0, cutAt);
        String word = ref.substring(cutAt + 1);

        String meaning = "";
        // Every vocab entry under the key is scanned, and the last one whose word matches supplies
        // the meaning. If none match, the meaning stays empty and its view is skipped.
        for (Object entry : this.database.getVocab(key)) {
            String[] w = (String[]) entry;
            if (w[1].equals(word)) meaning = w[2];
        }

        // The counter is one-based, so cardIndex 0 of 12 due cards reads as 1 of 12.
        TextView progress = ViewUtils.text(this, Strings.format(R.string.x_of_y, ResourceUtil.numberText(this.cardIndex + 1), ResourceUtil.numberText(this.dueCards.size())),
                com.google.android.material.R.style.TextAppearance_Material3_LabelMedium);
        ViewUtils.setMuted(progress);
        this.contentLayout.addView(progress, ViewUtils.matchWidth());

        TextView wordView = ViewUtils.createText(this, word, com.google.android.material.R.style.TextAppearance_Material3_HeadlineSmall);
        wordView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        wordView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams wordParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(wordParams, this, 0, 24, 0, 8);
        this.contentLayout.addView(wordView, wordParams);

        if (!meaning.isEmpty()) {
            TextView meaningView = ViewUtils.createText(this, meaning, com.google.android.material.R.style.TextAppearance_Material3_BodyLarge);
            ViewUtils.setMuted(meaningView);
            meaningView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
            LinearLayout.LayoutParams meaningParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(meaningParams, this, 0, 0, 0, 12);
            this.contentLayout.addView(meaningView, meaningParams);
        }

        // An empty row is placed under the show button and handed to its listener along with the
        // key and word.
        LinearLayout answerRow = ViewUtils.verticalLayout(this);
        View showBtn = ViewUtils.button(this, Strings.get(R.string.show_meaning), R.drawable.ms_visibility, 1);
        showBtn.setOnClickListener(new ReviewClickListener(this, key, word, answerRow, 1));
        this.contentLayout.addView(showBtn, ViewUtils.matchWidth());
        this.contentLayout.addView(answerRow, ViewUtils.matchWidth());

        // The word is spoken each time a card is drawn, including when a resume redraws it.
        TtsManager.getInstance(this).speak(word, "w");
    }

    /**
     * Lists all vocab stored under bookKey. When the list is empty, an empty-state view is shown
     * instead of the review button.
     */
    public final void showBookWords() {
        this.contentLayout.removeAllViews();
        ArrayList words = this.database.getVocab(this.bookKey);
        if (words.isEmpty()) {
            this.contentLayout.addView(ViewUtils.emptyState(this, R.drawable.ic_school, Strings.get(R.string.vocab_empty), null, null), ViewUtils.matchWidth());
            return;
        }

        View reviewBtn = ViewUtils.button(this, Strings.get(R.string.review_due_words), R.drawable.ic_school, 1);
        reviewBtn.setOnClickListener(new ClearTextClickAction(6, this));
        this.contentLayout.addView(reviewBtn, ViewUtils.matchWidth());

        for (Object wordObj : words) {
            String[] w = (String[]) wordObj;
            LinearLayout row = ViewUtils.verticalLayout(this);
            ViewUtils.setPaddingDp(row, 0, 8, 0, 8);
            row.addView(ViewUtils.createText(this, w[1], com.google.android.material.R.style.TextAppearance_Material3_TitleMedium), ViewUtils.matchWidth());
            if (!w[2].isEmpty()) {
                TextView meaning = ViewUtils.createText(this, w[2], com.google.android.material.R.style.TextAppearance_Material3_BodySmall);
                ViewUtils.setMuted(meaning);
                meaning.setMaxLines(2);
                row.addView(meaning, ViewUtils.matchWidth());
            }
            // The whole entry array is passed to both the tap handler and the long-press handler.
            row.setOnClickListener(new ClickDispatcher(this, w, 12));
            row.setOnLongClickListener(new LongClickHandler(this, w, 2));
            // Each row, the first included, is preceded by a divider, so one also separates the
            // review button from the first word.
            this.contentLayout.addView(new DividerView(this), ViewUtils.matchWidth());
            this.contentLayout.addView(row, ViewUtils.matchWidth());
        }
    }
}
