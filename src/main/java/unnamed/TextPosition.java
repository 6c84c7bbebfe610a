/*
 * Mutable holder for an anchor, a start and end offset, and optional range text.
 */
package unnamed;

/** A place in a unit: a block or paragraph anchor, and in a paragraph a range of its text. */
public final class TextPosition {
    public String anchor;
    public int start;
    public int end;
    /** The text of the range, or null. */
    public String text;
}
