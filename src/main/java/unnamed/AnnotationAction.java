/*
 * Runs one button of a mark's dialog against the reader. It either builds a text position from the
 * mark for a new note, scrolls to the mark, reopens the note editor, or deletes the mark and
 * refreshes the highlights.
 */
package unnamed;

import com.belvonex.bookee.ReaderActivity;

/**
 * A button of a mark's dialog, by kind: 0 and 2 delete the mark (a highlight or bookmark, a note),
 * 1 adds a note on its text, 3 goes to its text, 4 edits the note.
 */
public final class AnnotationAction implements Runnable {
    public final ReaderActivity activity;
    public final Annotation mark;
    public final int kind;

    public AnnotationAction(ReaderActivity activity, Annotation mark, int kind) {
        this.activity = activity;
        this.mark = mark;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // The note editor gets the mark's anchor, range and quote but no existing mark, so
                // it starts a new note on the same text.
                TextPosition at = new TextPosition();
                at.anchor = mark.anchor;
                at.start = mark.start;
                at.end = mark.end;
                at.text = mark.quote;
                activity.showNoteEditor(at, null);
                return;
            }
            case 3: {
                int y = activity.offsetOf(mark.anchor, mark.start);
                // A negative offset scrolls nothing. Otherwise the text lands a quarter of the
                // view down: offset 1000 in an 800-high view scrolls to 800, and the result is
                // clamped at 0.
                if (y >= 0) activity.scrollView.smoothScrollTo(0, Math.max(0, y - activity.scrollView.getHeight() / 4));
                return;
            }
            case 4:
                activity.showNoteEditor(null, mark);
                return;
            default:
                // Kinds 0, 2 and any unlisted kind all delete the mark, then the highlights are
                // redrawn without it.
                activity.db.deleteMark(mark.id);
                activity.refreshHighlights();
        }
    }
}
