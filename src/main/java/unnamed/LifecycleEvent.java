/*
 * Lifecycle steps reported through Lifecycle.handleEvent; ON_STOP is the only one.
 */
package unnamed;

/** A step of a screen's life that its parts are told of. */
public enum LifecycleEvent {
    ON_STOP
}
