/*
 * A BoundedCache subclass that adds nothing; its capacity counts entries, not bytes.
 */
package unnamed;

/**
 * The shared color filters, by color and mode.
 */
public class ColorFilterCache extends BoundedCache {
    public ColorFilterCache(int maxSize) {
        super(maxSize);
    }
}
