/*
 * A flow layout: children go left to right (mirrored for RTL) with hGap between them. When the
 * next child would pass the available width, a new row starts vGap below the previous one.
 * onMeasure and onLayout use the same row-breaking rule: the first against the width from the
 * spec, the second against the width actually assigned. GONE children take no space.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out in rows, wrapping to a new row when one is full. */
public final class WrapLayout extends ViewGroup {
    public final int hGap;
    public final int vGap;

    public WrapLayout(Context context, int hGap, int vGap) {
        super(context);
        this.hGap = hGap;
        this.vGap = vGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so every child stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) max = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // A child may be as wide as the row but no wider; its height is unbounded, so it takes
            // its natural height.
            child.measure(MeasureSpec.makeMeasureSpec(max, max == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps a child wider than the row on a row of its own, instead of
            // leaving an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > max) {
                x = 0;
                y += rowHeight + vGap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + hGap;
            // x carries a trailing gap, which width leaves out: children of 50 and 30 with a gap
            // of 10 leave x at 100 and width at 90.
            width = Math.max(width, x - hGap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is every row above plus the last row's height.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l, x = 0, y = 0, rowHeight = 0;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > max) {
                x = 0;
                y += rowHeight + vGap;
                rowHeight = 0;
            }
            // RTL mirrors each child within the row width: max 200, x 0 and w 50 give left 150.
            int left = rtl ? max - x - w : x;
            child.layout(left, y, left + w, y + h);
            x += w + hGap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
