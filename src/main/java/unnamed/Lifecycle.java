/*
 * Records only the most recent lifecycle event a screen handled; each call overwrites the last.
 */
package unnamed;

/** A screen's place in its life: the last event it handled. */
public final class Lifecycle {
    public LifecycleEvent last;

    public void handleEvent(LifecycleEvent event) {
        last = event;
    }
}
