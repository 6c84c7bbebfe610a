package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for appcompat's alert dialog list view, which the first commit imports under its binary
 * name {@code AlertController$RecycleListView}: a plain ListView that a layout can inflate.
 */
public class AlertController$RecycleListView extends ListView {
    public AlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
