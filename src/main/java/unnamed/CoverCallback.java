/*
 * A Runnable for BaseActivity screens whose three untyped slots mean different things for each
 * kind. Each branch casts them, so a kind must be built with matching objects, and every kind
 * other than 2 runs the cover branch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvonex.bookee.ReaderActivity;

/**
 * A screen's callback; kind picks it and what the three objects are. Kind 2 is the reader's note
 * editor saving (its input, the note being edited or null, the position of a new note): an empty
 * note is not saved. Kind 0 runs when a book page's cover fetch ends (the book, its ImageView, the
 * letter placeholder): it shows the fetched cover in place of the letter.
 */
public final class CoverCallback implements Runnable {
    public final BaseActivity activity;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CoverCallback(BaseActivity activity, Object first, Object second, Object third, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                ReaderActivity reader = (ReaderActivity) activity;
                // The text is trimmed, so a note made only of spaces counts as empty, and nothing
                // is saved or refreshed.
                String note = ((EditText) first).getText().toString().trim();
                if (note.isEmpty()) return;
                // A non-null second means an edit, which keeps the note's position; otherwise
                // third gives the anchor, range and text for a new mark of type note.
                if (second != null) {
                    reader.db.updateNote(((Annotation) second).id, note);
                } else {
                    TextPosition at = (TextPosition) third;
                    reader.db.addMark(reader.bookId, reader.unitId, "note", at.anchor, at.start, at.end, at.text, note);
                    // Called only after a new note is added, and its result is ignored.
                    reader.isPriorityBlocked();
                }
                // Highlights are drawn again after both an edit and a new note.
                reader.refreshHighlights();
                return;
            }
            default: {
                // The bitmap is read from CoverCache; when it is null, the letter placeholder
                // stays visible.
                Bitmap bitmap = CoverCache.cached(activity, (Book) first);
                if (bitmap == null) return;
                ((ImageView) second).setImageBitmap(bitmap);
                ((View) third).setVisibility(View.GONE);
            }
        }
    }
}
