/*
 * A thin LruCache with keys and values of any type, where each entry counts as one unit of size.
 */
package unnamed;

import android.util.LruCache;

/**
 * Keeps at most maxSize entries, dropping the least recently used.
 */
public class BoundedCache extends LruCache<Object, Object> {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
