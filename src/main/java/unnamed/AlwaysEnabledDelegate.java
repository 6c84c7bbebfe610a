package unnamed;

/** Binding that always counts as active. */
public final class AlwaysEnabledDelegate extends ObserverBinding {
    public AlwaysEnabledDelegate(androidx.lifecycle.LiveData liveData, DataObserver observer) {
        super(liveData, observer);
    }

    /**
     * Never deactivates, whatever the state of its owner.
     */
    @Override
    public boolean shouldStayActive() {
        return true;
    }
}
