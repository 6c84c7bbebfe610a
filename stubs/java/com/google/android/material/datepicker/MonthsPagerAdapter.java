package com.google.android.material.datepicker;

import unnamed.DateRange;

/**
 * Stand-in for the Material date picker's MonthsPagerAdapter (the list of months a calendar
 * scrolls through): it holds the picker's constraints, from whose first month its pages count.
 */
public class MonthsPagerAdapter {
    public DateRange calendarConstraints;
}
