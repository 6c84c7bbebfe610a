package unnamed;

/** An observer bound to the owner it observes for; it stays active while the owner lets it. */
public abstract class ObserverBinding {
    public final androidx.lifecycle.a owner;
    public final DataObserver observer;

    public ObserverBinding(androidx.lifecycle.a owner, DataObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    public abstract boolean shouldStayActive();
}
