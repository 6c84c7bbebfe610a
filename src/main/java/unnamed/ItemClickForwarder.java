/*
 * Bridges AdapterView row clicks to a DialogInterface click listener, passing the row position as
 * which.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A click on a dialog's row goes to the dialog's click listener; a plain list then closes the dialog. */
public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final DialogController controller;

    public ItemClickForwarder(AlertParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the dialog and the row position, so a pick such as the exam index's
        // reaches its handler as a plain index.
        params.onClickListener.onClick(controller.dialog, position);
        // Single-choice lists stay open after a pick. Any other list closes once the listener has
        // returned.
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
