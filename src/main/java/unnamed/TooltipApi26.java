/*
 * Delegates to View.setTooltipText, which exists only from API 26 on.
 */
package unnamed;

import android.view.View;

/** Tooltips from API 26 on: the platform's own. */
public final class TooltipApi26 {
    public static void setTooltipTextCompat(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
