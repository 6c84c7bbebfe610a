/*
 * An abstract animator over one DrawingState per segment, all made by the constructor so the
 * segment count is fixed. Subclasses drive the animation through the start, stop, cancel and
 * invalidate methods and report the end to a registered callback.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Animates a progress indicator made of a fixed number of segments (indicators).
 */
public abstract class IndicatorBase {
    public final ArrayList indicators = new ArrayList();

    public IndicatorBase(int count) {
        for (int i = 0; i < count; i++) this.indicators.add(new DrawingState());
    }

    public abstract void invalidateValues();

    public abstract void cancelAnimator();

    public abstract void requestStop();

    public abstract void startAnimator();

    public abstract void registerCompleteCallback(CompleteCallback callback);
}
