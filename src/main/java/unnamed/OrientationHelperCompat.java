/*
 * Turns child positions into the list's visible coordinates by subtracting its vertical scroll,
 * and measures the space inside its top and bottom padding.
 */
package unnamed;

import android.view.View;

/**
 * Measures a vertical list's children along the list, where the list shows them: tops, bottoms
 * and the padded space.
 */
public final class OrientationHelperCompat {
    public final View list;

    public OrientationHelperCompat(View list) {
        this.list = list;
    }

    public int getDecoratedStart(View child) {
        // A child with top 300 in a list scrolled by 100 starts at 200.
        return child.getTop() - list.getScrollY();
    }

    public int getDecoratedEnd(View child) {
        return child.getBottom() - list.getScrollY();
    }

    public int getEndAfterPadding() {
        return list.getHeight() - list.getPaddingBottom();
    }

    public int getTotalSpace() {
        // Height 800, top padding 16 and bottom padding 24 give (800 - 24) - 16 = 760.
        return getEndAfterPadding() - list.getPaddingTop();
    }
}
