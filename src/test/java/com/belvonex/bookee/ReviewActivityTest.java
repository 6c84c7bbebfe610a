/*
 * Drives ReviewActivity under Robolectric against a seeded LearnerDatabase, checking the
 * card-by-card review of due words, the full word list and the path from a book page. setUp
 * installs a book with id bk before each test and keeps the database singleton so tests can add
 * words directly. open builds the activity from an intent whose "mode" extra chooses vocab or
 * list, and due reads a word's due time back from the database. Words added after an open only
 * appear on a fresh open, as the first test shows.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestBooks.click;
import static unnamed.TestBooks.texts;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LearnerDatabase;
import unnamed.TestBooks;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    LearnerDatabase db;
    ReviewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBooks.install(RuntimeEnvironment.getApplication(), true, "book.json", "{\"id\":\"bk\",\"title\":\"Stories\"}");
        db = LearnerDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    View open(Intent intent) {
        // setup() runs create, start and resume, so the returned decor view already holds the
        // loaded content; the activity field keeps the last one opened.
        activity = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        return activity.getWindow().getDecorView();
    }

    long due(String ref) {
        // getVocab(null) is read here as every word; each row is cast to String[] and matched on
        // its first two columns joined by "|", so row {"bk","harbour",…} matches "bk|harbour", and
        // the fourth column is parsed as the due time in milliseconds.
        for (Object w : db.getVocab(null)) {
            String[] row = (String[]) w;
            if (ref.equals(row[0] + "|" + row[1])) return Long.parseLong(row[3]);
        }
        // A ref with no matching row fails the test with the ref as message instead of returning a
        // default time.
        throw new AssertionError(ref);
    }

    @Test
    public void dueWordsComeOneByOneAndTheAnswerMovesTheirDueTime() {
        // This open happens before any word is added, so vocab mode shows its empty text.
        assertTrue(texts(open(new Intent().putExtra("mode", "vocab"))).contains("No words due"));
        db.addVocab("bk", "harbour", "a sheltered port", "u1");
        db.addVocab("bk", "tide", "the sea's rise and fall", "u1");
        View root = open(new Intent().putExtra("mode", "vocab"));
        // Cards come in the order the words were added, with a position counter such as "1 of 2"
        // above the word.
        assertTrue(texts(root).contains("1 of 2\nharbour\n"));
        click(root, "Show meaning");
        // The meaning opens in the word's sheet, closed before the card is rated.
        click(root, "Close");
        click(root, "I knew it");
        assertEquals(System.currentTimeMillis() + 86400000L, due("bk|harbour"), 5000);
        assertTrue(texts(root).contains("2 of 2\ntide\n"));
        click(root, "Show meaning");
        click(root, "Close");
        click(root, "Again");
        // "Again" moves it only ten minutes ahead: 600000 ms is 10 × 60 × 1000.
        assertEquals(System.currentTimeMillis() + 600000L, due("bk|tide"), 5000);
        // Once the last card is rated the screen shows the done text.
        assertTrue(texts(root).contains("Review done"));
    }

    @Test
    public void wordListShowsEveryWordAndRemovesOne() {
        db.addVocab("bk", "harbour", "a sheltered port", "u1");
        db.addVocab("other", "meadow", "a grassy field", "u2");
        View root = open(new Intent().putExtra("mode", "list"));
        assertTrue(texts(root).contains("meadow\na grassy field\n"));
        assertTrue(texts(root).contains("harbour\na sheltered port\n"));
        // The word's view is found by its exact text and its parent taken as the row, because the
        // long click that opens the remove menu is on the row.
        View row = (View) TestBooks.views(root).stream().filter(v -> texts(v).equals("meadow\n")).findFirst().get().getParent();
        row.performLongClick();
        click(root, "Remove from list");
        assertFalse(texts(root).contains("meadow"));
        // Of the two words, only the one from the other book is removed, so the total drops from 2
        // to 1.
        assertEquals(1, db.getVocab(null).size());
    }

    @Test
    public void theBookPageOpensThatBooksWords() {
        db.addVocab("bk", "harbour", "a sheltered port", "u1");
        db.addVocab("other", "meadow", "a grassy field", "u2");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, new Intent().putExtra("book", "bk")).setup().get();
        click(book.getWindow().getDecorView(), "My words");
        // The intent BookActivity starts from "My words" is replayed to open ReviewActivity, which
        // must then show only book bk's words.
        String shown = texts(open(shadowOf(book).getNextStartedActivity()));
        assertTrue(shown.contains("harbour"));
        assertFalse(shown.contains("meadow"));
    }
}
