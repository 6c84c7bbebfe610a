package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

/**
 * Stand-in for Material's SideSheetBehavior (a sheet on the right edge): it keeps the sheet's
 * state and moves the sheet view to the left offset of a state. Members keep the names the first
 * commit calls them by.
 */
public class SideSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public int state = STATE_HIDDEN;
    /** The sheet view, and a sibling whose margin follows the sheet. */
    public WeakReference<V> p_2;
    public WeakReference<View> q;
    /** Whether the sheet can be dragged. */
    public boolean g = true;
    /** The sheet's width and its margin from the edge. */
    public int l;
    public int o;
    /** Callbacks told of the sheet's slides. */
    public final LinkedHashSet<Object> v = new LinkedHashSet<>();
    /** Offsets of the right edge. */
    public final Edge a = new Edge();

    /** Keeps the state. */
    public void w(int state) {
        this.state = state;
    }

    /** Moves the sheet to the left offset of the state and keeps the state. */
    public void y(View child, int state, boolean settle) {
        child.offsetLeftAndRight((state == STATE_EXPANDED ? a.E() : a.F()) - child.getLeft());
        w(state);
    }

    /** The right edge's offsets, measured in the sheet's parent. */
    public final class Edge {
        public int parentWidth() {
            V sheet = p_2 == null ? null : p_2.get();
            return sheet == null || sheet.getParent() == null ? 0 : ((View) sheet.getParent()).getWidth();
        }

        /** Left offset when expanded. */
        public int E() {
            return parentWidth() - l - o;
        }

        /** Left offset when hidden. */
        public int F() {
            return parentWidth();
        }

        /** Smallest and largest left offset. */
        public int H() {
            return E();
        }

        public int G() {
            return F();
        }

        /** Whether the speed moves the sheet out from the edge. */
        public boolean V(float xvel) {
            return xvel < 0;
        }

        /** Whether the release at this speed takes the sheet past the middle of its offsets. */
        public boolean C0(View child, float xvel) {
            return child.getLeft() + xvel * 0.1f > (E() + F()) / 2f;
        }

        /** Whether a mostly sideways swipe towards the edge is fast enough to count. */
        public boolean Y(float xvel, float yvel) {
            return Math.abs(xvel) > Math.abs(yvel) && xvel > 500f;
        }

        /** Whether the sheet was let go nearer its hidden offset. */
        public boolean X(View child) {
            return child.getLeft() > (E() + F()) / 2;
        }

        /** How far out the sheet is, from 0 (hidden) to 1 (expanded). */
        public float g(int left) {
            int range = F() - E();
            return range == 0 ? 0f : (F() - left) / (float) range;
        }

        /** The sibling's margin follows the sheet's left edge. */
        public void I0(ViewGroup.MarginLayoutParams params, int left, int right) {
            params.rightMargin = F() - left;
        }
    }
}
