/*
 * An ArrayAdapter over a fixed text array, showing each item in the given text view of the row
 * layout.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The rows of a dialog's list, one text each. */
public final class ItemAdapter extends ArrayAdapter<CharSequence> {
    public ItemAdapter(Context context, int resource, int textViewId, CharSequence[] items) {
        // A null array becomes an empty one, so the adapter simply has no rows.
        super(context, resource, textViewId, items != null ? items : new CharSequence[0]);
    }
}
