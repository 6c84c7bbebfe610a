/*
 * A flag, with the lock object that guards its reads and writes.
 */
package unnamed;

/** Whether the screen reported that it is fully drawn; read and set under the lock. */
public final class DrawnReporter {
    public final Object lock = new Object();
    public boolean reported;
}
