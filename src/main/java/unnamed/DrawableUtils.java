package unnamed;

import android.graphics.drawable.Drawable;

/** Drawable workarounds for old platform versions. */
public final class DrawableUtils {
    /** The state fixes are for platforms before the app's minimum (API 24): nothing to do. */
    public static void fixDrawable(Drawable drawable) {
    }
}
