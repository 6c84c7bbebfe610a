/*
 * A CalendarItemStyle that only passes its kind to the parent constructor.
 */
package unnamed;

/** A calendar item style that draws the item's background. */
public class ExtendedStyle extends CalendarItemStyle {
    public ExtendedStyle(int kind) {
        super(kind);
    }
}
