/*
 * Starts as a horizontal bar in indeterminate mode, which shows motion instead of a progress
 * value.
 */
package unnamed;

import android.content.Context;

/** The bar that a request's progress dialog shows: indeterminate until a download's size is known. */
public final class ProgressReporter extends ProgressBar {
    public ProgressReporter(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
