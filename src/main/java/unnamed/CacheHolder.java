/*
 * Holds an insertion-ordered map on top of ClearableParent.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CacheHolder extends ClearableParent {
    public final LinkedHashMap entries = new LinkedHashMap();
}
