package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for appcompat's SearchView. DispatchingItemClickListener only casts to it, so it is a
 * plain LinearLayout.
 */
public class SearchView extends LinearLayout {
    public SearchView(Context context) {
        super(context);
    }
}
