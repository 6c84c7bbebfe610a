/*
 * Two drawable helpers: a state fix-up that does nothing on the supported platforms, and a mapping
 * from the integer value of a tintMode attribute to a PorterDuff mode.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** Drawable workarounds for old platform versions. */
public final class DrawableUtils {
    /** The state fixes are for platforms before the app's minimum (API 24): nothing to do. */
    public static void fixDrawable(Drawable drawable) {
    }

    /** The blend mode of a tintMode attribute value, or the fallback for any other value. */
    public static android.graphics.PorterDuff.Mode parseTintMode(int value, android.graphics.PorterDuff.Mode fallback) {
        // Only the six listed values map to modes; any other value, such as 0 or 4, returns
        // fallback unchanged, so 4 with a fallback of SRC_IN gives SRC_IN.
        switch (value) {
            case 3: return android.graphics.PorterDuff.Mode.SRC_OVER;
            case 5: return android.graphics.PorterDuff.Mode.SRC_IN;
            case 9: return android.graphics.PorterDuff.Mode.SRC_ATOP;
            case 14: return android.graphics.PorterDuff.Mode.MULTIPLY;
            case 15: return android.graphics.PorterDuff.Mode.SCREEN;
            case 16: return android.graphics.PorterDuff.Mode.ADD;
            default: return fallback;
        }
    }
}
