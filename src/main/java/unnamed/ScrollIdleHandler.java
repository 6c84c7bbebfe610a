/*
 * Callback called once a list stops scrolling and comes to rest.
 */
package unnamed;

/** Told when a list comes to rest after scrolling. */
public interface ScrollIdleHandler {
    void onScrollFinished();
}
