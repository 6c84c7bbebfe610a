/*
 * Creates its HostHelper at construction, passing 1 and the slider itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** A slider with thumbs; its accessibility helper reports each thumb as a virtual view. */
public class RangeSlider extends View {
    public final HostHelper accessibilityHelper = new HostHelper(1, this);

    public RangeSlider(Context context) {
        super(context);
    }
}
