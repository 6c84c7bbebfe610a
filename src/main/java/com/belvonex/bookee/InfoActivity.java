/*
 * Shows either an about page or a help page in one scrolling column under a toolbar. Only the
 * exact "page" extra "about" selects the about page; any other value, or none, selects help. Both
 * pages render Markdown through ResourceUtil.renderMarkdown, the help file chosen by the current
 * language. The about page adds an inline Markdown block, two collapsible license rows built by
 * addLicenseRow, a divider and a centered version line. readAsset supplies every asset text and
 * returns an empty string on any failure, so a missing file renders as nothing rather than
 * crashing.
 */
package com.belvonex.bookee;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

import unnamed.AnimUtil;
import unnamed.BaseActivity;
import unnamed.BookActionListener;
import unnamed.ResourceUtil;
import unnamed.Strings;
import unnamed.ViewUtils;

public final class InfoActivity extends BaseActivity {

    public static final int INITIAL_PAGE = 0;

    @Override
    public final void onCreate(Bundle _save) {
        setTheme(R.style.Theme_Bookee);
        super.onCreate(_save);
        // Calling equals on the literal makes a missing extra simply false instead of throwing.
        boolean about = "about".equals(getIntent().getStringExtra("page"));

        LinearLayout root = ViewUtils.verticalLayout(this);
        root.setBackgroundColor(ResourceUtil.resolveColor(this, R.attr.colorSurface, Color.GRAY));
        root.addView(createToolbar(Strings.get(about? R.string.nav_about : R.string.nav_help)), ViewUtils.matchWidth());

        ScrollView scroll = new ScrollView(this);
        scroll.setClipToPadding(false);
        LinearLayout content = ViewUtils.verticalLayout(this);
        ViewUtils.setPaddingDp(content, 20, 8, 20, 32);
        scroll.addView(content);
        // Height 0 with weight 1 lets the scroll view fill the space below the toolbar.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ((LinearLayout.LayoutParams) scroll.getLayoutParams()).weight = 1f;

        if (about) {
            // Forces a right-to-left layout for all about content, independent of the device
            // locale.
            content.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            ResourceUtil.renderMarkdown(this, readAsset("info/about.fa.md"), content, null);
            // This second block is rendered into the same column after the asset, so the two
            // appear stacked in that order.
            ResourceUtil.renderMarkdown(this, "## \u0645\u062c\u0648\u0632\u0647\u0627\u06cc \u0646\u0631\u0645\u200c\u0627\u0641\u0632\u0627\u0631\u0647\u0627\u06cc \u0645\u062a\u0646\u200c\u0628\u0627\u0632\n"
                + "- \u0641\u0648\u0646\u062a Istok Web (\u0644\u0627\u062a\u06cc\u0646) \u2014 \u200f\u00a9 2008\u20132014 Oleg M. Varin \u2014 \u0645\u062c\u0648\u0632 SIL Open Font License 1.1\n"
                + "- \u0641\u0648\u0646\u062a \u0648\u0632\u06cc\u0631\u0645\u062a\u0646 Vazirmatn (\u0641\u0627\u0631\u0633\u06cc) \u2014 \u200f\u00a9 2015 The Vazirmatn Project Authors (\u06a9\u0627\u0648\u0647 \u0646\u06cc\u06a9\u200c\u0641\u0631) \u2014 \u0645\u062c\u0648\u0632 SIL Open Font License 1.1\n"
                + "- \u0627\u06cc\u0646 \u062f\u0648 \u0641\u0648\u0646\u062a \u062f\u0631 \u06cc\u06a9 \u0641\u0648\u0646\u062a \u0628\u0627 \u0646\u0627\u0645 Bookee UI \u0627\u062f\u063a\u0627\u0645 \u0634\u062f\u0647\u200c\u0627\u0646\u062f \u06a9\u0647 \u0622\u0646 \u0647\u0645 \u062a\u062d\u062a \u0647\u0645\u0627\u0646 \u0645\u062c\u0648\u0632 SIL Open Font License 1.1 \u0627\u0633\u062a.\n"
                + "- \u06a9\u062a\u0627\u0628\u062e\u0627\u0646\u0647\u200c\u0647\u0627\u06cc AndroidX \u0648 Material Components for Android \u200f(Google) \u2014 \u0645\u062c\u0648\u0632 Apache License 2.0\n"
                + "- \u0645\u0648\u062a\u0648\u0631 \u062a\u0631\u062c\u0645\u0647\u200c\u06cc Bergamot \u0648 \u0645\u062f\u0644 \u062a\u0631\u062c\u0645\u0647\u200c\u06cc \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u0628\u0647 \u0641\u0627\u0631\u0633\u06cc Firefox \u200f(Mozilla) \u2014 \u0645\u062c\u0648\u0632 Mozilla Public License 2.0\u061b \u0627\u06cc\u0646 \u0645\u0648\u062a\u0648\u0631 \u062f\u0627\u062e\u0644 \u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u06cc\u0633\u062a \u0648 \u0641\u0642\u0637 \u0627\u06af\u0631 \u062e\u0648\u062f\u062a\u0627\u0646 \u0627\u0632 \u00ab\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u203a \u0645\u0648\u062a\u0648\u0631\u0647\u0627\u00bb \u062f\u0627\u0646\u0644\u0648\u062f\u0634 \u06a9\u0646\u06cc\u062f \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0645\u06cc\u200c\u0622\u06cc\u062f.\n", content, null);
            // Each call adds a button followed by its hidden license text, so the rows appear in
            // call order.
            addLicenseRow(content, "Istok Web — SIL OFL 1.1", "info/IstokWeb-OFL.txt");
            addLicenseRow(content, "Vazirmatn — SIL OFL 1.1", "info/Vazirmatn-OFL.txt");

            View separator = ViewUtils.divider(this);
            // Math.max keeps the divider at least one pixel tall when converting 1 dp rounds down
            // to zero on a low-density screen.
            int separator_height = Math.max(1, ViewUtils.dp(this, 1f));
            LinearLayout.LayoutParams separator_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separator_height);
            ViewUtils.setMarginsDp(separator_params, this, 0, 28, 0, 16);
            content.addView(separator, separator_params);

            TextView version = ViewUtils.text(this, "Bookee 0.1.11", R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(version);
            version.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            version.setAlpha(0.75f);
            version.setGravity(Gravity.CENTER_HORIZONTAL);
            version.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            version.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            LinearLayout.LayoutParams version_params = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(version_params, this, 0, 0, 0, 8);
            content.addView(version, version_params);
        } else ResourceUtil.renderMarkdown(this, readAsset(Strings.usesDefaultLanguage()? "info/help.fa.md" : "info/help.en.md"), content, null);
        setContentView(root);
        BaseActivity.applyInsets(root);
        AnimUtil.fadeIn(content, 0L);
    }

