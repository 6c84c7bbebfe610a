/*
 * Keeps a MaterialButton's background wrapped in a single InsetDrawable that matches the most
 * recently set insets.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.google.android.material.button.MaterialButton;

/** A button's shape insets: its background is drawn this far in from the sides and the top and bottom. */
public final class ButtonHelper {
    public final MaterialButton button;
    public int insetLeft;
    public int insetTop;

    public ButtonHelper(MaterialButton button) {
        this.button = button;
    }

    public void setInsets(int insetLeft, int insetTop) {
        // Unchanged insets return early, so the background is not wrapped again on every call.
        if (insetLeft == this.insetLeft && insetTop == this.insetTop) {
            return;
        }
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        Drawable background = button.getBackground();
        // An existing wrapper is unwrapped first, so a new call replaces the insets instead of
        // adding to them: setting 4 and then 8 gives 8, not 12.
        if (background instanceof InsetDrawable) {
            background = ((InsetDrawable) background).getDrawable();
        }
        // With no background, the values are still recorded but no wrapper is made.
        if (background != null) {
            // The left inset is used for the right side too, and the top inset for the bottom,
            // which keeps the shape centred.
            button.setBackground(new InsetDrawable(background, insetLeft, insetTop, insetLeft, insetTop));
        }
    }
}
