package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Stand-in for appcompat's AlertController, of which the code names only its list view. */
public class AlertController {
    /** Stand-in for the alert dialog's list view: a plain ListView that a layout can inflate. */
    public static class RecycleListView extends ListView {
        /**
         * Skips appcompat's no-title and no-buttons padding attributes.
         */
        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
