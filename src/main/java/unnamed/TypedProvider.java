/*
 * Implementations report a Class through getType; the interface requires nothing else.
 */
package unnamed;

public interface TypedProvider {
    Class getType();
}
