package unnamed;

/**
 * Something a layout pass resolves: a run, an anchor or a size.
 */
public interface Resolvable {
}
