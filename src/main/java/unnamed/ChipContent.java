/*
 * A plain state holder for a chip; only checkable has a setter, and that setter does nothing
 * beyond storing the value.
 */
package unnamed;

/** What a chip shows: its own text when it draws the text itself, and whether it can be checked. */
public class ChipContent {
    public boolean checkable;
    public boolean shouldDrawText;
    public CharSequence text;

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
