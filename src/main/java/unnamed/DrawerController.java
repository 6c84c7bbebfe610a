/*
 * Lays out the navigation drawer: children whose params name a side are drawers, kept GONE while
 * closed and moved to the front when opened; all other children are content. While a drawer is
 * open, the scrim is painted just before it, and touches beside the drawer close every drawer on
 * release. Each child must carry DrawerLayoutParams, which holds its open flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The navigation drawer's container: the content fills it, and each drawer (a child whose
 * DrawerLayoutParams gravity names a side) lies over the content at that side while it is open,
 * over a dimming scrim; a touch on the scrim closes it.
 */
public final class DrawerController extends FrameLayout {
    /** The colour laid over the content while a drawer is open. */
    public int scrimColor = 0x99000000;

    public DrawerController(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A drawer added while closed starts hidden; content children are left as they are.
        if (isDrawer(child)) child.setVisibility(isDrawerOpen(child) ? VISIBLE : GONE);
    }

    private boolean isDrawer(View child) {
        int gravity = ((DrawerLayoutParams) child.getLayoutParams()).gravity;
        // UNSPECIFIED_GRAVITY is -1, with all bits set, so it is excluded before the mask test
        // would count it as a side.
        return gravity != DrawerLayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) != 0;
    }

    /** The drawer at the given side (START, END, LEFT or RIGHT), or null. */
    public View findDrawer(int gravity) {
        // Both the asked side and each child's side are resolved with the layout direction, so
        // START finds a LEFT drawer left-to-right and a RIGHT one right-to-left; the first match
        // wins.
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childSide = Gravity.getAbsoluteGravity(((DrawerLayoutParams) child.getLayoutParams()).gravity,
                getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (isDrawer(child) && childSide == side) return child;
        }
        return null;
    }

    public static boolean isDrawerOpen(View drawer) {
        return ((DrawerLayoutParams) drawer.getLayoutParams()).open;
    }

    public void openDrawer(View drawer) {
        ((DrawerLayoutParams) drawer.getLayoutParams()).open = true;
        drawer.setVisibility(VISIBLE);
        // Moving the drawer to the end of the child order makes it draw last, over the content and
        // the scrim.
        drawer.bringToFront();
        invalidate();
    }

    /** Closes every open drawer (none of them peeks here, so peekingOnly changes nothing). */
    public void closeDrawers(boolean peekingOnly) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && isDrawerOpen(child)) {
                ((DrawerLayoutParams) child.getLayoutParams()).open = false;
                child.setVisibility(GONE);
            }
        }
        invalidate();
    }

    /**
     * Scrim drawing and touch handling follow only this first open drawer in child order.
     */
    private View openDrawerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && isDrawerOpen(child)) return child;
        }
        return null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children drawn before the open drawer end up under the scrim; the drawer itself stays
        // undimmed.
        View open = openDrawerView();
        // The scrim goes over the content, just before the open drawer is drawn.
        if (open == child) canvas.drawColor(scrimColor);
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View open = openDrawerView();
        if (open == null) return super.onInterceptTouchEvent(ev);
        // Takes touches left or right of the drawer for onTouchEvent, such as x=450 when the
        // drawer spans 0 to 300; touches on the drawer still reach it.
        return ev.getX() < open.getLeft() || ev.getX() >= open.getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (openDrawerView() == null) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) closeDrawers(false);
        // Every event is consumed while a drawer is open, so the gesture's later events, including
        // UP, arrive here.
        return true;
    }

    /** Whether accessibility services see the view: neither it nor its descendants are hidden. */
    public static boolean isImportantForAccessibility(View view) {
        int mode = view.getImportantForAccessibility();
        // AUTO and YES both count as important; only the two NO modes return false.
        return mode != View.IMPORTANT_FOR_ACCESSIBILITY_NO && mode != View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
    }
}
