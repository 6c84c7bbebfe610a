/*
 * Shows the detail page for one market catalog entry, picked by the "id" extra of the launching
 * intent. onCreate loads the cached catalog and looks up the entry, or shows a toast and closes
 * the screen when the entry is absent. Otherwise it builds a scrolling page with the cover, the
 * texts, a size and version line, the promo text, and a status area that a background task fills
 * from a details URL. onResume rebuilds the status view and the action buttons on every return, so
 * they match the current library and license state. It relies on onCreate having created
 * detailContainer and actionContainer whenever item is non-null.
 */
package com.belvonex.bookee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.Book;
import unnamed.BaseActivity;
import unnamed.BookLibrary;
import unnamed.BookListResult;
import unnamed.ClickDispatcher;
import unnamed.LicenseClickListener;
import unnamed.LongClickHandler;
import unnamed.MarketCache;
import unnamed.MarketItem;
import unnamed.MarketItemActionListener;
import unnamed.PageNavigator;
import unnamed.ResourceUtil;
import unnamed.Strings;
import unnamed.UiTask;
import unnamed.ViewUtils;

public final class MarketItemActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * The entry being shown. It stays null when the catalog or the lookup fails, and onResume uses
     * that to skip all building.
     */
    public MarketItem item;
    /**
     * Also read in onResume for the seller contact and publisher names. After a successful
     * onCreate it is non-null, because item was found in it.
     */
    public BookListResult catalog;
    /**
     * Cleared and refilled on every resume with open, update, download, buy or code buttons.
     */
    public LinearLayout actionContainer;
    /**
     * Filled in onResume rather than here, so the status view reflects the state at the time the
     * screen is shown.
     */
    public LinearLayout detailContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.Theme_Bookee);
        super.onCreate(savedInstanceState);

        MarketCache cache = MarketCache.getInstance(this);
        this.catalog = cache.loadCatalog();
        // String.valueOf turns a missing extra into the text "null", so findItem never gets a null
        // argument. When the catalog fails to load, no lookup happens and item stays null.
        this.item = this.catalog == null ? null : this.catalog.findItem(String.valueOf(this.getIntent().getStringExtra("id")));

        if (this.item == null) {
            ViewUtils.showToast(this, Strings.get(R.string.m_not_in_market));
            // Returning right after finish stops any views from being built. The null item then
            // makes onResume return early too.
            this.finish();
            return;
        }

        LinearLayout root = ViewUtils.verticalLayout(this);
        root.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurface, Color.GRAY));

        root.addView(this.createToolbar(this.item.title), ViewUtils.matchWidth());

        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = ViewUtils.verticalLayout(this);
        ViewUtils.setPaddingDp(content, 20, 8, 20, 40);
        scrollView.addView(content);
        // A height of zero combined with weight 1 makes the scroll view take all the height left
        // below the toolbar.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ((LinearLayout.LayoutParams) scrollView.getLayoutParams()).weight = 1f;

        LinearLayout header = ViewUtils.horizontal(this);
        header.setGravity(Gravity.TOP);

        // The cover sits in a fixed 120 by 175 dp box, and dp converts both sizes to pixels for
        // this screen.
        FrameLayout cover = ResourceUtil.buildCover(this, this.item, 120);
        int coverW = ViewUtils.dp(this, 120);
        int coverH = ViewUtils.dp(this, 175);
        header.addView(cover, new LinearLayout.LayoutParams(coverW, coverH));

        LinearLayout info = ViewUtils.verticalLayout(this);
        TextView title = ViewUtils.text(this, this.item.title, com.google.android.material.R.style.TextAppearance_Material3_TitleLarge);
        title.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        info.addView(title, ViewUtils.matchWidth());

        if (!this.item.subtitle.isEmpty()) {
            TextView subtitle = ViewUtils.text(this, this.item.subtitle, com.google.android.material.R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(subtitle);
            subtitle.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            info.addView(subtitle, ViewUtils.matchWidth());
        }

        if (!this.item.description.isEmpty()) {
            View description = ViewUtils.text(this, this.item.description, com.google.android.material.R.style.TextAppearance_Material3_BodyMedium);
            description.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            LinearLayout.LayoutParams descriptionParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(descriptionParams, this, 0, 6, 0, 0);
            info.addView(description, descriptionParams);
        }

        // The short description appears only when it adds something, meaning it is non-empty and
        // differs from the full description already shown.
        if (!this.item.shortDescription.isEmpty() && !this.item.shortDescription.equals(this.item.description)) {
            TextView shortDescription = ViewUtils.text(this, this.item.shortDescription, com.google.android.material.R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(shortDescription);
            shortDescription.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            info.addView(shortDescription, ViewUtils.matchWidth());
        }

        // An exam tied to a book names that book by its catalog title. If the book is not in the
        // catalog, the raw bookId is shown instead.
        if ("exam".equals(this.item.type) && !this.item.bookId.isEmpty()) {
            MarketItem book = this.catalog.findItem(this.item.bookId);
            TextView forBook = ViewUtils.text(this, Strings.format(R.string.m_for_book, book == null ? this.item.bookId : book.title), com.google.android.material.R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(forBook);
            forBook.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            info.addView(forBook, ViewUtils.matchWidth());
        }

        // Added here so the status view from onResume sits below the texts and above the size and
        // version line.
        this.detailContainer = ViewUtils.verticalLayout(this);
        LinearLayout.LayoutParams detailsParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(detailsParams, this, 0, 10, 0, 0);
        info.addView(this.detailContainer, detailsParams);

        // Size and version, joined by a middle dot
        StringBuilder detailsBuilder = new StringBuilder();
        // Example: a size of 2048 and version 3 give the formatted size, then " · ", then the
        // version text. A size of 0 with version 3 gives only the version, with no leading
        // separator. When both are zero the text is empty and no view is added.
        long size = this.item.size;
        if (size > 0L) {
            detailsBuilder.append(ResourceUtil.formatSize(size));
        }
        if (this.item.version > 0) {
            if (detailsBuilder.length() > 0) {
                detailsBuilder.append(" \u00b7 ");
            }
            detailsBuilder.append(Strings.format(R.string.m_version, ResourceUtil.numberText(this.item.version)));
        }
        String details = detailsBuilder.toString();
        if (!details.isEmpty()) {
            TextView detailsView = ViewUtils.text(this, details, com.google.android.material.R.style.TextAppearance_Material3_LabelMedium);
            ViewUtils.setMuted(detailsView);
            LinearLayout.LayoutParams detailsViewParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(detailsViewParams, this, 0, 8, 0, 0);
            info.addView(detailsView, detailsViewParams);
        }

        // Weight 1 lets the info column take all the width left beside the cover. The start margin
        // keeps 16 dp of space from the cover.
        ViewGroup.MarginLayoutParams infoParams = ViewUtils.weightParams(1f);
        infoParams.setMarginStart(ViewUtils.dp(this, 16));
        header.addView(info, infoParams);

        LinearLayout.LayoutParams headerParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(headerParams, this, 0, 8, 0, 12);
        content.addView(header, headerParams);

        // The localized promo is used only when the app is not in its default language and the
        // local text is non-empty. A null fallback becomes "", so the emptiness check below is
        // enough.
        String promo = Strings.usesDefaultLanguage() || this.item.localPromoText == null || this.item.localPromoText.isEmpty()
                ? this.item.promoText
                : this.item.localPromoText;
        if (promo == null) {
            promo = "";
        }
        if (!promo.isEmpty()) {
            View promoView = ViewUtils.text(this, promo, com.google.android.material.R.style.TextAppearance_Material3_BodyLarge);
            promoView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            LinearLayout.LayoutParams promoParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(promoParams, this, 0, 0, 0, 8);
            content.addView(promoView, promoParams);
        }

        this.actionContainer = ViewUtils.verticalLayout(this);
        LinearLayout.LayoutParams actionParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(actionParams, this, 0, 4, 0, 8);
        content.addView(this.actionContainer, actionParams);

        View divider = ViewUtils.divider(this);
        // Math.max keeps the divider at least one pixel tall on screens where 1 dp would round to
        // zero.
        int dividerHeight = Math.max(1, ViewUtils.dp(this, 1));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        ViewUtils.setMarginsDp(dividerParams, this, 0, 12, 0, 8);
        content.addView(divider, dividerParams);

        LinearLayout status = ViewUtils.verticalLayout(this);
        content.addView(status, ViewUtils.matchWidth());

        TextView loadingText = ViewUtils.text(this, Strings.get(R.string.m_loading), com.google.android.material.R.style.TextAppearance_Material3_BodyMedium);
        ViewUtils.setMuted(loadingText);
        status.addView(loadingText, ViewUtils.matchWidth());

        // Follows the same rule as the promo text. A non-empty local URL wins only outside the
        // default language.
        String detailsUrl = this.item.localDetailsUrl == null || this.item.localDetailsUrl.isEmpty() || Strings.usesDefaultLanguage()
                ? this.item.detailsUrl
                : this.item.localDetailsUrl;

        if (detailsUrl != null && !detailsUrl.isEmpty()) {
            // Loads the page in the background and shows it in place of the loading text
            MarketCache loader = MarketCache.getInstance(this);
            PageNavigator callback = new PageNavigator(this, status, detailsUrl);
            // The page is fetched on the cache's executor instead of the main thread.
            // PageNavigator receives the status layout and the URL it will fill.
            loader.executor.execute(new UiTask(loader, detailsUrl, callback, 3));
        } else {
            // Without a URL nothing will ever replace the loading text, so it is removed at once.
            status.removeAllViews();
        }

        this.setContentView(root);
        // Insets are applied after setContentView, once root is attached to the window.
        BaseActivity.applyInsets(root);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A null item means onCreate finished early and never created the containers. Returning
        // here avoids touching them.
        if (this.item == null) {
            return;
        }

        // Clearing first stops views from piling up across repeated resumes. The same applies to
        // actionContainer below.
        this.detailContainer.removeAllViews();
        this.detailContainer.addView(ResourceUtil.buildStatusView(this, this.item), ViewUtils.matchWidth());

        this.actionContainer.removeAllViews();
        MarketItem item = this.item;
        Book book = BookLibrary.getInstance(this).findBook(item.id);
        // 0 = not installed, 1 = installed, 2 = update available
        int installState = book == null ? 0 : (item.version > book.version ? 2 : 1);
        this.getApplicationContext().getSharedPreferences("bookee", Context.MODE_PRIVATE);
        JSONObject license = BookLibrary.getInstance(this.getApplicationContext()).getLicense(this.item.id);
        // hasBook is true only for a stored license whose license_id is non-empty and is not
        // "debug-local".
        boolean hasBook = license != null && !license.optString("license_id").isEmpty() && !"debug-local".equals(license.optString("license_id"));

        // This installed branch returns, so download, buy and code buttons never appear for an
        // installed entry.
        if (installState != 0) {
            if (installState == 2) {
                View update = ViewUtils.button(this, Strings.get(R.string.m_update), R.drawable.ms_update, 0);
                update.setOnClickListener(new LicenseClickListener(this, hasBook, 1));
                this.actionContainer.addView(update, ViewUtils.matchWidth());
            }

            // The icon follows the entry type: quiz for exams, book otherwise. When an update
            // button sits above it, the button gets an 8 dp top margin and a different style
            // value.
            View open = ViewUtils.button(this, Strings.get(R.string.open), "exam".equals(this.item.type) ? R.drawable.ms_quiz : R.drawable.ms_menu_book, installState == 2 ? 2 : 0);
            open.setOnClickListener(new MarketItemActionListener(this, 0));
            LinearLayout.LayoutParams params = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(params, this, 0, installState == 2 ? 8 : 0, 0, 0);
            this.actionContainer.addView(open, params);
            return;
        }

        // An entry that is not installed but downloadable gets only the download button.
        if (this.item.downloadable) {
            View download = ViewUtils.button(this, Strings.get(R.string.m_download), R.drawable.ms_download, 0);
            download.setOnClickListener(new MarketItemActionListener(this, 1));
            this.actionContainer.addView(download, ViewUtils.matchWidth());
            return;
        }

        // Seller handle without leading "@" and with only handle characters
        String contact = this.catalog.contact == null ? "" : this.catalog.contact.trim();
        // The loop strips any number of leading "@" before other characters are filtered. For
        // example, " @@shop.x " trims to "@@shop.x", loses the "@" signs to become "shop.x", then
        // becomes "shopx", and is shown as "@shopx".
        while (contact.startsWith("@")) {
            contact = contact.substring(1);
        }
        contact = contact.replaceAll("[^A-Za-z0-9_]", "");
        if (!contact.isEmpty()) {
            View buy = ViewUtils.button(this, Strings.format(R.string.m_buy_contact, "@" + contact), 0, 0);
            buy.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            String finalContact = contact;
            buy.setOnClickListener(new ClickDispatcher(this, finalContact, 7));
            buy.setOnLongClickListener(new LongClickHandler(this, finalContact, 1));
            this.actionContainer.addView(buy, ViewUtils.matchWidth());

            // The publisher name is picked like the promo text. An empty name also drops the
            // trailing space, leaving only the hint.
            String publisher = Strings.usesDefaultLanguage() || this.catalog.localName.isEmpty() ? this.catalog.defaultName : this.catalog.localName;
            TextView hint = ViewUtils.text(this, (publisher.isEmpty() ? "" : publisher + " ") + Strings.get(R.string.m_buy_hint), com.google.android.material.R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(hint);
            hint.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            LinearLayout.LayoutParams hintParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(hintParams, this, 0, 6, 0, 0);
            this.actionContainer.addView(hint, hintParams);
        }

        // The code button is shown in every non-installed, non-downloadable case. Its style value
        // is 0 when there is no buy button above it and 2 otherwise.
        View key = ViewUtils.button(this, Strings.get(R.string.m_have_code), R.drawable.ic_key, contact.isEmpty() ? 0 : 2);
        key.setOnClickListener(new MarketItemActionListener(this, 2));
        LinearLayout.LayoutParams params = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(params, this, 0, 10, 0, 0);
        this.actionContainer.addView(key, params);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the activities
     * above it, instead of stacking a new copy. The tab extra picks "tests" or "library", and this
     * screen is then closed.
     */
    public static void openMainTab(MarketItemActivity activity, boolean tests) {
        activity.startActivity(new Intent(activity, MainActivity.class)
                .putExtra("tab", tests ? "tests" : "library")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        activity.finish();
    }
}
