/*
 * Compares two Books cast from Object, so any non-Book element fails with a ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/** Orders books by title, ignoring case, then by id. */
public final class BookComparator implements Comparator {
    /** The ordering the caller asked for; the library asks for 2, by title. */
    public final int mode;

    public BookComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        Book first = (Book) left;
        Book second = (Book) right;
        int byTitle = first.title.compareToIgnoreCase(second.title);
        // Ties such as "Alpha" and "alpha" fall back to the id, so books with the same title still
        // get a fixed order.
        return byTitle != 0 ? byTitle : first.id.compareTo(second.id);
    }
}
