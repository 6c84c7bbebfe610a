/*
 * Owns one BackStackManager, made with the host and never replaced.
 */
package unnamed;

/** What hosts a screen's parts: their manager. */
public final class FragmentHost {
    public final BackStackManager manager = new BackStackManager();
}
