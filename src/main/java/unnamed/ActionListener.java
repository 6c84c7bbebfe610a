/*
 * Runnables that dialogs and animations schedule. run casts host and payload according to kind, so
 * each kind must be built with the matching types, and an unknown kind does nothing. Deletions go
 * straight to the hosting activity's writable database, and the activity then redraws its list.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.ReaderActivity;
import com.belvonex.bookee.ReviewActivity;

/** An action run later (a dialog button, an animation's end), chosen by kind. */
public final class ActionListener implements Runnable {
    public final Object host;
    public final Object payload;
    public final int kind;

    public ActionListener(Object host, Object payload, int kind) {
        this.host = host;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // A past attempt is deleted; the intro lists the others.
                ExamActivity exam = (ExamActivity) host;
                // The id becomes a string for the where-argument. The intro is shown afterwards,
                // so it no longer lists the deleted attempt.
                exam.database.getWritableDatabase().delete("exam_attempts", "id=?", new String[]{"" + ((Attempt) payload).id});
                exam.showIntro();
                return;
            }
            case 6:
                // The radial menu has closed: it leaves the reader's root.
                ((ReaderActivity) host).root.removeView((View) payload);
                return;
            case 10:
                // A selection handle has faded out: it leaves the overlay.
                ((TextSelectionHandles) host).container.removeView((View) payload);
                return;
            case 9: {
                // A word leaves the list, with its review schedule (its ref is book|word).
                ReviewActivity review = (ReviewActivity) host;
                String[] word = (String[]) payload;
                review.database.getWritableDatabase().delete("vocab", "book=? AND word=?", new String[]{word[0], word[1]});
                // The schedule's ref is rebuilt as book|word, so book b1 and word cat give b1|cat.
                // It must match how the srs rows were written, or the schedule stays behind.
                review.database.getWritableDatabase().delete("srs", "kind=? AND ref=?", new String[]{"vocab", word[0] + "|" + word[1]});
                review.showBookWords();
                return;
            }
        }
    }
}
