/*
 * Opens one of two screens for a book row, chosen by the kind given when the listener is made.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvonex.bookee.BookActivity;
import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MainActivity;

/** A tap on a book's row: kind 0 (the library) opens the book's page, kind 1 (the tests) the exam. */
public final class BookClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Book book;
    public final int kind;

    public BookClickListener(MainActivity activity, Book book, int kind) {
        this.activity = activity;
        this.book = book;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 opens BookActivity with the id under "book"; any other kind opens ExamActivity
        // with the same id under "exam".
        activity.startActivity(kind == 0
            ? new Intent(activity, BookActivity.class).putExtra("book", book.id)
            : new Intent(activity, ExamActivity.class).putExtra("exam", book.id));
    }
}
