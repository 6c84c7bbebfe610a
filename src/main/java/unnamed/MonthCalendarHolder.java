/*
 * Holds one Calendar for a month by reference; the caller's instance is kept, not copied.
 */
package unnamed;

import java.util.Calendar;

/** One month of a date picker, as a calendar set within it. */
public final class MonthCalendarHolder {
    public final Calendar calendar;

    public MonthCalendarHolder(Calendar calendar) {
        this.calendar = calendar;
    }
}
