package unnamed;

/** Binding that always counts as active. */
public final class AlwaysEnabledDelegate extends ObserverBinding {
    public AlwaysEnabledDelegate(androidx.lifecycle.a inputLayout, DataObserver accessibilityDelegate) {
        super(inputLayout, accessibilityDelegate);
    }

    /**
     * Never deactivates, whatever the state of its owner.
     */
    @Override
    public boolean shouldStayActive() {
        return true;
    }
}
