/*
 * Scans the text once, skipping white space and taking each following run of non-space characters.
 * A run becomes a TextSegment with its start, exclusive end and text only if it holds a letter.
 * wordAt repeats the scan and returns the first segment whose range covers the offset.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Splits text into words. A word is a run of characters between white space that holds at least
 * one letter, punctuation attached; so a paragraph's number prefix is no word.
 */
public final class WordBoundaries {
    /** Every word of the text, in order. */
    public static ArrayList<TextSegment> words(CharSequence text) {
        ArrayList<TextSegment> out = new ArrayList<>();
        int n = text.length();
        int i = 0;
        while (i < n) {
            while (i < n && Character.isWhitespace(text.charAt(i))) i++;
            int start = i;
            boolean letter = false;
            // Example: "12. Hello, world" gives "Hello," from 4 to 10 and "world" from 11 to 16;
            // "12." holds no letter and is dropped.
            while (i < n && !Character.isWhitespace(text.charAt(i))) {
                letter |= Character.isLetter(text.charAt(i));
                i++;
            }
            if (letter) out.add(new TextSegment(start, i, text.subSequence(start, i).toString()));
        }
        return out;
    }

    /** The word holding the offset, or null when the offset is on no word. */
    public static TextSegment wordAt(CharSequence text, int offset) {
        for (TextSegment w : words(text)) {
            // The end is exclusive, so an offset just past a word's last character, or on a space,
            // returns null.
            if (offset >= w.start && offset < w.end) return w;
        }
        return null;
    }
}
