/*
 * Declares a single abstract hook through which subclasses handle each Event.
 */
package unnamed;

public abstract class EventHandler {
    public abstract void dispatch(Event event);
}
