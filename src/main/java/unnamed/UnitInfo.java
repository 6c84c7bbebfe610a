/*
 * Mutable holder for one unit's id, title, number, container entry and printed page range, all set
 * field by field after construction.
 */
package unnamed;

/** One entry of a book's unit list. */
public final class UnitInfo {
    public String id;
    public String title;
    public int number;
    /** The container entry holding the unit's JSON. */
    public String file;
    /** Printed page range; 0 when the book gives none. */
    public int pageStart;
    public int pageEnd;
}
