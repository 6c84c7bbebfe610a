/*
 * Shared static map with weakly held keys; an entry goes once its key is collected. The raw type
 * leaves keys and values untyped.
 */
package unnamed;

import java.util.WeakHashMap;

/** Per-view values kept only while their view lives. */
public final class ViewCache {
    public static final WeakHashMap sCache = new WeakHashMap();
}
