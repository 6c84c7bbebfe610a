/*
 * Extracts the 0-255 alpha channel of one fixed packed ARGB color.
 */
package unnamed;

import android.graphics.Color;

public abstract class ScrimColors {
    public static final int SCRIM_ALPHA = Color.alpha(-1728053248);

}
