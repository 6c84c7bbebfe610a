/*
 * Keeps one platform WindowInsets and answers getInsets by converting the platform Insets for a
 * mask. overriddenInsets is stored for other code and is never read here.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Reads the insets of one platform WindowInsets by type mask (1 status bars, 2 navigation bars,
 * 4 caption bar, 8 ime, 128 display cutout, ...).
 */
public class InsetsImpl {
    public final WindowInsets insets;
    public InsetsValues[] overriddenInsets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public InsetsValues getInsets(int typeMask) {
        // Each call reads the platform again and returns a new InsetsValues.
        return InsetsValues.of(this.insets.getInsets(typeMask));
    }

    public void setOverriddenInsets(InsetsValues[] insets) {
        this.overriddenInsets = insets;
    }
}
