/*
 * A popup list anchored to its spinner, whose row clicks go through a dispatching listener; it
 * also keeps the adapter it was given.
 */
package unnamed;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

/** The list that a spinner drops down; a click on a row selects it in the spinner. */
public class DropdownPopup extends ListPopupWindow {
    public final Spinner spinner;
    public ListAdapter listAdapter;

    public DropdownPopup(Context context, Spinner spinner) {
        super(context);
        this.spinner = spinner;
        setAnchorView(spinner);
        setOnItemClickListener(new DispatchingItemClickListener(0, this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is kept after the superclass takes it, so this class can read it back.
        this.listAdapter = adapter;
    }
}
