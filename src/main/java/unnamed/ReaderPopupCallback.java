/*
 * Turns the reader's radial menu events into actions at a text position. A click or drop
 * highlights, opens the note editor or saves a bookmark, depending on the choice's key. A drag
 * moves the word highlight, and dismissal hides the sheet.
 */
package unnamed;

import android.view.Menu;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

/**
 * The reader's answer to its radial menu (a word's choices, the bookmark colours) and the menu of
 * its text selection.
 */
public final class ReaderPopupCallback implements PopupCallback {
    public final ReaderActivity activity;

    public ReaderPopupCallback(ReaderActivity activity) {
        this.activity = activity;
    }

    /** The selection's actions, by the ids SelectionCallback runs. */
    public void populateMenu(TextSelectionHandles handles, Menu menu) {
        menu.add(0, 1, 0, Strings.get(R.string.show_meaning));
        menu.add(0, 2, 0, Strings.get(R.string.highlight));
        menu.add(0, 3, 0, Strings.get(R.string.add_note));
        menu.add(0, 4, 0, Strings.get(R.string.sel_bookmark));
        menu.add(0, 5, 0, Strings.get(R.string.sel_copy));
        menu.add(0, 6, 0, Strings.get(R.string.my_words));
        menu.add(0, 7, 0, Strings.get(R.string.sel_speak));
    }

    @Override
    public void onDragMoved(BookmarkOption option, float x, float y) {
        // The word under the drop point is highlighted while the choice is dragged.
        activity.updateHighlight(x, y);
    }

    @Override
    public void onItemClicked(BookmarkOption option) {
        // The position recorded at the tap or drop comes first; without one, the reader's current
        // position is used.
        TextPosition at = activity.pendingPosition != null ? activity.pendingPosition : activity.currentPosition();
        activity.hideSheet();
        if ("hl".equals(option.key)) {
            ParagraphView paragraph = activity.paragraphs.get(at.anchor);
            // An unknown anchor or an empty range does nothing beyond hiding the sheet.
            if (paragraph == null || at.end <= at.start) return;
            activity.selectionParagraph = paragraph;
            // A highlight opens a text selection over the range and remembers its paragraph.
            activity.selection.show(paragraph.view, at.start, at.end);
        } else if ("note".equals(option.key)) {
            activity.showNoteEditor(at, null);
        } else {
            // Every other key, such as bm_green or bm_orange, is saved as a bookmark of that kind.
            ReaderActivity.saveBookmark(activity, at, option.key);
        }
    }

    @Override
    public void onDropped(RadialMenuView menu, BookmarkOption option, float x, float y) {
        // A drop finds the position again at the drop point, then acts like a click there.
        activity.pendingPosition = ReaderActivity.findPositionAt(activity, x, y);
        onItemClicked(option);
    }

    @Override
    public void onDismiss() {
        activity.hideSheet();
    }
}
