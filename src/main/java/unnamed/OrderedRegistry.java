package unnamed;

import java.util.LinkedHashMap;

/**
 * Keeps its entries in a LinkedHashMap so they stay in insertion order.
 */
public abstract class OrderedRegistry {
    /**
     * The field is final, but the map itself is public and mutable.
     */
    public final LinkedHashMap entries = new LinkedHashMap<>();
}
