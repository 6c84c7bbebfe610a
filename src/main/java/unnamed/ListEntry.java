/*
 * Mutable record pairing a fragment with its current and its target view visibility.
 */
package unnamed;

/**
 * One pending change of a fragment's view: the state to apply now and the state it ends in.
 */
public class ListEntry {
    public BaseFragment host;
    public int state;
    public int finalState;
}
