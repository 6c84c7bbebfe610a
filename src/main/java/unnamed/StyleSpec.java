/*
 * Pairs a calendar item style with a flip flag; neither can change once built.
 */
package unnamed;

/**
 * A calendar item style (null for the default) and whether it is drawn flipped.
 */
public final class StyleSpec {
    public final CalendarItemStyle style;
    public final boolean flipped;

    public StyleSpec(CalendarItemStyle style, boolean flipped) {
        this.style = style;
        this.flipped = flipped;
    }
}
