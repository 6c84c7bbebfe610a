package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CoordinatorLayout: a FrameLayout whose children carry no behaviours, so a change
 * of its children has no dependent views to move.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called before each frame (CoordinatorPreDrawListener); with no behaviours attached nothing depends on a child. */
    public void onChildViewsChanged(int type) {
    }
}
