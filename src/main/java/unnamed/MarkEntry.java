/*
 * Mutable record of one span mark during reconciliation; kind sets the handling order: notes
 * first, then bm_ types, then the rest.
 */
package unnamed;

/** A span mark while marks on one anchor are reconciled. */
public final class MarkEntry {
    public long id;
    public String type;
    public int start;
    public int end;
    public String text;
    public String note;
    public long ts;
    /** 3 = note, 2 = "bm_" types, 1 = everything else; higher is handled first. */
    public int kind;
}
