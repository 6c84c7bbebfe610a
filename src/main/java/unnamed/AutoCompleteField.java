/*
 * An AutoCompleteTextView subclass that adds a holder for a popup and a static helper that writes
 * a chosen item into the field.
 */
package unnamed;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/** A text field with a list of choices in a popup; a chosen row's text fills the field. */
public class AutoCompleteField extends AutoCompleteTextView {
    public PopupWindowHolder popup;

    public AutoCompleteField(Context context) {
        super(context);
    }

    /** Puts the item's text in the field without filtering the list again. */
    public static void updateText(AutoCompleteField field, Object item) {
        // convertSelectionToString asks the adapter's filter for the item's text; false tells
        // setText not to start a new filter pass on that text.
        field.setText(field.convertSelectionToString(item), false);
    }
}
