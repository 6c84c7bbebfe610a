/*
 * An immutable holder of the first month, as a MonthCalendarHolder.
 */
package unnamed;

/** The months a date picker shows, from its first month on. */
public final class DateRange {
    public final MonthCalendarHolder start;

    public DateRange(MonthCalendarHolder start) {
        this.start = start;
    }
}
