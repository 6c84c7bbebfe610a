package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.OverflowPresenter;

/**
 * Stand-in for appcompat's ActionBarContextView (the bar of an action mode): a vertical
 * LinearLayout showing a title and subtitle, or a custom view. Members keep the names the first
 * commit calls them by.
 */
public class ActionBarContextView extends LinearLayout {
    /** Title and subtitle; {@link #d()} shows them. */
    public CharSequence i;
    public CharSequence j;
    /** Whether the title may be left out. */
    public boolean s;
    /** The overflow menu's presenter, when there is one. */
    public OverflowPresenter d;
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
    public void d() {
        titleView.setText(i);
        subtitleView.setText(j);
        subtitleView.setVisibility(TextUtils.isEmpty(j) ? GONE : VISIBLE);
    }

    /** Shows the view in place of the title, or the title again for null. */
    public void h(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
        titleView.setVisibility(view == null ? VISIBLE : GONE);
        subtitleView.setVisibility(view == null && !TextUtils.isEmpty(j) ? VISIBLE : GONE);
    }
}
