/*
 * A Runnable that picks its work by kind: kind 4 refreshes a clear-text icon, and every other kind
 * counts a book's units and answers.
 */
package unnamed;

import com.belvonex.bookee.BookActivity;
import com.belvonex.bookee.R;

import java.util.ArrayList;

/**
 * Work handed to a thread or a view; kind 2 (off the main thread, for a BookActivity) opens the
 * book and counts each unit's questions and right answers, then posts the unit list (UiTask kind 0).
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // A clear-text end icon shows while its field has text and focus.
                ClearTextEndIconDelegate d = (ClearTextEndIconDelegate) target;
                d.animateIconVisibility(d.isTextAndFocused());
                return;
            }
            default: {
                BookActivity activity = (BookActivity) target;
                String error = null;
                ArrayList<Object[]> rows = new ArrayList<>();
                try {
                    // A failure partway through keeps the rows gathered so far, and they are
                    // posted together with the error.
                    BookArchive archive = BookLibrary.getInstance(activity).unlockBook(activity.book_id);
                    for (Object o : archive.units) {
                        UnitInfo info = (UnitInfo) o;
                        // Each unit is loaded in full just to count its questions.
                        int total = archive.loadUnit(info.id).countQuestions();
                        int done = 0;
                        // Right answers are counted per unit key book_id/unit_id; item keys ending
                        // in #conf are left out.
                        try (android.database.Cursor c = LearnerDatabase.getInstance(activity).getReadableDatabase().rawQuery(
                                "SELECT COUNT(*) FROM answers WHERE unit_key=? AND ok=1 AND item_key NOT LIKE '%#conf'",
                                new String[]{activity.book_id + "/" + info.id})) {
                            if (c.moveToFirst()) done = c.getInt(0);
                        }
                        // Each row is {UnitInfo, total, done}, with the counts as boxed Integers.
                        rows.add(new Object[]{info, total, done});
                    }
                } catch (KeyMissingException e) {
                    // A missing key shows the licence message; this catch comes before the general
                    // Exception catch, so it is matched first.
                    error = Strings.get(R.string.no_license);
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null".
                    error = Strings.format(R.string.open_failed_x, String.valueOf(e.getMessage()));
                }
                // The post happens on both success and failure, so the screen always gets exactly
                // one UiTask carrying an error or rows.
                activity.mainHandler.post(new UiTask(activity, error, rows, 0));
            }
        }
    }
}