    /**
     * Builds one license row: the text is loaded from the asset, starts GONE and is selectable;
     * the button label joins the show string and the title with " · ", and the listener is given
     * the text, the button and the title.
     */
    public final void addLicenseRow(LinearLayout _parent, String _title, String _asset) {
        TextView text = ViewUtils.createText(this, readAsset(_asset), R.style.TextAppearance_Material3_BodySmall);
        ViewUtils.setMuted(text);
        text.setVisibility(View.GONE);
        text.setTextIsSelectable(true);
        View button = ViewUtils.button(this, Strings.get(R.string.info_licenses_show) + " · " + _title, 0, 3);
        button.setOnClickListener(new BookActionListener(text, button, _title, 0));
        LinearLayout.LayoutParams button_params = ViewUtils.wrapParams();
        button_params.gravity = Gravity.START;
        ViewUtils.setMarginsDp(button_params, this, 0, 4, 0, 0);
        // The button is added before the text, so the text sits directly under its own button once
        // it is made visible.
        _parent.addView(button, button_params);
        LinearLayout.LayoutParams text_params = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(text_params, this, 0, 0, 0, 8);
        _parent.addView(text, text_params);
    }

    public final String readAsset(String _name) {
        // try-with-resources closes the stream on both success and failure; the bytes are decoded
        // as UTF-8, and any exception, such as a missing asset, yields "".
        try (InputStream s = getAssets().open(_name)) {
            return new String(ResourceUtil.readAll(s), "UTF-8");
        } catch (Exception e) { return ""; }
    }
}
