/*
 * Reads a font from the app's resources by id; Resources.getFont needs API 26 or later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** Loads a font resource of the app. */
public final class TypefaceLoader {
    public static Typeface load(Context context, int fontResId) {
        return context.getResources().getFont(fontResId);
    }
}
