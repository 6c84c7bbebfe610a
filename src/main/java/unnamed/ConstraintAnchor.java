/*
 * A plain data node that links one side of a widget to an anchor on another widget.
 */
package unnamed;

/**
 * A side of a widget, connected to a side of another widget (target) with a margin.
 */
public class ConstraintAnchor {
    // Anchor types: 1 left, 2 top, 3 right, 4 bottom, 5 baseline; other values are no side.
    public int type;
    public LayoutWidget owner;
    public ConstraintAnchor target;
    public int margin;

    /**
     * Returns the stored margin unchanged, with no adjustment.
     */
    public int getMargin() {
        return this.margin;
    }
}
