/*
 * Callback that receives a book id once its licence is granted.
 */
package unnamed;

/** Told the book id when the book server has granted a licence. */
public interface ResultCallback {
    void onResult(String bookId);
}
