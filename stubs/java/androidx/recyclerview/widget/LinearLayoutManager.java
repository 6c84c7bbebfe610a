package androidx.recyclerview.widget;

import android.view.View;

import unnamed.LayoutManagerBase;
import unnamed.RecyclerState;
import unnamed.ScrollerBase;

/**
 * Stand-in for LinearLayoutManager over the RecyclerView stand-in, whose children are its items in
 * order: it finds visible children and scrolls the list to a position.
 */
public class LinearLayoutManager extends LayoutManagerBase {
    /** The position to show first. */
    public int initialPosition;
    /** The list this manager lays out, set when the list is measured. */
    public RecyclerView recyclerView;

    /**
     * Takes a start position, where LinearLayoutManager's constructors take a Context.
     */
    public LinearLayoutManager(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    /** The number of children the list holds. */
    public int getChildCount() {
        return recyclerView == null ? 0 : recyclerView.getChildCount();
    }

    /** The first child from index {@code from} towards {@code to} (exclusive) that shows inside the list, wholly when asked. */
    public View findOneVisibleChild(int from, int to, boolean completelyVisible) {
        int step = to > from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            View child = recyclerView.getChildAt(i);
            if (isVisible(child, completelyVisible)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return getChildCount();
    }

    /** Scrolls the list so that the child at the position is at its top. */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        View child = recyclerView.getChildAt(position);
        if (child != null) {
            // Jumps there at once, where LinearLayoutManager animates the scroll with a
            // LinearSmoothScroller.
            recyclerView.scrollTo(0, child.getTop() - recyclerView.getPaddingTop());
        }
    }

    /** The position of the last child that shows, or -1. */
    public int findLastVisibleItemPosition() {
        View child = getChildCount() == 0 ? null : findOneVisibleChild(getChildCount() - 1, -1, false);
        return child == null ? -1 : recyclerView.indexOfChild(child);
    }

    /** Scrolls the list so that the scroller's target position is at its top. */
    public void startSmoothScroll(ScrollerBase scroller) {
        if (recyclerView != null) {
            smoothScrollToPosition(recyclerView, scroller.targetPosition);
        }
    }

    /** Extra space to lay out beyond the list's edges: none, as every child is laid out. */
    public void calculateExtraLayoutSpace(RecyclerState state, int[] extraLayoutSpace) {
        // Always zero, where LinearLayoutManager lays out one extra page while a smooth scroll has
        // a target.
        extraLayoutSpace[0] = 0;
        extraLayoutSpace[1] = 0;
    }

    public boolean isVisible(View child, boolean completely) {
        int top = recyclerView.getScrollY() + recyclerView.getPaddingTop();
        int bottom = recyclerView.getScrollY() + recyclerView.getHeight() - recyclerView.getPaddingBottom();
        return completely ? child.getTop() >= top && child.getBottom() <= bottom
            : child.getBottom() > top && child.getTop() < bottom;
    }
}
