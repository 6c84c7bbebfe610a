package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in for Material's BottomSheetBehavior: it keeps the sheet's state and moves the sheet view
 * to the top offset of a state. Members keep the names the first commit calls them by.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    /** The state. */
    public int L = STATE_COLLAPSED;
    /** The sheet view and its scrolling child. */
    public WeakReference<V> U;
    public WeakReference<View> V;
    /** The pointer that touched the sheet, and whether a nested scroll was accepted instead. */
    public int Z = -1;
    public boolean b0;
    /** Whether the sheet can be hidden, and whether a drag may set the dragging state. */
    public boolean I;
    public boolean K = true;
    /** Whether the expanded sheet fits its content (then there is no half-expanded state). */
    public boolean b = true;
    /** Top offsets: fit-to-content expanded (D), half expanded (E), collapsed (G); parent height (T). */
    public int D;
    public int E;
    public int G;
    public int T;
    /** Speed (pixels a second) above which a downward fling hides the sheet. */
    public float d = 8000f;

    /** The top offset when expanded. */
    public int B() {
        return b ? D : 0;
    }

    /** Sets the state, moving the sheet there when it is laid out. */
    public void F(int state) {
        V sheet = U == null ? null : U.get();
        if (sheet == null) {
            G(state);
        } else {
            I(sheet, state, false);
        }
    }

    /** Keeps the state. */
    public void G(int state) {
        L = state;
    }

    /** Whether a release at this speed takes the sheet past the middle of its collapsed and hidden offsets. */
    public boolean H(View child, float yvel) {
        return child.getTop() + yvel * 0.1f > (G + T) / 2f;
    }

    /** Moves the sheet to the offset of the state and keeps the state. */
    public void I(View child, int state, boolean settle) {
        int top = state == STATE_EXPANDED ? B() : state == STATE_HALF_EXPANDED ? E : state == STATE_HIDDEN ? T : G;
        child.offsetTopAndBottom(top - child.getTop());
        y(top);
        G(state);
    }

    /** The sheet's top moved: nothing else is laid out against it here. */
    public void y(int top) {
    }
}
