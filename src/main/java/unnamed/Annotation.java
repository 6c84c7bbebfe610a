/*
 * Plain row holder for a mark. start and end are offsets within the text at anchor, and quote
 * holds the marked text.
 */
package unnamed;

/** A stored mark or note of a unit, as the reader shows it. */
public final class Annotation {
    public long id;
    public String unit;
    /** "hl", "bm_green", "bm_orange" or "note". */
    public String kind;
    public String anchor;
    public int start;
    public int end;
    public String quote;
    public String note;
    public long time;
}
