/*
 * Font choice held either as a typeface with style 0 or as a style with no typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontSpec {
    public final Typeface typeface;

    public final int style;

    public FontSpec(Typeface tf) {
        typeface = tf;
        style = 0;
    }

    public FontSpec(int style) {
        typeface = null;
        this.style = style;
    }
}
