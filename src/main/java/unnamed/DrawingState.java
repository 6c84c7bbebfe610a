/*
 * A mutable pair holding one indicator segment's colour and gap.
 */
package unnamed;

/**
 * How one indicator segment is drawn: its color and the gap before the next.
 */
public class DrawingState {
    public int color;
    public int gapSize;
}
