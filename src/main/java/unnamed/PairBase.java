package unnamed;

/**
 * Marks a pair of values.
 */
public interface PairBase {
}
