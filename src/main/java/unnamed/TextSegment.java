/*
 * Immutable word record: the word's start and end offsets in the source text, plus its characters.
 */
package unnamed;

/** A word of a text: its [start, end) range and its characters. */
public final class TextSegment {
    public final int start;
    public final int end;
    public final String text;

    public TextSegment(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
