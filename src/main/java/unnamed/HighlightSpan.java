/*
 * Background-colour span that also carries a numeric range id alongside its colour.
 */
package unnamed;

import android.text.style.BackgroundColorSpan;

public final class HighlightSpan extends BackgroundColorSpan {
    public final long rangeId;

    public HighlightSpan(int color, long rangeId) {
        super(color);
        this.rangeId = rangeId;
    }
}
