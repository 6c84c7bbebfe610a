/*
 * A FrameLayout built with no attribute set, so its look comes only from defStyleAttr and the
 * theme.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A card with an outline; its look comes from the style attribute it is made with. */
public final class OutlinedCard extends FrameLayout {
    public OutlinedCard(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }
}
