/*
 * Hands out fresh UTC Calendar instances, optionally pinned to an override time that stands in for
 * today.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

/** UTC calendars for date picking. */
public final class CalendarUtils {
    /** A calendar to take as today in place of the clock, when set. */
    public static final AtomicReference<Calendar> overrideRef = new AtomicReference<>();

    /** A UTC calendar at the given calendar's time, or today's for null. */
    public static Calendar copy(Calendar calendar) {
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // An explicit calendar wins over the override; with neither, the result keeps the current
        // time from getInstance.
        Calendar from = calendar != null ? calendar : overrideRef.get();
        if (from != null) {
            // Only the instant is copied and the source's time zone is dropped, so the result
            // always reads in UTC.
            result.setTimeInMillis(from.getTimeInMillis());
        }
        return result;
    }
}
