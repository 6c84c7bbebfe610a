/*
 * onLongClick shows a details dialog whose delete button calls run on this same object. run
 * removes the book and shows again the tab it came from.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;

/**
 * A long press on a book's row (kind 0 the library, kind 1 the tests) offers the book's details
 * and deleting it.
 */
public final class BookLongClickListener implements View.OnLongClickListener, Runnable {
    public final MainActivity activity;
    public final Book book;
    public final int kind;

    public BookLongClickListener(MainActivity activity, Book book, int kind) {
        this.activity = activity;
        this.book = book;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(book.title);
        StringBuilder details = new StringBuilder();
        // Version and file size are formatted here; the other lines come straight from the header.
        for (String line : new String[]{book.author, book.publisher, book.categories, book.summary,
                Strings.format(R.string.m_version, ResourceUtil.numberText(book.version)),
                ResourceUtil.formatSize(book.file.length())}) {
            // Empty lines are skipped, and newlines go only between kept lines. For example, an
            // empty publisher leaves the author directly above the categories.
            if (!line.isEmpty()) details.append(details.length() > 0 ? "\n" : "").append(line);
        }
        dialog.setMessage(details);
        dialog.setNegativeButton(Strings.get(R.string.close), null);
        dialog.setPositiveButton(Strings.get(R.string.delete), this);
        dialog.show();
        // True marks the long press as handled, so no click follows it.
        return true;
    }

    /** Delete: the book's file and cover go; its licence stays, for a book imported again. */
    @Override
    public void run() {
        activity.store.bookFile(book.id).delete();
        CoverCache.removeCover(activity, book.id);
        // Kind 0 returns to the library tab, and any other kind to the tests tab.
        activity.showTab(kind == 0 ? "library" : "tests");
    }
}
