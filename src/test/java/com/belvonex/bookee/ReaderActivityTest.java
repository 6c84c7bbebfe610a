/*
 * Opens ReaderActivity on small books installed through TestBooks and checks how each block type
 * renders, progress from answered questions, contents and go-to-page navigation, kept text size
 * and theme, saved reading position and the messages shown when opening fails. BOOK gives two
 * units with printed page ranges, and UNIT1 holds one block of each type plus one of an unknown
 * type. open() installs them and start() drives the lifecycle, polling until the background open
 * replaces the opening placeholder. The static helpers text, texts, dialog, menu and settle, and
 * the instance methods open and start, are also used by ReaderMarksTest and ReaderWordsTest.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AlertDialogBuilder;
import unnamed.LearnerDatabase;
import unnamed.ParagraphView;
import unnamed.Strings;
import unnamed.TestBooks;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {
    /**
     * Unit u1 covers printed pages 5 to 9 and u2 pages 10 to 12; go-to-page uses these ranges, so
     * page 8 stays in u1 and page 11 moves to u2.
     */
    static final String BOOK = "{\"id\":\"rb\",\"title\":\"Rivers\",\"units\":[{\"id\":\"u1\",\"title\":\"Water\",\"pages\":[5,9]},"
            + "{\"id\":\"u2\",\"title\":\"Land\",\"pages\":[10,12]}]}";
    /**
     * Block ids (h1, r1, i1, t1, v1, n1, s1, x1, e1) are the keys of paragraphs and otherViews; h1
     * and v1 carry printed pages 5 and 7; r1's first paragraph is numbered 3 and marks "river"
     * bold; x1's type is one the reader does not know; e1 has two questions, the total in the
     * progress label.
     */
    static final String UNIT1 = "{\"title\":\"Water\",\"number\":1,\"sections\":["
            + "{\"title\":\"Start\",\"blocks\":["
            + "{\"id\":\"h1\",\"type\":\"heading\",\"level\":1,\"text\":\"Big heading\",\"page\":5},"
            + "{\"id\":\"h3\",\"type\":\"heading\",\"level\":3,\"text\":\"Small heading\"},"
            + "{\"id\":\"r1\",\"type\":\"reading\",\"title\":\"The river\",\"source\":\"Atlas\",\"words\":350,\"image_caption\":\"A. Lens\","
            + "\"bold\":[\"river\"],\"paragraphs\":[{\"n\":3,\"sentences\":[\"The river (river), runs.\",\"It is long.\"]},"
            + "{\"summary\":true,\"sentences\":[\"In short: water.\"]}]},"
            + "{\"id\":\"i1\",\"type\":\"image\",\"src\":\"img/a.png\",\"caption\":\"A map\"},"
            + "{\"id\":\"t1\",\"type\":\"table\",\"rows\":[[\"Name\",\"Length\"],[\"Nile\",\"6650\"]]}]},"
            + "{\"title\":\"More\",\"blocks\":["
            + "{\"id\":\"v1\",\"type\":\"vocab\",\"items\":[{\"word\":\"delta\",\"def\":\"a river mouth\"}],\"page\":7},"
            + "{\"id\":\"n1\",\"type\":\"instruction\",\"text\":\"Read aloud.\"},"
            + "{\"id\":\"s1\",\"type\":\"skill\",\"title\":\"Skimming\",\"text\":\"Look fast.\"},"
            + "{\"id\":\"x1\",\"type\":\"hologram\",\"text\":\"Never shown\"},"
            + "{\"id\":\"e1\",\"type\":\"exercise\",\"items\":[{\"id\":\"q1\",\"kind\":\"tf\",\"q\":\"Water is wet.\",\"answer\":true},"
            + "{\"id\":\"q2\",\"kind\":\"tf\",\"q\":\"Rivers are dry.\",\"answer\":false}]}]}]}";

    ReaderActivity open(String book, String unit, boolean licensed, String block) throws Exception {
        // Unit u2 is installed with no sections, and media/a.png serves the image block i1.
        install(licensed, "book.json", BOOK, "units/u1.json", UNIT1, "units/u2.json", "{\"title\":\"Land\",\"sections\":[]}", "media/a.png", "PNG");
        return start(book, unit, block).get();
    }

    static void install(boolean licensed, String... files) throws Exception {
        TestBooks.install(RuntimeEnvironment.getApplication(), licensed, files);
    }

    ActivityController<ReaderActivity> start(String book, String unit, String block) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra("book", book).putExtra("unit", unit);
        // The block extra is optional; when present, the reader opens at that block.
        if (block != null) intent.putExtra("block", block);
        return start(intent);
    }

    ActivityController<ReaderActivity> start(Intent intent) throws Exception {
        ActivityController<ReaderActivity> c = Robolectric.buildActivity(ReaderActivity.class, intent).create();
        // Right after create, before start, the first child must be the opening_book placeholder,
        // which shows the book is not opened on the main thread.
        assertEquals(Strings.get(R.string.opening_book), text(c.get().contentLayout.getChildAt(0)));
        c.start().postCreate(null).resume().visible();
        // The book opens on a thread of its own, then renders on the main thread.
        for (int i = 0; i < 200 && c.get().archive == null && text(c.get().contentLayout.getChildAt(0)).equals(Strings.get(R.string.opening_book)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Lets a smooth scroll run to its end, as the frames the system draws would. */
    static void settle(ReaderActivity a) {
        // Two seconds of looper time run the scroll animation's callbacks; computeScroll then
        // applies the scroller's last position to scrollY.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        a.scrollView.computeScroll();
    }

    static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    static void texts(View v, ArrayList<String> out) {
        // Depth first, a view's own text before its children's; buttons and fields count too,
        // being TextViews.
        if (v instanceof TextView) out.add(text(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static ArrayList<String> texts(View v) {
        ArrayList<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    static AlertDialogBuilder dialog() {
        // The dialog shown most recently; throws if none has been shown.
        return AlertDialogBuilder.shown.get(AlertDialogBuilder.shown.size() - 1);
    }

    static void menu(ReaderActivity a, int id) {
        // Calls the toolbar's item listener with the item of that id, as a tap would; below, 1
        // opens contents, 2 and 3 change text size, 4 goes to a page, 5 picks a theme and 6 lists
        // marks.
        a.toolbar.mOnMenuItemClickListener.onMenuItemClick(a.toolbar.getMenu().findItem(id));
    }

    @Test
    public void unitRendersEveryBlockTypeItKnows() throws Exception {
        ReaderActivity a = open("rb", "u1", true, null);
        ArrayList<String> shown = texts(a.contentLayout);
        // The reading header joins source, word count and caption; a numbered paragraph is its
        // number, two spaces, then its sentences joined by a space.
        for (String s : new String[]{"Start", "Big heading", "Small heading", "The river", "Atlas \u00b7 350 words \u00b7 Photo: A. Lens",
                "3  The river (river), runs. It is long.", "In short: water.", "A map", "Name", "Nile", "6650", "delta", "a river mouth",
                "Read aloud.", "Skimming", "Look fast.", "More"})
            assertTrue(s, shown.contains(s));
        assertFalse(shown.contains("Never shown"));
        // The unknown block type gets no view at all.
        assertFalse(a.otherViews.containsKey("x1"));
        TextView big = (TextView) TestBooks.findText(a.contentLayout, "Big heading");
        TextView small = (TextView) TestBooks.findText(a.contentLayout, "Small heading");
        assertTrue(big.getTextSize() > small.getTextSize());
        // The number and both forms of "river" are bold; the summary paragraph is italic.
        Spanned para = (Spanned) a.paragraphs.get("r1#p0").view.getText();
        int bold = 0;
        for (StyleSpan s : para.getSpans(0, para.length(), StyleSpan.class)) if (s.getStyle() == Typeface.BOLD) bold++;
        assertEquals(3, bold);
        // The summary paragraph is italic through its typeface, not through spans.
        assertEquals(Typeface.ITALIC, a.paragraphs.get("r1#p1").view.getTypeface().getStyle());
        ViewGroup image = (ViewGroup) a.otherViews.get("i1");
        assertTrue(image.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void progressCountsAnsweredQuestions() throws Exception {
        install(true, "book.json", BOOK, "units/u1.json", UNIT1);
        android.content.ContentValues v = new android.content.ContentValues();
        // Answers are keyed by "book/unit" and "block/item"; one of e1's two questions answered
        // gives "1/2".
        v.put("unit_key", "rb/u1"); v.put("item_key", "e1/q1"); v.put("ok", 1);
        LearnerDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("answers", null, v);
        ReaderActivity a = start("rb", "u1", null).get();
        assertEquals("1/2", a.progressLabel.getText().toString());
    }

    @Test
    public void contentsListsTheSectionsAndGoesToTheChosenOne() throws Exception {
        ReaderActivity a = open("rb", "u1", true, null);
        menu(a, 1);
        View more = TestBooks.findText(dialog().content, "More");
        assertNotNull(TestBooks.findText(dialog().content, "Start"));
        more.performClick();
        settle(a);
        // After the scroll settles, the top of the second section's heading ("More") is at the top
        // of the view.
        assertEquals(a.offsetTop((View) a.sectionHeadings.get(1)), a.scrollView.getScrollY());
    }

    @Test
    public void goToPageFindsThePrintedPage() throws Exception {
        ReaderActivity a = open("rb", "u1", true, null);
        menu(a, 4);
        EditText input = (EditText) dialog().content.getChildAt(0);
        // An empty entry leaves the dialog open with page_not_found as its error.
        input.setText("");
        TestBooks.findText(dialog().buttons, Strings.get(R.string.go)).performClick();
        assertEquals(Strings.get(R.string.page_not_found), dialog().error.getText().toString());
        // With page labels only at 5 and 7, from the blocks' page fields, page 8 scrolls to the
        // label of page 7.
        input.setText("8");
        TestBooks.findText(dialog().buttons, Strings.get(R.string.go)).performClick();
        settle(a);
        assertEquals(a.offsetTop((View) a.pageLabels.get(7)), a.scrollView.getScrollY());
        // A page of another unit opens that unit in place of this reader.
        menu(a, 4);
        ((EditText) dialog().content.getChildAt(0)).setText("11");
        // Page 11 lies in u2's range 10 to 12, so a new reader is started on u2 and this one
        // finishes.
        TestBooks.findText(dialog().buttons, Strings.get(R.string.go)).performClick();
        assertEquals("u2", shadowOf(a).getNextStartedActivity().getStringExtra("unit"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void textSizeAndThemeAreKept() throws Exception {
        ActivityController<ReaderActivity> c;
        ReaderActivity a = open("rb", "u1", true, null);
        // Eight presses end at 30 sp and one smaller press then gives 28, a step of 2.
        for (int i = 0; i < 8; i++) menu(a, 2);
        ParagraphView p = a.paragraphs.get("r1#p0");
        assertEquals(30, ((SharedPreferences) a.prefs.value).getInt("text_sp", 0));
        // The view's size in pixels is sp times scaledDensity, here 30 × scaledDensity, within 0.5
        // px.
        assertEquals(30f * a.getResources().getDisplayMetrics().scaledDensity, p.view.getTextSize(), 0.5f);
        menu(a, 3);
        assertEquals(28, ((SharedPreferences) a.prefs.value).getInt("text_sp", 0));
        // The reader restarted below must come back at 40 although this activity is never paused.
        a.scrollView.scrollTo(0, 40);
        menu(a, 5);
        TestBooks.findText(dialog().content, Strings.get(R.string.rt_dark)).performClick();
        // The dark choice is stored as theme 2, and themeColors[2] becomes the root's background
        // on the next start.
        assertEquals(2, ((SharedPreferences) a.prefs.value).getInt("reader_theme", 0));
        c = start("rb", "u1", null);
        assertEquals(ReaderActivity.themeColors[2], ((ColorDrawable) c.get().root.getBackground()).getColor());
        assertEquals(40, c.get().scrollView.getScrollY());
    }

    @Test
    public void readingPositionIsSavedAndTheBlockExtraWins() throws Exception {
        install(true, "book.json", BOOK, "units/u1.json", UNIT1);
        ActivityController<ReaderActivity> c = start("rb", "u1", null);
        ReaderActivity a = c.get();
        a.scrollView.scrollTo(0, 60);
        // Pausing saves the position; the third field of getPosition is the scroll offset as text.
        c.pause();
        assertEquals("60", LearnerDatabase.getInstance(a).getPosition("rb")[2]);
        assertEquals(60, start("rb", "u1", null).get().scrollView.getScrollY());
        // With a block extra, the reader opens at v1 instead of the saved 60.
        a = start("rb", "u1", "v1").get();
        assertEquals(a.offsetTop(a.otherViews.get("v1")), a.scrollView.getScrollY());
    }

    @Test
    public void resumeAndContinueReopenTheSavedUnitAndPlace() throws Exception {
        // u2 is given the same content as u1, so offset 60 exists in it.
        install(true, "book.json", BOOK, "units/u1.json", UNIT1, "units/u2.json", UNIT1);
        // The saved place is unit u2 at offset 60, which both routes below must reopen.
        LearnerDatabase.getInstance(RuntimeEnvironment.getApplication()).savePosition("rb", "u2", 60);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's button text is continue_reading_x filled with the book's title.
        TestBooks.click(main.getWindow().getDecorView(), Strings.format(R.string.continue_reading_x, "Rivers"));
        assertEquals(60, start(shadowOf(main).getNextStartedActivity()).get().scrollView.getScrollY());
        TestBooks.click(main.getWindow().getDecorView(), "Rivers");
        // Pressing the title opens BookActivity, whose continue_reading button must lead to the
        // same unit and offset.
        BookActivity book = Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBooks.click(book.getWindow().getDecorView(), Strings.get(R.string.continue_reading));
        assertEquals(60, start(shadowOf(book).getNextStartedActivity()).get().scrollView.getScrollY());
    }

    @Test
    public void missingKeyBookOrUnitShowsWhy() throws Exception {
        ReaderActivity a = open("rb", "u1", false, null);
        // An unlicensed book shows key_missing_short in place of the content.
        assertEquals(Strings.get(R.string.key_missing_short), text(a.contentLayout.getChildAt(0)));
        a = start("nobook", "u1", null).get();
        // An unknown book id reports open_failed_x filled with book_not_found.
        assertEquals(Strings.format(R.string.open_failed_x, Strings.get(R.string.book_not_found)), text(a.contentLayout.getChildAt(0)));
        install(true, "book.json", BOOK, "units/u1.json", UNIT1);
        a = start("rb", "u9", null).get();
        // Only the prefix is checked for a missing unit, since the reason that follows is not
        // fixed here.
        assertTrue(text(a.contentLayout.getChildAt(0)).startsWith(Strings.format(R.string.open_failed_x, "")));
    }
}
