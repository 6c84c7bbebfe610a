/*
 * Checks the reader's word menu and the marks it creates: highlights, bookmarks and notes, the
 * marks list and the margin strip, and copying and speaking a selection. Native graphics mode
 * gives real text layouts, which tapWord needs to turn a character offset into touch coordinates;
 * choose() then presses a RadialMenuView item by key at its drawn position. Books are installed
 * and opened through a ReaderActivityTest instance, and tests work on paragraphs r1#p0 and r1#p1
 * of its UNIT1, with river() giving where the first "river" starts.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.Annotation;
import unnamed.BookmarkOption;
import unnamed.HighlightSpan;
import unnamed.LearnerDatabase;
import unnamed.ParagraphView;
import unnamed.RadialMenuView;
import unnamed.SelectionCallback;
import unnamed.Strings;
import unnamed.TestBooks;
import unnamed.TtsManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMarksTest {
    /**
     * Borrowed for its install, open and start helpers, so these tests use the same book and
     * lifecycle.
     */
    final ReaderActivityTest reader = new ReaderActivityTest();

    ReaderActivity open() throws Exception {
        return reader.open("rb", "u1", true, null);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are equal; each event is dispatched alone.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Taps the paragraph's word that starts at offset, as a finger would. */
    static void tapWord(ParagraphView p, int offset) {
        Layout l = p.view.getLayout();
        int line = l.getLineForOffset(offset);
        // x is the offset's horizontal place plus the left padding plus 3 px, so the touch falls
        // inside the word's first letter rather than on its edge; y is the middle of that line
        // plus the top padding.
        float x = l.getPrimaryHorizontal(offset) + p.view.getTotalPaddingLeft() + 3;
        float y = (l.getLineTop(line) + l.getLineBottom(line)) / 2f + p.view.getTotalPaddingTop();
        touch(p.view, MotionEvent.ACTION_DOWN, x, y);
        touch(p.view, MotionEvent.ACTION_UP, x, y);
        // Idling runs the handlers the tap posted, so the menu is open when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the open radial menu's choice with this key. */
    static void choose(ReaderActivity a, String key) {
        RadialMenuView menu = a.sheet;
        for (int i = 0; i < menu.items.size(); i++)
            if (((BookmarkOption) menu.items.get(i)).key.equals(key)) {
                // The choice's stored position, indexed like items; if no key matches, nothing is
                // touched.
                float[] at = (float[]) menu.positions.get(i);
                touch(menu, MotionEvent.ACTION_DOWN, at[0], at[1]);
                touch(menu, MotionEvent.ACTION_UP, at[0], at[1]);
            }
        // One second of looper time lets the menu finish acting on the choice before the test goes
        // on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static ParagraphView para(ReaderActivity a) {
        return a.paragraphs.get("r1#p0");
    }

    static int river(ReaderActivity a) {
        // The first "river" in "3  The river (river), runs." is the plain word, after the number
        // prefix.
        return para(a).view.getText().toString().indexOf("river");
    }

    @Test
    public void tapOnAWordOpensTheMenuWithTheWordHighlighted() throws Exception {
        ReaderActivity a = open();
        tapWord(para(a), river(a));
        assertNotNull(a.sheet);
        // A tap on a word offers four choices.
        assertEquals(4, a.sheet.items.size());
        Spanned text = (Spanned) para(a).view.getText();
        BackgroundColorSpan[] lit = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, lit.length);
        // Exactly one background span is lit, and it covers just the tapped word.
        assertEquals("river", text.subSequence(text.getSpanStart(lit[0]), text.getSpanEnd(lit[0])).toString());
        // Back closes the open menu and clears its highlight instead of leaving the reader.
        a.onBackPressed();
        assertNull(a.sheet);
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        assertFalse(a.isFinishing());
    }

    @Test
    public void selectionIsHighlightedCopiedAndSpoken() throws Exception {
        ReaderActivity a = open();
        tapWord(para(a), river(a));
        choose(a, "hl");
        // Choosing "hl" starts a selection at the tapped word.
        assertEquals(river(a), a.selection.selectionStart);
        SelectionCallback actions = new SelectionCallback(a.selection);
        // Action 5 copies the selection, 7 speaks it and 2 keeps it as a highlight.
        actions.onActionItemClicked(null, new RoboMenuItem(5));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(ClipboardManager.class);
        assertEquals("river", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tapWord(para(a), river(a));
        choose(a, "hl");
        TtsManager tts = TtsManager.getInstance(a);
        // The engine's init is reported as successful by hand, so the speak request is carried
        // out.
        shadowOf(tts.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        new SelectionCallback(a.selection).onActionItemClicked(null, new RoboMenuItem(7));
        assertEquals("river", shadowOf(tts.tts).getLastSpokenText());
        new SelectionCallback(a.selection).onActionItemClicked(null, new RoboMenuItem(2));
        assertEquals("hl", ((Annotation) a.annotations.get(0)).kind);
        // A fresh reader reloads the saved highlight from the database and shows it as a
        // HighlightSpan at the same offset.
        a = reader.start("rb", "u1", null).get();
        Spanned text = (Spanned) para(a).view.getText();
        HighlightSpan[] spans = text.getSpans(0, text.length(), HighlightSpan.class);
        assertEquals(1, spans.length);
        assertEquals(river(a), text.getSpanStart(spans[0]));
    }

    @Test
    public void bookmarkIsStoredShownOnTheStripAndItsMarkerScrollsThere() throws Exception {
        ReaderActivity a = open();
        ParagraphView last = a.paragraphs.get("r1#p1");
        // Offset 3 in "In short: water." is the start of "short".
        tapWord(last, 3);
        choose(a, "bm_orange");
        assertEquals(Strings.get(R.string.bm_added), ShadowToast.getTextOfLatestToast());
        assertEquals("bm_orange", ((Annotation) LearnerDatabase.getInstance(a).loadMarks("rb", "u1").get(0)).kind);
        assertEquals(1, a.marginStrip.markers.size());
        unnamed.MarkerEntry marker = (unnamed.MarkerEntry) a.marginStrip.markers.get(0);
        // The marker's content offset is scaled to the strip: y = position / content height ×
        // strip height; a marker at 500 in 2000 px of content on an 800 px strip is touched at
        // 200.
        float y = marker.position / a.contentLayout.getHeight() * a.marginStrip.getHeight();
        touch(a.marginStrip, MotionEvent.ACTION_DOWN, 5, y);
        ReaderActivityTest.settle(a);
        // The scroll puts the marker a quarter of the visible height below the top, and never
        // above 0.
        assertEquals(Math.max(0, (int) marker.position - a.scrollView.getHeight() / 4), a.scrollView.getScrollY());
    }

    @Test
    public void noteIsAddedEditedAndDeletedButNeverEmpty() throws Exception {
        ReaderActivity a = open();
        tapWord(para(a), river(a));
        choose(a, "note");
        // Saving with an empty note stores nothing.
        TestBooks.findText(ReaderActivityTest.dialog().buttons, Strings.get(R.string.save)).performClick();
        assertTrue(LearnerDatabase.getInstance(a).loadMarks("rb", "u1").isEmpty());
        tapWord(para(a), river(a));
        choose(a, "note");
        ((EditText) ReaderActivityTest.dialog().content.getChildAt(1)).setText("Long river");
        TestBooks.findText(ReaderActivityTest.dialog().buttons, Strings.get(R.string.save)).performClick();
        Annotation note = (Annotation) LearnerDatabase.getInstance(a).loadMarks("rb", "u1").get(0);
        assertEquals("Long river", note.note);
        // Opening a saved note gives a dialog with edit and, among its start buttons, delete.
        a.showAnnotationMenu(note);
        TestBooks.findText(ReaderActivityTest.dialog().buttons, Strings.get(R.string.edit)).performClick();
        EditText edit = (EditText) ReaderActivityTest.dialog().content.getChildAt(1);
        edit.setText("Longest river");
        TestBooks.findText(ReaderActivityTest.dialog().buttons, Strings.get(R.string.save)).performClick();
        assertEquals("Longest river", ((Annotation) LearnerDatabase.getInstance(a).loadMarks("rb", "u1").get(0)).note);
        a.showAnnotationMenu((Annotation) a.annotations.get(0));
        TestBooks.findText(ReaderActivityTest.dialog().startButtons, Strings.get(R.string.delete)).performClick();
        assertTrue(LearnerDatabase.getInstance(a).loadMarks("rb", "u1").isEmpty());
    }

    @Test
    public void marksListGoesToAMarkAndRemovesIt() throws Exception {
        ReaderActivity a = open();
        ParagraphView last = a.paragraphs.get("r1#p1");
        tapWord(last, 3);
        choose(a, "bm_green");
        // Added straight to the database in another unit; its anchor "k1#p0" should lead to block
        // k1.
        LearnerDatabase.getInstance(a).addMark("rb", "u2", "hl", "k1#p0", 0, 4, "Land", null);
        ReaderActivityTest.menu(a, 6);
        ((TextView) ReaderActivityTest.dialog().content.getChildAt(1)).performClick();
        android.content.Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals("u2", other.getStringExtra("unit"));
        assertEquals("k1", other.getStringExtra("block"));
        ReaderActivityTest.menu(a, 6);
        TextView row = (TextView) ReaderActivityTest.dialog().content.getChildAt(0);
        assertTrue(row.getText().toString().startsWith(Strings.get(R.string.bm_green)));
        // A bookmark row starts with its colour's name and quotes the marked text.
        assertTrue(row.getText().toString().contains("short:"));
        row.performClick();
        TestBooks.findText(ReaderActivityTest.dialog().startButtons, Strings.get(R.string.delete)).performClick();
        assertTrue(a.annotations.isEmpty());
        // Deleting removes the mark from both the list in memory and the strip.
        assertTrue(a.marginStrip.markers.isEmpty());
    }

    @Test
    public void priorityRuleStillWritesTheMarkAndSaysSo() throws Exception {
        ReaderActivity a = open();
        int r = river(a);
        // A note over the first two letters of "river" overlaps the word about to be bookmarked.
        LearnerDatabase.getInstance(a).addMark("rb", "u1", "note", "r1#p0", r, r + 2, "ri", "n");
        tapWord(para(a), r);
        choose(a, "bm_green");
        // A merge result of 1 goes with the prio_partial toast, and both marks are still stored.
        assertEquals(1, LearnerDatabase.getInstance(a).mergeResult);
        assertEquals(Strings.get(R.string.prio_partial), ShadowToast.getTextOfLatestToast());
        assertEquals(2, LearnerDatabase.getInstance(a).loadMarks("rb", "u1").size());
    }
}
