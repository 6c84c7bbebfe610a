/*
 * A Runnable that performs one deferred action on an activity, chosen by kind. Kind 0 clears an
 * exam answer and shows the question again; any other kind scrolls a reader and refreshes its
 * highlights. host must be the matching activity type, or run fails with a ClassCastException at
 * the cast.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.ReaderActivity;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public final class ActivityTask implements Runnable {
    /** The kind of task to be performed. */
    public final int kind;
    /** The activity this task runs on. */
    public final BaseActivity host;
    /** Task-specific value: the answers array or an anchor id. */
    public final Object payload;
    /** Answer index or scroll offset. */
    public final int position;

    public ActivityTask(BaseActivity host, Object payload, int position, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                JSONArray answers = (JSONArray) payload;
                ExamActivity exam = (ExamActivity) host;
                try {
                    // Sets the answer at position to -1. A JSONException, such as one for a
                    // negative position, is ignored, and the question is still shown.
                    answers.put(position, -1);
                } catch (Exception e) {
                }
                exam.showQuestion();
                break;
            default:
                ReaderActivity reader = (ReaderActivity) host;
                String anchorId = (String) payload;
                LinkedHashMap views;
                // A known anchor takes precedence over position. With no anchor and a position of
                // 0 or less, the scroll stays where it is.
                if (anchorId != null && (views = reader.otherViews).get(anchorId) != null) {
                    View ov = (View) views.get(anchorId);
                    reader.scrollView.scrollTo(0, reader.offsetTop(ov));
                } else if (position > 0) {
                    reader.scrollView.scrollTo(0, position);
                } else {
                    int[] styles = ReaderActivity.themeStyles;
                }
                reader.refreshHighlights();
                break;
         }
     }
}
