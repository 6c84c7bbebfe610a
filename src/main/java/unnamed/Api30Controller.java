/*
 * Adds nothing to CalendarItemStyle; the kind and view pass straight through.
 */
package unnamed;

import android.view.View;

/** The kind-25 controller for a view on API 30 and up. */
public class Api30Controller extends CalendarItemStyle {
    public Api30Controller(int kind, View view) {
        super(kind, view);
    }
}
