/*
 * Reads colours from a context's theme through obtainStyledAttributes. Each TypedArray is recycled
 * in a finally block, so it is released even when a read throws. resolveColor first asks for a
 * state list and falls back to the plain colour scaled by the theme's disabledAlpha. checkTheme
 * only logs and never throws.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;

/** Theme colour lookups and the state sets that tint lists are built from. */
public final class ThemeHelper {
    /**
     * A negated attribute matches when that state is absent, here a view that is not enabled.
     */
    public static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATES = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATES = {android.R.attr.state_checked};
    /** Matches every state, so it is the last, fallback entry of a list. */
    public static final int[] ENABLED_STATES = new int[0];

    /** The theme's colour for attr, or 0 when the theme has none. */
    public static int resolveAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // Null when the theme leaves attr unset, which resolveColor checks for.
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    /** The disabled form of attr's colour: its list's disabled colour, else the colour at the theme's disabledAlpha. */
    public static int resolveColor(Context context, int attr) {
        ColorStateList list = resolveColorStateList(context, attr);
        // A stateful list answers with its disabled colour, or with its default when no entry
        // matches.
        if (list != null && list.isStateful()) return list.getColorForState(DISABLED_STATES, list.getDefaultColor());
        TypedValue tv = new TypedValue();
        // Half opacity is used when the theme has no disabledAlpha.
        float alpha = context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true) ? tv.getFloat() : 0.5f;
        int color = resolveAttrColor(context, attr);
        // Scales the colour's own alpha byte. For example, an opaque 0xFF at an alpha of 0.38
        // gives round(255 × 0.38) = 97; a colour of 0 stays fully transparent.
        return ColorMath.withAlpha(color, Math.round(((color >>> 24) & 0xff) * alpha));
    }

    /** A view of the app's widgets needs the app's theme: without its colours it logs the error. */
    public static void checkTheme(android.view.View view, Context context) {
        // The app's colorPrimary is used as the marker for the app's theme.
        TypedArray a = context.obtainStyledAttributes(new int[]{com.belvonex.bookee.R.attr.colorPrimary});
        try {
            // The check is false when the context's theme does not define the attribute.
            if (!a.hasValue(0)) {
                android.util.Log.e("ThemeHelper", view.getClass().getSimpleName() + " needs the app's theme (Theme.Bookee or one based on it)");
            }
        } finally {
            a.recycle();
        }
    }
}
