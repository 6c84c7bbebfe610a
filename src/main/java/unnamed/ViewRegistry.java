/*
 * Shared static map with weakly held keys, kept on an abstract holder class; entries vanish once
 * their key object is collected.
 */
package unnamed;

import java.util.WeakHashMap;

/**
 * State kept per view, weakly, so a view can still be collected.
 */
public abstract class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
