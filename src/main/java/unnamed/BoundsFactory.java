/*
 * Static helpers that wrap a lower and an upper Insets pair in WindowInsetsAnimation.Bounds;
 * prepare does nothing, so callers may skip it.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

/**
 * Makes the bounds an insets animation moves between.
 */
public abstract class BoundsFactory {
    // The platform bounds need no set-up before create.
    public static void prepare() {
    }

    public static WindowInsetsAnimation.Bounds create(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }
}
