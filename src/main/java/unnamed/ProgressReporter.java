package unnamed;

import android.content.Context;

/** The spinner that a request's progress dialog shows while the request runs. */
public final class ProgressReporter extends android.widget.ProgressBar {
    public ProgressReporter(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
