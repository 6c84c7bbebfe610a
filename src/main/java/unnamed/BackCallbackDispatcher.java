/*
 * Holds a volatile back callback plus a copy-on-write set of callbacks.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class BackCallbackDispatcher {
    public volatile androidx.activity.a backCallback;
    public final CopyOnWriteArraySet callbacks = new CopyOnWriteArraySet<>();
}
