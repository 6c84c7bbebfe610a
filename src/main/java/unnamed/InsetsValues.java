/*
 * Immutable left, top, right and bottom values that convert to and from android.graphics.Insets,
 * so insets can be kept and passed on without the platform type.
 */
package unnamed;

import android.graphics.Insets;

/**
 * Four inset sizes in pixels.
 */
public final class InsetsValues {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsValues of(Insets insets) {
        return new InsetsValues(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatformInsets() {
        // Builds a platform Insets with the same four values, so of and this method undo each
        // other.
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }
}
