package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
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

/**
 * Floating action-mode callback that fills the menu from the host and runs reader actions on the
 * current selection.
 */
public final class SelectionCallback extends ActionMode.Callback2 {
    public final TextSelectionHandles host;

    public SelectionCallback(TextSelectionHandles host2) {
        this.host = host2;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.host.callback.populateMenu(this.host, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Cleared before refilling, otherwise each prepare pass would append duplicate items.
        menu.clear();
        this.host.callback.populateMenu(this.host, menu);
        return true;
    }

    /**
     * Item ids 1–7 select the action. With no pending paragraph nothing runs, but the handles are
     * still hidden.
     */
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ReaderActivity b = this.host.callback.activity;
        ParagraphView v = b.selectionParagraph;
        if (v != null) {
            b.pendingOffset = this.host.selectionStart;
            b.pendingIndex = this.host.selectionEnd;
            // subSequence throws if start exceeds end or either lies outside the text.
            String selected = v.view.getText().subSequence(b.pendingOffset, b.pendingIndex).toString();
            TextPosition pos = new TextPosition();
            pos.anchor = v.id;
            pos.start = b.pendingOffset;
            pos.end = b.pendingIndex;
            pos.text = selected;
            switch (item.getItemId()) {
                case 1:
                    String sentence = ReaderActivity.wordAt(b, v, b.pendingOffset);
                    b.clearSelection();
                    BackgroundExecutor.show(b, selected, sentence);
                    break;
                case 2:
                    b.db.addMark(b.bookId, b.unitId, "hl", v.id, b.pendingOffset, b.pendingIndex, selected, null);
                    b.isPriorityBlocked();
                    b.refreshHighlights();
                    // The confirmation toast appears only when the insert left result at 0.
                    if (b.db.mergeResult == 0) {
                        ViewUtils.showToast(b, Strings.get(R.string.hl_added));
                        break;
                    }
                    break;
                case 3:
                    b.clearSelection();
                    b.showNoteEditor(pos, null);
                    break;
                case 4:
                    TextView tv = v.view;
                    Layout layout = tv.getLayout();
                    int[] tvLoc = new int[2];
                    int[] rootLoc = new int[2];
                    tv.getLocationInWindow(tvLoc);
                    b.root.getLocationInWindow(rootLoc);
                    // Anchors at the middle of the selection's first line; the end offset is
                    // clipped to that line's end.
                    int line = layout.getLineForOffset(b.pendingOffset);
                    // Center of the selection on its first line, relative to the root view
                    float x = (layout.getPrimaryHorizontal(Math.min(b.pendingIndex, layout.getLineEnd(line))) + layout.getPrimaryHorizontal(b.pendingOffset)) / 2.0f + ((float) (tv.getTotalPaddingLeft() + (tvLoc[0] - rootLoc[0])));
                    float y = (layout.getLineBottom(line) + layout.getLineTop(line)) / 2.0f + ((float) (tv.getTotalPaddingTop() + (tvLoc[1] - rootLoc[1])));
                    b.clearSelection();
                    b.pendingPosition = pos;
                    ReaderActivity.showBookmarkPicker(b, x, y);
                    break;
                case 5:
                    ClipboardManager cm = (ClipboardManager) b.getSystemService("clipboard");
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("Bookee", selected));
                    }
                    ViewUtils.showToast(b, Strings.get(R.string.sel_copied));
                    break;
                case 6:
                    // Lowercased with Locale.US so the stored word does not depend on the device
                    // locale.
                    boolean added = b.db.addVocab(b.bookId, selected.toLowerCase(Locale.US), ReaderActivity.wordAt(b, v, b.pendingOffset), b.unitId);
                    ViewUtils.showToast(b, Strings.get(added ? R.string.added_vocab : R.string.already_vocab));
                    break;
                case 7:
                    TtsManager.getInstance(b).speak(selected, "sel");
                    // Returns before host.hide(), so the selection stays visible while speaking.
                    return true;
            }
        }
        this.host.hide();
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        TextSelectionHandles textSelectionHandles = this.host;
        // Only the current mode clears the reference; a stale mode's teardown leaves a newer one
        // alone. Handles stay up during a drag.
        if (textSelectionHandles.actionMode == mode) {
            textSelectionHandles.actionMode = null;
            if (!textSelectionHandles.dragging) {
                textSelectionHandles.hide();
            }
        }
    }

    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        if (this.host.textView == null || this.host.textView.getLayout() == null) {
            super.onGetContentRect(mode, view, outRect);
            return;
        }
        Layout layout = this.host.textView.getLayout();
        int startLine = layout.getLineForOffset(this.host.selectionStart);
        // End minus one keeps an end offset at the start of the next line from adding that line.
        // The max keeps it at least start for an empty selection.
        int endLine = layout.getLineForOffset(Math.max(this.host.selectionStart, this.host.selectionEnd - 1));
        int xOff = this.host.textView.getTotalPaddingLeft() - this.host.textView.getScrollX();
        int yOff = this.host.textView.getTotalPaddingTop() - this.host.textView.getScrollY();
        float left = layout.getPrimaryHorizontal(this.host.selectionStart);
        float right = layout.getPrimaryHorizontal(this.host.selectionEnd);
        // Across several lines the rectangle spans the widest left and right edges of all of them.
        if (startLine != endLine) {
            left = layout.getLineLeft(startLine);
            right = layout.getLineRight(startLine);
            for (int i = startLine + 1; i <= endLine; i++) {
                left = Math.min(left, layout.getLineLeft(i));
                right = Math.max(right, layout.getLineRight(i));
            }
        }
        // Min and max cover right-to-left text, where right can be less than left. The +1 keeps an
        // empty selection one pixel wide.
        outRect.set(((int) Math.min(left, right)) + xOff, layout.getLineTop(startLine) + yOff, ((int) Math.max(left, right)) + xOff + 1, layout.getLineBottom(endLine) + yOff);
    }
}
