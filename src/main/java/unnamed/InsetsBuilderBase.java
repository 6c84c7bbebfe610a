/*
 * An abstract builder: subclasses set each kind of insets and build an InsetsCompat. source keeps
 * the insets it started from, or null with the no-argument constructor. Pending insets are kept by
 * type bit and applied through the same subclass setters.
 */
package unnamed;

/**
 * Builds window insets one kind at a time. pendingInsets holds insets by type bit (index i is type
 * 1 << i) that build applies before it builds.
 */
public abstract class InsetsBuilderBase {
    public final InsetsCompat source;
    public InsetsValues[] pendingInsets;

    public InsetsBuilderBase() {
        // A builder made this way has no source insets to start from.
        this(null);
    }

    public InsetsBuilderBase(InsetsCompat source) {
        this.source = source;
    }

    public abstract void setStableInsets(InsetsValues insetsValues);

    public abstract void setMandatorySystemGestureInsets(InsetsValues insetsValues);

    public abstract void setSystemGestureInsets(InsetsValues insetsValues);

    public abstract void setSystemWindowInsets(InsetsValues insetsValues);

    public abstract void setTappableElementInsets(InsetsValues insetsValues);

    public abstract InsetsCompat build();

    // Types 16, 32 and 64: system gestures, mandatory system gestures, tappable elements.
    public void applyPendingInsets() {
        InsetsValues[] pending = this.pendingInsets;
        // With nothing pending there is nothing to apply.
        if (pending == null) return;
        // Index 4 is type 1 << 4 = 16. The length checks let a shorter array skip the types it
        // does not reach, null slots stay unset, and only these three kinds are applied here.
        if (pending.length > 4 && pending[4] != null) setSystemGestureInsets(pending[4]);
        if (pending.length > 5 && pending[5] != null) setMandatorySystemGestureInsets(pending[5]);
        if (pending.length > 6 && pending[6] != null) setTappableElementInsets(pending[6]);
    }
}
