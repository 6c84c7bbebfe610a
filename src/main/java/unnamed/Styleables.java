package unnamed;

/** Attribute sets read with obtainStyledAttributes, in the index order their readers use. */
public final class Styleables {
    /**
     * Calendar item: insets left, right, top, bottom, background tint, shape appearance and its
     * overlay (no platform attribute: unset), stroke colour, stroke width, text colour.
     */
    public static final int[] calendarItem = {android.R.attr.insetLeft, android.R.attr.insetRight,
            android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.backgroundTint, 0, 0,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.textColor};
}
