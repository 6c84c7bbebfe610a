package unnamed;

import com.belvonex.bookee.R;

/** Attribute sets read with obtainStyledAttributes, in the index order their readers use. */
public final class Styleables {
    /**
     * Calendar item: insets left, right, top, bottom, background tint, shape appearance and its
     * overlay (no platform attribute: unset), stroke colour, stroke width, text colour.
     */
    public static final int[] calendarItem = {android.R.attr.insetLeft, android.R.attr.insetRight,
            android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.backgroundTint, 0, 0,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.textColor};

    /** Radial view group: the radius of the circle its children sit on. */
    public static final int[] RADIAL_VIEW_GROUP = {R.attr.materialCircleRadius};

    /** A layout state: its id and the layout whose constraints it takes. */
    public static final int[] STATE = {android.R.attr.id, R.attr.constraints};

    /** Image view: its source, compat source, tint and tint mode. */
    public static final int[] imageView = {android.R.attr.src, R.attr.srcCompat, R.attr.tint, R.attr.tintMode};
}
