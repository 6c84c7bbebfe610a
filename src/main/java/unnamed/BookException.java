/*
 * Because it is an IOException, it is caught wherever network failures are, with the server's text
 * as its message.
 */
package unnamed;

import java.io.IOException;

/** The book server's refusal, with its "error" text as the message. */
public final class BookException extends IOException {
    public BookException(String message) {
        super(message);
    }
}
