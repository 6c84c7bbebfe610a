/*
 * Wraps a platform WindowInsets in an InsetsImpl. toInsetsCompat and toWindowInsets convert in and
 * out, so a listener can hand the platform back the very insets it got.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets as the app's listeners see them, over the platform's WindowInsets.
 */
public class InsetsCompat {
    // Insets that were used up: nothing is left for the children.
    public static final InsetsCompat CONSUMED = new InsetsCompat(WindowInsets.CONSUMED);

    public final InsetsImpl impl;

    public InsetsCompat(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }

    // The view they were dispatched to may be null; the insets alone are kept.
    public static InsetsCompat toInsetsCompat(View view, WindowInsets insets) {
        return new InsetsCompat(insets);
    }

    /**
     * Returns the same object that was wrapped, not a copy.
     */
    public WindowInsets toWindowInsets() {
        return this.impl.insets;
    }
}
