/*
 * Opens the Tests tab of MainActivity through the navigation drawer and checks its empty state,
 * its list of installed exams with their latest attempt, and the buttons that start
 * ReviewActivity. setUp stores a server address and clears the BookLibrary and LearnerDatabase
 * singletons so each test gets fresh instances. openTests builds a new activity each call, which
 * the test does again after installing exams and an attempt so the tab lists them.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestBooks.click;
import static unnamed.TestBooks.texts;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BookLibrary;
import unnamed.LearnerDatabase;
import unnamed.ResourceUtil;
import unnamed.Strings;
import unnamed.TestBooks;

/** The Tests tab, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TestsTabTest {
    Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // A fixed loopback address is stored so MainActivity has a server address when it is
        // created.
        ctx.getSharedPreferences("bookee", Context.MODE_PRIVATE).edit().putString("api", "http://127.0.0.1:9").commit();
        // Clearing both statics makes getInstance build new objects instead of reusing ones left
        // over from an earlier test.
        BookLibrary.instance = null;
        LearnerDatabase.instance = null;
    }

    MainActivity openTests() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Tapping the toolbar's navigation button opens the drawer; the tab entry is then clicked
        // inside the start-side drawer by its localized title.
        a.toolbar.mNavButtonView.performClick();
        click(a.drawer.findDrawer(Gravity.START), Strings.get(R.string.nav_tests));
        return a;
    }

    /**
     * Builds a book.json of kind "exam" whose meta.exam is the given text inserted unescaped, so
     * exam must already be a valid JSON object, and id and title must not contain quotes.
     */
    static String exam(String id, String title, String exam) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"kind\":\"exam\",\"categories\":[\"English\",\"B1\"],"
                + "\"meta\":{\"exam\":" + exam + "}}";
    }

    @Test
    public void listsExamsWithTheirLastResultOrLeadsToTheMarket() throws Exception {
        MainActivity a = openTests();
        View root = a.getWindow().getDecorView();
        // With no exams installed the tab shows the empty title and a button that switches
        // currentTab to "market".
        assertTrue(texts(root).contains(Strings.get(R.string.empty_exams_title)));
        click(root, Strings.get(R.string.go_market));
        assertEquals("market", a.currentTab);

        // ex1 is installed with true and ex2 with false; the listing below shows the key-missing
        // note only for ex2.
        TestBooks.install(ctx, true, "book.json", exam("ex1", "Tenses", "{\"items\":4,\"time_limit_min\":20}"));
        TestBooks.install(ctx, false, "book.json", exam("ex2", "Words", "{\"items\":10}"));
        ContentValues row = new ContentValues();
        // One attempt for ex1: 3 of 5 points gives pct 60, and passed 0 makes the line read "Not
        // passed".
        row.put("exam", "ex1"); row.put("finished", 60000L); row.put("score", 3.0); row.put("max", 5.0);
        row.put("pct", 60.0); row.put("passed", 0);
        LearnerDatabase.getInstance(ctx).getWritableDatabase().insert("exam_attempts", null, row);
        a = openTests();
        root = a.getWindow().getDecorView();
        String shown = texts(root);
        // Each exam line joins the item count, the time limit or the no-limit text, the categories
        // joined by ", ", and for ex1 its last attempt.
        assertTrue(shown, shown.contains("Tenses\n4 questions · 20 min\nEnglish, B1\nLast: 60% · Not passed\n"));
        assertTrue(shown, shown.contains("Words\n10 questions · " + Strings.get(R.string.exam_no_limit) + "\nEnglish, B1\n"
                + Strings.get(R.string.key_missing_short)));
        TextView last = (TextView) TestBooks.findText(root, "Last: 60% · Not passed");
        // A failed last attempt is drawn in the theme's colorError.
        assertEquals(ResourceUtil.resolveColor(a, R.attr.colorError, 0), last.getCurrentTextColor());
        click(root, Strings.get(R.string.review_words));
        // The review-words button starts an activity with mode "vocab", and the word-list button
        // starts ReviewActivity with mode "list".
        assertEquals("vocab", shadowOf(a).getNextStartedActivity().getStringExtra("mode"));
        click(root, Strings.get(R.string.my_word_list));
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("list", list.getStringExtra("mode"));
    }
}
