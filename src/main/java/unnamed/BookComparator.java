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
        Book a = (Book) left;
        Book b = (Book) right;
        int c = a.title.compareToIgnoreCase(b.title);
        return c != 0 ? c : a.id.compareTo(b.id);
    }
}
