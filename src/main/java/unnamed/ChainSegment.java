/*
 * An abstract WidgetRun base whose constructor only passes its container to the superclass.
 */
package unnamed;

/**
 * The run of a chain of widgets; the critical path stops at it.
 */
public abstract class ChainSegment extends WidgetRun {
    public ChainSegment(LayoutWidget container) {
        super(container);
    }
}
