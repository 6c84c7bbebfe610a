/*
 * Pairs a LiveData with its observer and leaves the keep-active decision to subclasses through
 * shouldStayActive.
 */
package unnamed;

/** An observer bound to the data it observes; it stays active while the binding lets it. */
public abstract class ObserverBinding {
    public final androidx.lifecycle.LiveData liveData;
    public final DataObserver observer;

    public ObserverBinding(androidx.lifecycle.LiveData liveData, DataObserver observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    /**
     * Each subclass answers this; the base class holds only the pair.
     */
    public abstract boolean shouldStayActive();
}
