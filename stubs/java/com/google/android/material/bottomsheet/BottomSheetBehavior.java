package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in for Material's BottomSheetBehavior: it keeps the sheet's state and moves the sheet view
 * to the top offset of a state. Members keep Material's names.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    /** The state. */
    public int state = STATE_COLLAPSED;
    /** The sheet view and its scrolling child. */
    public WeakReference<V> viewRef;
    public WeakReference<View> nestedScrollingChildRef;
    /** The pointer that touched the sheet, and whether that touch is on the scrolling child. */
    public int activePointerId = -1;
    public boolean touchingScrollingChild;
    /** Whether the sheet can be hidden, and whether a drag may set the dragging state. */
    public boolean hideable;
    public boolean draggable = true;
    /** Whether the expanded sheet fits its content (then there is no half-expanded state). */
    public boolean fitToContents = true;
    /** Top offsets: fit-to-content expanded, half expanded, collapsed; and the parent's height. */
    public int fitToContentsOffset;
    public int halfExpandedOffset;
    public int collapsedOffset;
    public int parentHeight;
    /** Speed (pixels a second) above which a downward fling hides the sheet. */
    public float significantVelocityThreshold = 8000f;

    /** The top offset when expanded. */
    public int getExpandedOffset() {
        return fitToContents ? fitToContentsOffset : 0;
    }

    /** Sets the state, moving the sheet there when it is laid out. */
    public void setState(int state) {
        // Unlike Material, which throws for the dragging state and ignores hidden on a sheet that
        // is not hideable, any state is accepted here.
        V sheet = viewRef == null ? null : viewRef.get();
        if (sheet == null) {
            setStateInternal(state);
        } else {
            startSettling(sheet, state, false);
        }
    }

    /** Keeps the state. */
    public void setStateInternal(int state) {
        this.state = state;
    }

    /** Whether a release at this speed takes the sheet past the middle of its collapsed and hidden offsets. */
    public boolean shouldHide(View child, float yvel) {
        return child.getTop() + yvel * 0.1f > (collapsedOffset + parentHeight) / 2f;
    }

    /** Moves the sheet to the offset of the state and keeps the state. */
    public void startSettling(View child, int state, boolean isReleasingView) {
        // The sheet jumps to its offset at once, while Material animates it there and reports a
        // settling state first.
        int top = state == STATE_EXPANDED ? getExpandedOffset() : state == STATE_HALF_EXPANDED ? halfExpandedOffset : state == STATE_HIDDEN ? parentHeight : collapsedOffset;
        child.offsetTopAndBottom(top - child.getTop());
        dispatchOnSlide(top);
        setStateInternal(state);
    }

    /** The sheet's top moved: nothing else is laid out against it here. */
    public void dispatchOnSlide(int top) {
    }
}
