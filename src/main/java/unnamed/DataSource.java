/*
 * Positioned reads, so a caller can fetch any byte range without streaming from the start.
 */
package unnamed;

import java.io.IOException;

/** Random-access reads of a book's decrypted data. */
public interface DataSource {
    /** Reads up to len bytes at offset into buf; returns the count, 0 at or past the end. */
    int read(long offset, byte[] buf, int len) throws IOException;

    void close();
}
