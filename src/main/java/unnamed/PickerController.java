/*
 * Holds the picker's RecyclerView, fixed at construction, and a currentMonth holder that is null
 * until assigned.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A date picker's list of months and the month it shows. */
public final class PickerController {
    public final RecyclerView listView;
    public MonthCalendarHolder currentMonth;

    public PickerController(RecyclerView listView) {
        this.listView = listView;
    }
}
