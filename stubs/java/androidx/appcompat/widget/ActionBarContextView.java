package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.OverflowPresenter;

/**
 * Stand-in for appcompat's ActionBarContextView (the bar of an action mode): a vertical
 * LinearLayout showing a title and subtitle, or a custom view. Members keep appcompat's names.
 */
public class ActionBarContextView extends LinearLayout {
    /** Title and subtitle; {@link #initTitle()} shows them. */
    public CharSequence mTitle;
    public CharSequence mSubtitle;
    /** Whether the title may be left out. */
    public boolean mTitleOptional;
    /** The overflow menu's presenter, when there is one. */
    public OverflowPresenter mActionMenuPresenter;
    public final TextView titleView;
    public final TextView subtitleView;
    public View customView;

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        addView(titleView);
        addView(subtitleView);
    }

    /** Shows the title and subtitle; an empty subtitle is hidden. */
    public void initTitle() {
        // The title view stays shown even when both texts are empty; appcompat hides its title
        // layout then.
        titleView.setText(mTitle);
        subtitleView.setText(mSubtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(mSubtitle) ? GONE : VISIBLE);
    }

    /** Shows the view in place of the title, or the title again for null. */
    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
        titleView.setVisibility(view == null ? VISIBLE : GONE);
        subtitleView.setVisibility(view == null && !TextUtils.isEmpty(mSubtitle) ? VISIBLE : GONE);
    }
}
