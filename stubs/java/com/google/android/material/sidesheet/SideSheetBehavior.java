package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

/**
 * Stand-in for Material's SideSheetBehavior (a sheet on the right edge): it keeps the sheet's
 * state and moves the sheet view to the left offset of a state. Members keep Material's names.
 */
public class SideSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public int state = STATE_HIDDEN;
    /** The sheet view, and a sibling whose margin follows the sheet. */
    public WeakReference<V> viewRef;
    public WeakReference<View> coplanarSiblingViewRef;
    /** Whether the sheet can be dragged. */
    public boolean draggable = true;
    /** The sheet's width and its margin from the edge. */
    public int childWidth;
    public int innerMargin;
    /** Callbacks told of the sheet's slides. */
    public final LinkedHashSet<Object> callbacks = new LinkedHashSet<>();
    /** Offsets of the right edge. */
    public final RightSheetDelegate sheetDelegate = new RightSheetDelegate();

    /** Keeps the state. */
    public void setStateInternal(int state) {
        // Unlike Material, the callbacks are not told of the new state.
        this.state = state;
    }

    /** Moves the sheet to the left offset of the state and keeps the state. */
    public void startSettling(View child, int state, boolean isReleasingView) {
        // The sheet jumps straight to its offset, while Material animates it there through a
        // settling state and tells its callbacks of each slide.
        child.offsetLeftAndRight((state == STATE_EXPANDED ? sheetDelegate.getExpandedOffset() : sheetDelegate.getHiddenOffset()) - child.getLeft());
        setStateInternal(state);
    }

    /** The right edge's offsets, measured in the sheet's parent. */
    public final class RightSheetDelegate {
        public int parentWidth() {
            V sheet = viewRef == null ? null : viewRef.get();
            return sheet == null || sheet.getParent() == null ? 0 : ((View) sheet.getParent()).getWidth();
        }

        /** Left offset when expanded. */
        public int getExpandedOffset() {
            return parentWidth() - childWidth - innerMargin;
        }

        /** Left offset when hidden. */
        public int getHiddenOffset() {
            return parentWidth();
        }

        /** Smallest and largest left offset. */
        public int getMinViewPositionHorizontal() {
            return getExpandedOffset();
        }

        public int getMaxViewPositionHorizontal() {
            return getHiddenOffset();
        }

        /** Whether the speed moves the sheet out from the edge. */
        public boolean isExpandingOutwards(float xvel) {
            return xvel < 0;
        }

        /** Whether the release at this speed takes the sheet past the middle of its offsets. */
        public boolean shouldHide(View child, float xvel) {
            return child.getLeft() + xvel * 0.1f > (getExpandedOffset() + getHiddenOffset()) / 2f;
        }

        /** Whether a mostly sideways swipe towards the edge is fast enough to count. */
        public boolean isSwipeSignificant(float xvel, float yvel) {
            return Math.abs(xvel) > Math.abs(yvel) && xvel > 500f;
        }

        /** Whether the sheet was let go nearer its hidden offset. */
        public boolean isReleasedCloseToInnerEdge(View child) {
            return child.getLeft() > (getExpandedOffset() + getHiddenOffset()) / 2;
        }

        /** How far out the sheet is, from 0 (hidden) to 1 (expanded). */
        public float calculateSlideOffset(int left) {
            int range = getHiddenOffset() - getExpandedOffset();
            return range == 0 ? 0f : (getHiddenOffset() - left) / (float) range;
        }

        /** The sibling's margin follows the sheet's left edge. */
        public void updateCoplanarSiblingLayoutParams(ViewGroup.MarginLayoutParams params, int left, int right) {
            params.rightMargin = getHiddenOffset() - left;
        }
    }
}
