/*
 * Smooth scrolling starts a new DpiScroller aimed at the requested position. Extra layout space
 * equals one list-view size on both the leading and trailing side, using the width when
 * orientation is 0 and the height otherwise. Example: a list 1080 px wide lays out 1080 px beyond
 * each edge.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that smooth-scrolls with its own scroller and lays out
 * one view size of extra space on each side.
 */
public final class SmoothScrollLayoutManager extends LinearLayoutManager {
    public final PickerController picker;
    public final int orientation;

    public SmoothScrollLayoutManager(PickerController picker, int initialPage, int orientation) {
        super(initialPage);
        this.picker = picker;
        this.orientation = orientation;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        DpiScroller scroller = new DpiScroller(recyclerView.getContext());
        scroller.targetPosition = position;
        startSmoothScroll(scroller);
    }

    @Override
    public void calculateExtraLayoutSpace(RecyclerState state, int[] extraLayoutSpace) {
        // 0 = horizontal
        if (orientation == 0) {
            // Both slots are read from the current size of the picker's list view on each layout
            // pass.
            extraLayoutSpace[0] = picker.listView.getWidth();
            extraLayoutSpace[1] = picker.listView.getWidth();
        } else {
            extraLayoutSpace[0] = picker.listView.getHeight();
            extraLayoutSpace[1] = picker.listView.getHeight();
        }
    }
}
