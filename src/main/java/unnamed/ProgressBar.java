/*
 * Builds the platform progress bar with the horizontal style attribute and no XML attributes.
 */
package unnamed;

import android.content.Context;

/** A horizontal bar showing progress from 0 to its max. */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
