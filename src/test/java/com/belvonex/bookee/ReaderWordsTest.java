/*
 * Checks the meaning sheet the reader opens from a selected word: dictionary senses, the learner's
 * own definition, adding to "my words", speech through TtsManager and translation of the sentence
 * through an engine pack. controller() installs the ReaderActivityTest book together with a
 * dict.bin that BookPacker builds from a single entry for "river", so any other word has no
 * senses. act() selects a word by tapping it and choosing "hl", then runs a SelectionCallback
 * action by id; meaning() runs action 1 and waits for the sheet's definition hint, returning the
 * text of the top view.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import bookserver.BookPacker;
import bookserver.PackServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AlertDialogBuilder;
import unnamed.EnginePackManager;

import unnamed.LearnerDatabase;
import unnamed.MaintenanceTask;
import unnamed.SelectionCallback;
import unnamed.Strings;
import unnamed.TestBooks;
import unnamed.TtsManager;

/** A word's meaning, the learner's own meaning, "my words" and speech, from the reader's word menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderWordsTest {
    /**
     * Borrowed for its start helper and its BOOK and UNIT1 content.
     */
    final ReaderActivityTest reader = new ReaderActivityTest();

    ReaderActivity open() throws Exception {
        return controller().get();
    }

    ActivityController<ReaderActivity> controller() throws Exception {
        TestBooks.install(RuntimeEnvironment.getApplication(), true, "book.json", ReaderActivityTest.BOOK,
                "units/u1.json", ReaderActivityTest.UNIT1, "dict.bin", BookPacker.dictionary(new JSONObject()
                        .put("river", new JSONObject("{\"en\":[{\"pos\":\"noun\",\"gloss\":\"a big stream\",\"ex\":[\"The river runs.\"]}]}"))));
        return reader.start("rb", "u1", null);
    }

    /** Presses the word at offset and runs the selection's action, as the word's menu does. */
    static void act(ReaderActivity a, int offset, int action) {
        ReaderMarksTest.tapWord(ReaderMarksTest.para(a), offset);
        ReaderMarksTest.choose(a, "hl");
        // Action ids used here: 1 opens the meaning sheet, 6 adds to my words and 7 speaks.
        new SelectionCallback(a.selection).onActionItemClicked(null, new RoboMenuItem(action));
    }

    /** Opens the word's meaning sheet and waits for its senses. */
    static int at(ReaderActivity a, String word) {
        // Offset of the first occurrence of word in paragraph r1#p0, or -1 when absent.
        return ReaderMarksTest.para(a).view.getText().toString().indexOf(word);
    }

    static String meaning(ReaderActivity a, int offset) throws Exception {
        act(a, offset, 1);
        // The hint is awaited as a whole line, followed by a newline, in the top-most view's text.
        TestBooks.await(() -> TestBooks.texts(TestBooks.top(a.root)).contains(Strings.get(R.string.personal_def_hint) + "\n"));
        return TestBooks.texts(TestBooks.top(a.root));
    }

    static EditText editor(ReaderActivity a) {
        return (EditText) TestBooks.views(TestBooks.top(a.root)).stream().filter(v -> v instanceof EditText).findFirst().get();
    }

    @Test
    public void meaningShowsTheSensesOrSaysThereAreNone() throws Exception {
        ReaderActivity a = open();
        String sheet = meaning(a, ReaderMarksTest.river(a));
        // The sheet opens with the word, then the sentence it was taken from in curly quotes.
        assertTrue(sheet, sheet.startsWith("river\n\u201cThe river (river), runs.\u201d\n"));
        assertTrue(sheet, sheet.contains("\nnoun  a big stream\n\u201cThe river runs.\u201d\n"));
        TestBooks.click(a.root, Strings.get(R.string.close));
        sheet = meaning(a, at(a, "long"));
        // "long" has no dictionary entry, so the sheet says no_meaning.
        assertTrue(sheet, sheet.contains(Strings.get(R.string.no_meaning)));
    }

    @Test
    public void personalDefinitionIsWrittenChangedAndDeletedWhenBlank() throws Exception {
        ReaderActivity a = open();
        meaning(a, ReaderMarksTest.river(a));
        // Pressing the hint opens the editor for the learner's own definition.
        TestBooks.click(a.root, Strings.get(R.string.personal_def_hint));
        editor(a).setText("flowing water");
        TestBooks.click(a.root, Strings.get(R.string.save));
        // The saved definition follows the sense and its example.
        assertTrue(TestBooks.texts(TestBooks.top(a.root)).contains("a big stream\n\u201cThe river runs.\u201d\nflowing water\n"));
        TestBooks.click(a.root, Strings.get(R.string.edit));
        EditText edit = editor(a);
        assertEquals("flowing water", edit.getText().toString());
        edit.setText("a long stream");
        TestBooks.click(a.root, Strings.get(R.string.save));
        assertEquals("a long stream", LearnerDatabase.getInstance(a).getDefinition("river"));
        TestBooks.click(a.root, Strings.get(R.string.edit));
        // Text of only spaces counts as blank: saving it deletes the stored definition and removes
        // it from the sheet.
        editor(a).setText("  ");
        TestBooks.click(a.root, Strings.get(R.string.save));
        assertNull(LearnerDatabase.getInstance(a).getDefinition("river"));
        assertFalse(TestBooks.texts(TestBooks.top(a.root)).contains("a long stream"));
    }

    @Test
    public void addToMyWordsKeepsTheWordWithItsExampleOnce() throws Exception {
        ReaderActivity a = open();
        act(a, ReaderMarksTest.river(a), 6);
        // The first add shows added_vocab; adding the same word again from the sheet shows
        // already_vocab and keeps a single row.
        assertEquals(Strings.get(R.string.added_vocab), ShadowToast.getTextOfLatestToast());
        meaning(a, ReaderMarksTest.river(a));
        TestBooks.click(a.root, Strings.get(R.string.add_to_words));
        assertEquals(Strings.get(R.string.already_vocab), ShadowToast.getTextOfLatestToast());
        java.util.ArrayList words = LearnerDatabase.getInstance(a).getVocab("rb");
        assertEquals(1, words.size());
        // Fields 1 and 2 of the row are the word and the sentence it came from.
        assertEquals("river|The river (river), runs.", ((String[]) words.get(0))[1] + "|" + ((String[]) words.get(0))[2]);
    }

    @Test
    public void wordSentenceAndSelectionAreSpokenAtTheSetRateOnceTheEngineIsReady() throws Exception {
        // Dropping the singleton makes a new engine whose init has not yet reported; rate 1.3 is
        // stored first.
        TtsManager.instance = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("bookee", 0).edit().putFloat("tts_rate", 1.3f).apply();
        ActivityController<ReaderActivity> c = controller();
        ReaderActivity a = c.get();
        meaning(a, ReaderMarksTest.river(a));
        TestBooks.click(a.root, Strings.get(R.string.speak));
        TestBooks.click(a.root, Strings.get(R.string.speak_sentence));
        TestBooks.click(a.root, Strings.get(R.string.close));
        act(a, ReaderMarksTest.river(a), 7);
        TtsManager tts = TtsManager.getInstance(a);
        // The three requests made before init are held, and nothing is spoken yet.
        assertTrue(shadowOf(tts.tts).getSpokenTextList().isEmpty());
        shadowOf(tts.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // After a successful init the held requests are spoken in the order made.
        assertEquals(Arrays.asList("river", "The river (river), runs.", "river"), shadowOf(tts.tts).getSpokenTextList());
        // The stored rate 1.3 reaches the engine as 130, the rate times 100.
        assertEquals(130, ((Bundle) ReflectionHelpers.getField(tts.tts, "mParams")).getInt("rate"));
        c.pause();
        // Pausing the reader stops speech.
        assertTrue(shadowOf(tts.tts).isStopped());
        // After a failed init the engine takes no requests, then or later.
        c.resume();
        TtsManager.instance = null;
        act(a, ReaderMarksTest.river(a), 7);
        tts = TtsManager.getInstance(a);
        // With init reported as failed, the request made before it is dropped and a later one is
        // refused too.
        shadowOf(tts.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        act(a, ReaderMarksTest.river(a), 7);
        assertTrue(tts.pending.isEmpty());
        assertTrue(shadowOf(tts.tts).getSpokenTextList().isEmpty());
    }

    /** The sentence's translation by the engine pack, cached; without the pack, the way to Settings; the engine's error. */
    @Test
    public void translateShowsTheEnginesOutputOrLeadsToSettingsOrShowsTheError() throws Exception {
        // Serves packs from target/packs; the finally block stops it even when an assertion fails.
        PackServer server = PackServer.start(new File("target/packs"));
        try {
            // Dropping the singleton starts the test with no pack installed.
            EnginePackManager.instance = null;
            ReaderActivity a = open();
            meaning(a, at(a, "long"));
            AlertDialogBuilder sheet = ReaderActivityTest.dialog();
            TestBooks.click(a.root, Strings.get(R.string.translate));
            assertTrue(TestBooks.texts(sheet.content).contains(Strings.get(R.string.tr_needs_pack)));
            TestBooks.click(a.root, Strings.get(R.string.nav_settings));
            Intent settings = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
            assertEquals("settings", settings.getStringExtra("tab"));
            // Following nav_settings opens MainActivity on the settings tab and closes the sheet.
            assertFalse(AlertDialogBuilder.shown.contains(sheet));
            // The pack installed as Settings installs it, but without its word list: the engine fails.
            EnginePackManager packs = EnginePackManager.get(a);
            String id = EnginePackManager.engineIds[0];
            // Runs the maintenance task and downloads the first engine's pack as Settings does.
            new MaintenanceTask(packs, 1).run();
            packs.download(id);
            // Waits on an empty task submitted to the pack executor after the download.
            packs.executor.submit(() -> { }).get();
            File words = new File(packs.packDir(id), "words.tsv");
            byte[] list = Files.readAllBytes(words.toPath());
            // With words.tsv removed the engine fails to start, and the sheet shows tr_failed with
            // the engine's message.
            assertTrue(words.delete());
            meaning(a, at(a, "long"));
            TestBooks.click(a.root, Strings.get(R.string.translate));
            String failed = Strings.format(R.string.tr_failed, "bergamot init failed");
            TestBooks.await(() -> TestBooks.texts(TestBooks.top(a.root)).contains(failed));
            assertTrue(TestBooks.texts(TestBooks.top(a.root)).contains(failed));
            // Restoring the word list lets the next translate succeed and replaces the error line
            // with the output.
            Files.write(words.toPath(), list);
            TestBooks.click(a.root, Strings.get(R.string.translate));
            TestBooks.await(() -> TestBooks.texts(TestBooks.top(a.root)).contains("\u0622\u0646 \u0627\u0633\u062a long.\n"));
            assertFalse(TestBooks.texts(TestBooks.top(a.root)).contains(failed));
            // The same text again, in a new sheet, is there at once.
            TestBooks.click(a.root, Strings.get(R.string.close));
            // A new sheet for the same sentence shows the translation without waiting, as it is
            // already cached.
            meaning(a, at(a, "long"));
            TestBooks.findText(TestBooks.top(a.root), Strings.get(R.string.translate)).performClick();
            assertTrue(TestBooks.texts(TestBooks.top(a.root)).contains("\u0622\u0646 \u0627\u0633\u062a long.\n"));
        } finally {
            server.stop();
        }
    }
}
