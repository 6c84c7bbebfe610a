package com.google.android.material.datepicker;

import unnamed.DateRange;

/**
 * Stand-in for the Material date picker class that the first commit names {@code c} (the
 * picker's constraints): it holds the range of months the picker shows.
 */
public class c {
    public DateRange c;
}
