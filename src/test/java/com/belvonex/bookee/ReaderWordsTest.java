package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import bookserver.BookPacker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.LearnerDatabase;
import unnamed.SelectionCallback;
import unnamed.Strings;
import unnamed.TestBooks;

/** Issue 10: a word's meaning, the learner's own meaning, "my words" and speech, from the reader's word menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderWordsTest {
    final ReaderActivityTest reader = new ReaderActivityTest();

    ReaderActivity open() throws Exception {
        TestBooks.install(RuntimeEnvironment.getApplication(), true, "book.json", ReaderActivityTest.BOOK,
                "units/u1.json", ReaderActivityTest.UNIT1, "dict.bin", BookPacker.dictionary(new JSONObject()
                        .put("river", new JSONObject("{\"en\":[{\"pos\":\"noun\",\"gloss\":\"a big stream\",\"ex\":[\"The river runs.\"]}]}"))));
        return reader.start("rb", "u1", null).get();
    }

    /** Presses the word at offset and runs the selection's action, as the word's menu does. */
    static void act(ReaderActivity a, int offset, int action) {
        ReaderMarksTest.tapWord(ReaderMarksTest.para(a), offset);
        ReaderMarksTest.choose(a, "hl");
        new SelectionCallback(a.selection).onActionItemClicked(null, new RoboMenuItem(action));
    }

    /** Opens the word's meaning sheet and waits for its senses. */
    static String meaning(ReaderActivity a, int offset) throws Exception {
        act(a, offset, 1);
        TestBooks.await(() -> TestBooks.texts(TestBooks.top(a.root)).contains(Strings.get(R.string.personal_def_hint) + "\n"));
        return TestBooks.texts(TestBooks.top(a.root));
    }

    @Test
    public void meaningShowsTheSensesOrSaysThereAreNone() throws Exception {
        ReaderActivity a = open();
        String sheet = meaning(a, ReaderMarksTest.river(a));
        assertTrue(sheet, sheet.startsWith("river\n\u201cThe river (river), runs.\u201d\nnoun  a big stream\n\u201cThe river runs.\u201d\n"));
        TestBooks.click(a.root, Strings.get(R.string.close));
        sheet = meaning(a, ReaderMarksTest.para(a).view.getText().toString().indexOf("long"));
        assertTrue(sheet, sheet.contains(Strings.get(R.string.no_meaning)));
    }

    @Test
    public void personalDefinitionIsWrittenChangedAndDeletedWhenBlank() throws Exception {
        ReaderActivity a = open();
        meaning(a, ReaderMarksTest.river(a));
        TestBooks.click(a.root, Strings.get(R.string.personal_def_hint));
        ((EditText) TestBooks.views(TestBooks.top(a.root)).stream().filter(v -> v instanceof EditText).findFirst().get()).setText("flowing water");
        TestBooks.click(a.root, Strings.get(R.string.save));
        assertTrue(TestBooks.texts(TestBooks.top(a.root)).contains("a big stream\n\u201cThe river runs.\u201d\nflowing water\n"));
        TestBooks.click(a.root, Strings.get(R.string.edit));
        EditText edit = (EditText) TestBooks.views(TestBooks.top(a.root)).stream().filter(v -> v instanceof EditText).findFirst().get();
        assertEquals("flowing water", edit.getText().toString());
        edit.setText("a long stream");
        TestBooks.click(a.root, Strings.get(R.string.save));
        assertEquals("a long stream", LearnerDatabase.getInstance(a).getDefinition("river"));
        TestBooks.click(a.root, Strings.get(R.string.edit));
        ((EditText) TestBooks.views(TestBooks.top(a.root)).stream().filter(v -> v instanceof EditText).findFirst().get()).setText("  ");
        TestBooks.click(a.root, Strings.get(R.string.save));
        assertNull(LearnerDatabase.getInstance(a).getDefinition("river"));
        assertFalse(TestBooks.texts(TestBooks.top(a.root)).contains("a long stream"));
    }

    @Test
    public void addToMyWordsKeepsTheWordWithItsExampleOnce() throws Exception {
        ReaderActivity a = open();
        act(a, ReaderMarksTest.river(a), 6);
        assertEquals(Strings.get(R.string.added_vocab), ShadowToast.getTextOfLatestToast());
        meaning(a, ReaderMarksTest.river(a));
        TestBooks.click(a.root, Strings.get(R.string.add_to_words));
        assertEquals(Strings.get(R.string.already_vocab), ShadowToast.getTextOfLatestToast());
        java.util.ArrayList words = LearnerDatabase.getInstance(a).getVocab("rb");
        assertEquals(1, words.size());
        assertEquals("river|The river (river), runs.", ((String[]) words.get(0))[1] + "|" + ((String[]) words.get(0))[2]);
    }
}
