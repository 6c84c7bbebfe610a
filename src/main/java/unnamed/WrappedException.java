/*
 * Unchecked exception that carries a message and a cause.
 */
package unnamed;

public final class WrappedException extends RuntimeException
{
    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
