package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for NestedScrollView: a platform ScrollView with the two members that
 * ScrollViewAccessibilityDelegate calls.
 */
public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the content can scroll: the child's height beyond the padded viewport, at least 0. */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        // Child margins are left out, which androidx adds to the child's height.
        return Math.max(0, getChildAt(0).getHeight() - viewport);
    }

    /** Smooth scroll by the given amounts; there is no nested scrolling parent to tell here. */
    public void smoothScrollBy(int dx, int dy, boolean withNestedScrolling) {
        smoothScrollBy(dx, dy);
    }
}
