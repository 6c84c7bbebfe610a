/*
 * Drives the floating toolbar for a text selection in the reader. Menu items come from the host's
 * callback. A click copies the selection bounds into the reader, builds a TextPosition and runs
 * the chosen action. onGetContentRect tells the system where the selection sits so the toolbar can
 * be placed near it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.Locale;

public final class SelectionCallback extends ActionMode.Callback2 {
    public final TextSelectionHandles host;

    public SelectionCallback(TextSelectionHandles host) {
        this.host = host;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.host.callback.populateMenu(this.host, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Cleared first so that refilling does not duplicate the items added in
        // onCreateActionMode.
        menu.clear();
        this.host.callback.populateMenu(this.host, menu);
        return true;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ReaderActivity reader = this.host.callback.activity;
        ParagraphView paragraph = reader.selectionParagraph;
        if (paragraph != null) {
            // The actions below read the range from these reader fields, not from the host.
            reader.pendingOffset = this.host.selectionStart;
            reader.pendingIndex = this.host.selectionEnd;
            // Requires start not to be after end, since subSequence throws otherwise.
            String selected = paragraph.view.getText().subSequence(reader.pendingOffset, reader.pendingIndex).toString();
            TextPosition pos = new TextPosition();
            pos.anchor = paragraph.id;
            pos.start = reader.pendingOffset;
            pos.end = reader.pendingIndex;
            pos.text = selected;
            switch (item.getItemId()) {
                case 1:
                    // The sentence is looked up before clearSelection runs.
                    String sentence = ReaderActivity.sentenceAt(reader, paragraph, reader.pendingOffset);
                    reader.clearSelection();
                    BackgroundExecutor.show(reader, selected, sentence);
                    break;
                case 2:
                    // Stored with kind "hl" and no note, and the highlights are redrawn straight
                    // after.
                    reader.db.addMark(reader.bookId, reader.unitId, "hl", paragraph.id, reader.pendingOffset, reader.pendingIndex, selected, null);
                    reader.isPriorityBlocked();
                    reader.refreshHighlights();
                    if (reader.db.mergeResult == 0) {
                        ViewUtils.showToast(reader, Strings.get(R.string.hl_added));
                        break;
                    }
                    break;
                case 3:
                    reader.clearSelection();
                    reader.showNoteEditor(pos, null);
                    break;
                case 4:
                    TextView tv = paragraph.view;
                    Layout layout = tv.getLayout();
                    int[] tvLoc = new int[2];
                    int[] rootLoc = new int[2];
                    tv.getLocationInWindow(tvLoc);
                    reader.root.getLocationInWindow(rootLoc);
                    int line = layout.getLineForOffset(reader.pendingOffset);
                    // Center of the selection on its first line, relative to the root view
                    float x = (layout.getPrimaryHorizontal(Math.min(reader.pendingIndex, layout.getLineEnd(line))) + layout.getPrimaryHorizontal(reader.pendingOffset)) / 2.0f + ((float) (tv.getTotalPaddingLeft() + (tvLoc[0] - rootLoc[0])));
                    // y is the vertical middle of that same line, shifted into root coordinates
                    // the same way.
                    float y = (layout.getLineBottom(line) + layout.getLineTop(line)) / 2.0f + ((float) (tv.getTotalPaddingTop() + (tvLoc[1] - rootLoc[1])));
                    reader.clearSelection();
                    reader.pendingPosition = pos;
                    ReaderActivity.showBookmarkPicker(reader, x, y);
                    break;
                case 5:
                    ClipboardManager cm = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("Bookee", selected));
                    }
                    ViewUtils.showToast(reader, Strings.get(R.string.sel_copied));
                    break;
                case 6:
                    // The word is lowercased with Locale.US and stored with its sentence and unit;
                    // the toast reports whether it was new.
                    boolean added = reader.db.addVocab(reader.bookId, selected.toLowerCase(Locale.US), ReaderActivity.sentenceAt(reader, paragraph, reader.pendingOffset), reader.unitId);
                    ViewUtils.showToast(reader, Strings.get(added ? R.string.added_vocab : R.string.already_vocab));
                    break;
                case 7:
                    TtsManager.getInstance(reader).speak(selected, "sel");
                    // Returns before hide, so the selection stays on screen while it is spoken.
                    return true;
            }
        }
        // Reached after every other action, for unknown item ids, and when no paragraph is
        // selected.
        this.host.hide();
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        TextSelectionHandles textSelectionHandles = this.host;
        // Only the host's current mode is cleared, and while a handle is being dragged the handles
        // stay visible.
        if (textSelectionHandles.actionMode == mode) {
            textSelectionHandles.actionMode = null;
            if (!textSelectionHandles.dragging) {
                textSelectionHandles.hide();
            }
        }
    }

    /**
     * Reports the selection's box in view coordinates; without a text view or layout, the default
     * rect is used.
     */
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        if (this.host.textView == null || this.host.textView.getLayout() == null) {
            super.onGetContentRect(mode, view, outRect);
            return;
        }
        Layout layout = this.host.textView.getLayout();
        int startLine = layout.getLineForOffset(this.host.selectionStart);
        // Uses end - 1 so a selection ending exactly at a line start does not pull in that next
        // line, and the max keeps an empty selection on its start line.
        int endLine = layout.getLineForOffset(Math.max(this.host.selectionStart, this.host.selectionEnd - 1));
        int xOff = this.host.textView.getTotalPaddingLeft() - this.host.textView.getScrollX();
        int yOff = this.host.textView.getTotalPaddingTop() - this.host.textView.getScrollY();
        float left = layout.getPrimaryHorizontal(this.host.selectionStart);
        float right = layout.getPrimaryHorizontal(this.host.selectionEnd);
        // When the selection spans several lines, the horizontal bounds widen to the union of
        // every covered line's extents.
        if (startLine != endLine) {
            left = layout.getLineLeft(startLine);
            right = layout.getLineRight(startLine);
            for (int i = startLine + 1; i <= endLine; i++) {
                left = Math.min(left, layout.getLineLeft(i));
                right = Math.max(right, layout.getLineRight(i));
            }
        }
        // min and max order the edges for right-to-left text, and + 1 keeps the width positive
        // when start and end share an x. Example: both at x 50 with an offset of 8 give left 58
        // and right 59.
        outRect.set(((int) Math.min(left, right)) + xOff, layout.getLineTop(startLine) + yOff, ((int) Math.max(left, right)) + xOff + 1, layout.getLineBottom(endLine) + yOff);
    }
}
