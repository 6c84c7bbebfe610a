/*
 * Single-method factory; implementations return the value, typed only as Object.
 */
package unnamed;

/**
 * Makes the value of a lazy holder.
 */
public interface Producer {
    Object produce();
}
