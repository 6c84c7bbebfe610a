/*
 * Handles a tap on a paragraph's text. It converts the tap point to root-window coordinates,
 * checks that a word lies under it and records the tapped position. It then opens the reader's
 * radial menu with highlight, note and two bookmark colours, which a ReaderPopupCallback handles.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.TextView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;

/**
 * A tap on a paragraph's word opens the radial menu there with the word's choices, the word
 * highlighted while it is open.
 */
public final class ParagraphTouchListener implements TapHandler {
    public final ReaderActivity activity;
    public final ParagraphView paragraph;

    public ParagraphTouchListener(ReaderActivity activity, ParagraphView paragraph) {
        this.activity = activity;
        this.paragraph = paragraph;
    }

    @Override
    public boolean onTap(TextView view, MotionEvent event) {
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        activity.root.getLocationInWindow(root);
        // The point in the root's coordinates, where the menu and the hit tests work.
        float x = event.getX() + at[0] - root[0];
        float y = event.getY() + at[1] - root[1];
        // The character offset is found in the view's own coordinates. A negative offset, or no
        // word at that offset, leaves the tap unhandled and returns false.
        int offset = ViewUtils.offsetAt(view, event.getX(), event.getY());
        if (offset < 0 || WordBoundaries.wordAt(view.getText(), offset) == null) return false;
        activity.clearSelection();
        // Kept so that a click on a choice acts on the tapped spot, not on the reader's current
        // position.
        activity.pendingPosition = ReaderActivity.findPositionAt(activity, x, y);
        ArrayList choices = new ArrayList();
        choices.add(new BookmarkOption("hl", Strings.get(R.string.highlight), 0, 0));
        choices.add(new BookmarkOption("note", Strings.get(R.string.add_note), 0, 0));
        // The bookmark choices carry an icon and an ARGB colour int; the text choices pass 0 for
        // both.
        choices.add(new BookmarkOption("bm_green", Strings.get(R.string.green), R.drawable.ic_bookmark, -13722033));
        choices.add(new BookmarkOption("bm_orange", Strings.get(R.string.orange), R.drawable.ic_bookmark, -1016045));
        activity.showPopup(x, y, choices, new ReaderPopupCallback(activity));
        // Highlights the word under the tap while the menu is open, as onDragMoved does when a
        // choice is dragged.
        activity.updateHighlight(x, y);
        return true;
    }
}
