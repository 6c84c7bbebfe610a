/*
 * A checked exception carrying only its message, so callers must catch or declare it.
 */
package unnamed;

/** A book has no licence with a content key on this device. */
public class KeyMissingException extends Exception {
    public KeyMissingException(String message) {
        super(message);
    }
}
