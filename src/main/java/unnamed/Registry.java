/*
 * Keeps saved-state sources by key in the order they were registered; registering a key again
 * replaces its source but keeps the key in its first position.
 */
package unnamed;

import java.util.LinkedHashMap;

/** The sources of saved state, each under its key. */
public final class Registry {
    public final LinkedHashMap<String, BundleSource> sources = new LinkedHashMap<>();

    public void register(String key, BundleSource source) {
        sources.put(key, source);
    }
}
