/*
 * Passes its LiveData and observer to ObserverBinding unchanged; only the active check differs.
 */
package unnamed;

/** Binding that always counts as active. */
public final class AlwaysActiveBinding extends ObserverBinding {
    public AlwaysActiveBinding(androidx.lifecycle.LiveData liveData, DataObserver observer) {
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
