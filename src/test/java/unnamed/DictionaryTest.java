/*
 * Writes a dict.bin with BookPacker.dictionary from four headwords, installs it in a book with its
 * key, unlocks the book through the library singleton and looks up words. The assertions fix how
 * lookupWord normalizes input: case and trailing punctuation are dropped, inflected forms such as
 * "Running" and "boxes" and a possessive "'s" reach their base entry, a "see" redirect gives the
 * target's name with the entry's own "fa" text as extra, and an empty entry or an unknown word
 * gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bookserver.BookPacker;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /** A book's dict.bin, written by the packer, read back through the unlocked book. */
    @Test
    public void lookupFindsInflectionsRedirectsAndNothingElse() throws Exception {
        TestBooks.install(RuntimeEnvironment.getApplication(), true,
                "book.json", "{\"id\":\"d1\",\"title\":\"Words\",\"units\":[]}", "dict.bin", BookPacker.dictionary(new JSONObject()
                .put("run", new JSONObject("{\"en\":[{\"pos\":\"verb\",\"gloss\":\"move fast\",\"ex\":[\"I run.\"]}]}"))
                .put("ran", new JSONObject("{\"see\":\"run\",\"fa\":\"دوید\"}"))
                .put("box", new JSONObject("{\"fa\":\"جعبه\"}"))
                .put("zero", new JSONObject("{}"))));
        Dictionary dictionary = BookLibrary.getInstance(RuntimeEnvironment.getApplication()).unlockBook("d1").getDictionary();

        ValueHolder running = dictionary.lookupWord("Running,");
        assertEquals("run", running.name);
        // The items hold Sense objects built from the "en" array; pos, gloss and the first example
        // all come from the single sense given for "run".
        Sense sense = (Sense) ((ArrayList) running.items).get(0);
        assertEquals("verb move fast I run.", sense.pos + " " + sense.gloss + " " + sense.ex.get(0));
        ValueHolder ran = dictionary.lookupWord("ran");
        assertEquals("run دوید", ran.name + " " + ran.extra);
        assertEquals("run", dictionary.lookupWord("run's,").name);
        assertEquals("جعبه", dictionary.lookupWord("boxes").extra);
        // "zero" is in the file but has no fields, so it counts as no result, the same as the
        // absent "walk".
        assertNull(dictionary.lookupWord("zero"));
        assertNull(dictionary.lookupWord("walk"));
    }
}
