package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvonex.bookee.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Supplies the weekday header cells for a calendar grid, one per day of the week, rotated so the
 * configured first day comes first. getItem and getView apply the same wrap-around from position
 * to Calendar day number. getView writes that day into one shared Calendar to read its localized
 * short or narrow name, and a full name for the content description.
 */
public final class DaysOfWeekAdapter extends BaseAdapter {
   public static final int dayFormat;
   public final Calendar calendar;
   public final int daysInWeek;
   public final int firstDayOfWeek;

   public DaysOfWeekAdapter() {
      this.calendar = CalendarUtils.copy(null);
      // This is the number of days in a week.
      this.daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
      this.firstDayOfWeek = this.calendar.getFirstDayOfWeek();
   }

   public DaysOfWeekAdapter(int firstDayOfWeek) {
      this.calendar = CalendarUtils.copy(null);
      // Gives the same count as the no-argument constructor, but the first day comes from the
      // caller instead of the calendar's locale default.
      this.daysInWeek = this.calendar.getMaximum(7);
      this.firstDayOfWeek = firstDayOfWeek;
   }

   @Override
   public final Object getItem(int position) {
      // Positions past the last day return null rather than wrapping a second time.
      if (position >= this.daysInWeek) {
         return null;
      }

      // Example: with Monday first (2) and seven days, position 6 gives 8, which wraps to 1,
      // Sunday.
      int day = position + this.firstDayOfWeek;
      Object result;
      if (day > this.daysInWeek) {
         result = day - this.daysInWeek;
      } else {
         result = day;
      }

      return result;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final int getCount() {
      return this.daysInWeek;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      TextView dayView = (TextView)convertView;
      if (convertView == null) {
         dayView = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_day_of_week, parent, false);
      }

      int day = position + this.firstDayOfWeek;
      if (day > this.daysInWeek) {
         day = day - this.daysInWeek;
      }

      Calendar calendar = this.calendar;
      // The calendar field is overwritten on every call, so its day value only holds until the
      // next getView.
      calendar.set(Calendar.DAY_OF_WEEK, day);
      Locale locale = dayView.getResources().getConfiguration().locale;
      dayView.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, dayFormat, locale));
      String header = parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header);
      Locale defaultLocale = Locale.getDefault();
      // The spoken label uses the full day name in the default locale,
      // while the visible text uses the view's configuration locale.
      dayView.setContentDescription(String.format(header, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, defaultLocale)));
      return dayView;
   }

   static {
      int format;
      // Narrow day names on API 26 and up; otherwise short ones.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         format = Calendar.NARROW_FORMAT;
      } else {
         format = Calendar.SHORT;
      }

      dayFormat = format;
   }
}
