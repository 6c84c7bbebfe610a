/*
 * Tears down every cached ClearableParent in insertion order. For each one it closes the Closeable
 * values in its keyed map, then the non-null entries of its closeable set, and then calls
 * onCleared. When every entry is done, the cache is emptied. Each collection is locked while it is
 * walked, so other code holding the same lock cannot change it mid-iteration.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableCache {
    /**
     * Only the values are read and keys are never consulted, so each value must be a
     * ClearableParent or the cast in closeAll fails.
     */
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void closeAll() {
        Iterator i = this.entries.values().iterator();

        while (i.hasNext()) {
            ClearableParent e = (ClearableParent) i.next();
            if (e.keyedValues != null) {
                HashMap map = e.keyedValues;
                synchronized (map) {
                    Iterator valueIterator = e.keyedValues.values().iterator();

                    while (true) {
                        if (!valueIterator.hasNext()) {
                            break;
                        }

                        Object value = valueIterator.next();
                        if (value instanceof Closeable) {
                            try {
                                ((Closeable) value).close();
                            } catch (IOException ex) {
                                // An IOException from any close stops the whole sweep at once:
                                // later resources, onCleared and the final clear are skipped, and
                                // the cause is rethrown unchecked.
                                RuntimeException wrapped = new RuntimeException((ex));
                                throw wrapped;
                            }
                        }
                    }
                }
            }

            if (e.closeables != null) {
                LinkedHashSet set = e.closeables;
                synchronized (set) {
                    Iterator closeableIterator = e.closeables.iterator();

                    while (true) {
                        if (!closeableIterator.hasNext()) {
                            break;
                        }

                        Closeable closeable = (Closeable) closeableIterator.next();
                        if (closeable != null) {
                            try {
                                closeable.close();
                            } catch (IOException ex) {
                                RuntimeException wrapped = new RuntimeException((ex));
                                throw wrapped;
                            }
                        }
                    }
                }
            }

            e.onCleared();
        }

        this.entries.clear();
    }
}
