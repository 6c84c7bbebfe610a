/*
 * Static wrapper that passes a pane title to the view; the platform call exists from API 28 on.
 */
package unnamed;

import android.view.View;

/** Small view settings. */
public final class ViewHelper {
    /** The title that accessibility services announce for the view's pane. */
    public static void setAccessibilityPaneTitle(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }
}
