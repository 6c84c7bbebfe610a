/*
 * Fallback tooltips: each helper puts a long-click listener on its anchor that shows its text as a
 * short toast. The static sCurrentTooltip keeps at most one of these toasts showing, because
 * setCurrent cancels the previous toast before showing the next. hide clears either static field
 * when it points at this helper.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

/** Tooltips before API 26: a long click on the anchor shows its text for a moment. */
public final class TooltipHelper {
    /** The tooltip on screen now, if any. */
    public static TooltipHelper sCurrentTooltip;
    /** The tooltip set most recently, not yet shown. */
    public static TooltipHelper sPendingTooltip;
    public final View anchor;
    public final CharSequence text;
    public Toast toast;

    public TooltipHelper(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
        // Construction makes this the pending tooltip, replacing any earlier one.
        sPendingTooltip = this;
        anchor.setOnLongClickListener(v -> {
            setCurrent(this);
            // Returning true consumes the long click, so no other long-click action runs.
            return true;
        });
    }

    /** Shows the given tooltip (hiding the one on screen); null only hides. */
    public static void setCurrent(TooltipHelper tooltip) {
        if (sCurrentTooltip != null && sCurrentTooltip.toast != null) {
            sCurrentTooltip.toast.cancel();
        }
        sCurrentTooltip = tooltip;
        if (tooltip != null) {
            // A new toast is made on each showing; the old one was cancelled above.
            tooltip.toast = Toast.makeText(tooltip.anchor.getContext(), tooltip.text, Toast.LENGTH_SHORT);
            tooltip.toast.show();
        }
    }

    public void hide() {
        if (sPendingTooltip == this) {
            sPendingTooltip = null;
        }
        if (sCurrentTooltip == this) {
            setCurrent(null);
        }
    }
}
