/*
 * Keeps a month picker's header in step with a horizontally scrolled month list. On each scroll it
 * takes a visible adapter position and treats it as a count of months after the constraint range's
 * start. It stores that month in the controller and writes it into the header button, formatted as
 * month and year. When scrolling stops, the header text is announced for accessibility.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class MonthScrollListener extends ScrollListenerBase {
	@Override
	public final void onScrolled(RecyclerView view, int dx, int dy) {
		PickerController controller = picker;
		// First visible position when scrolling back, last visible otherwise
		int position;
		if (dx < 0) {
			LinearLayoutManager manager = (LinearLayoutManager) controller.listView.mLayout;
			View firstChild = manager.findOneVisibleChild(0, manager.getChildCount(), false);
			// With no visible child the offset is -1, which later selects the month before the
			// range start.
			if (firstChild == null) {
				position = -1;
			} else {
				position = LayoutManagerBase.getPositionOf(firstChild);
			}
		} else {
			position = ((LinearLayoutManager) controller.listView.mLayout).findLastVisibleItemPosition();
		}
		
		// Update the displayed month
		DateRange range = constraints.calendarConstraints;
		Calendar month = CalendarUtils.copy(range.start.calendar);
		// Position 3 means the third month after the range start.
		month.add(Calendar.MONTH, position);
		controller.currentMonth = new MonthCalendarHolder(month);
		
		Calendar firstDay = CalendarUtils.copy(range.start.calendar);
		firstDay.add(Calendar.MONTH, position);
		firstDay.set(Calendar.DAY_OF_MONTH, 1);
		Calendar monthStart = CalendarUtils.copy(firstDay);
		monthStart.get(Calendar.MONTH);
		monthStart.get(Calendar.YEAR);
		monthStart.getMaximum(Calendar.DAY_OF_WEEK);
		monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
		monthStart.getTimeInMillis();
		long timeInMillis = monthStart.getTimeInMillis();
		
		Locale locale = Locale.getDefault();
		AtomicReference overrideRef = CalendarUtils.overrideRef;
		// The yMMMM skeleton gives the full month name and year in the locale's own order;
		// standalone capitalization suits a label shown on its own.
		DateFormat instanceForSkeleton = DateFormat.getInstanceForSkeleton("yMMMM", locale);
		instanceForSkeleton.setTimeZone(TimeZone.getTimeZone("UTC"));
		instanceForSkeleton.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
		String format = instanceForSkeleton.format(new Date(timeInMillis));
		
		headerButton.setText(format);
	}

	@Override
	public final void onScrollStateChanged(RecyclerView view, int newState) {
		// Announcing only on idle reads the final month once, not on every scroll step.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			view.announceForAccessibility(headerButton.getText());
		}
	}
	

	
	public MonthScrollListener(PickerController controller, com.google.android.material.datepicker.MonthsPagerAdapter constraints, MaterialButton headerButton) {
		this.picker = controller;
		this.constraints = constraints;
		this.headerButton = headerButton;
	}
	public final PickerController picker;
	public final com.google.android.material.datepicker.MonthsPagerAdapter constraints;
	public final MaterialButton headerButton;
}
