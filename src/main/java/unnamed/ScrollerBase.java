/*
 * Holds the context and target position that smooth scrollers share; each subclass turns display
 * metrics into its own speed per dp.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Smooth scroller whose speed per dp each kind works out from the screen.
 */
public abstract class ScrollerBase {
    public final Context context;
    /** The position to scroll to. */
    public int targetPosition;

    public ScrollerBase(Context context) {
        this.context = context;
    }

    public abstract float calculateSpeedPerDp(DisplayMetrics displayMetrics);
}
