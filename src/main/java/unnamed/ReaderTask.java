/*
 * Kind 1 does the slow loading on the calling thread and posts the result to the main handler;
 * every other kind only refreshes the highlights.
 */
package unnamed;

import android.widget.TextView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

/**
 * The reader's tasks, by kind: 1 opens the book and its unit off the main thread and hands them to
 * UiTask 7 (or shows why it could not); 0 and 2 repaint the marks once the page is laid out.
 */
public final class ReaderTask implements Runnable {
    public final ReaderActivity activity;
    public final int kind;

    public ReaderTask(ReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReaderActivity activity = this.activity;
        if (kind != 1) {
            activity.refreshHighlights();
            return;
        }
        String msg;
        try {
            BookArchive archive = BookLibrary.getInstance(activity).unlockBook(activity.bookId);
            Lesson lesson = archive.loadUnit(activity.unitId);
            // The UI work is posted to the main handler, and return skips the error path.
            activity.mainHandler.post(new UiTask(activity, archive, lesson, 7));
            return;
        } catch (KeyMissingException e) {
            msg = e.getMessage();
        } catch (Exception e) {
            msg = Strings.format(R.string.open_failed_x, e.getMessage());
        }
        // The placeholder line, still the page's only child, tells why.
        final String shown = msg;
        // The text is set through the main handler because views must not be changed from this
        // thread.
        activity.mainHandler.post(() -> ((TextView) activity.contentLayout.getChildAt(0)).setText(shown));
    }
}
