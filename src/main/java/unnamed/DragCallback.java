/*
 * Base for the hooks a child-dragging helper calls: kinds must decide capture, clamp each proposed
 * position and react to moves, releases and state changes; both drag ranges default to 0.
 */
package unnamed;

import android.view.View;

/**
 * What a drag of a child view asks its owner: whether the child may be caught, where it may go,
 * how far it may be dragged, and what follows its moves and its release. A range is 0 unless a
 * kind gives one.
 */
public abstract class DragCallback {
    /**
     * The int is not kept.
     */
    public DragCallback(int unused) {
    }

    public abstract boolean tryCaptureView(View child, int pointerId);

    public abstract void onViewPositionChanged(View changedView, int left, int top);

    /**
     * Returns the top the child is to take, given the top the drag proposes.
     */
    public abstract int clampViewPositionVertical(View child, int top);

    public abstract int clampViewPositionHorizontal(View child, int left);

    public int getViewVerticalDragRange() {
        return 0;
    }

    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);
}
