/*
 * Single-method callback; implementations return the InsetsCompat passed on to the children.
 */
package unnamed;

import android.view.View;

/**
 * Takes the window insets dispatched to a view and returns what is left for its children.
 */
public interface OnApplyInsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
