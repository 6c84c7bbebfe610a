/*
 * Immutable description of one font of a family, set once by the constructor.
 */
package unnamed;

/** One font of a family: its weight (100 to 1000) and whether it is italic. */
public final class FontEntry {
    public final int weight;
    public final boolean italic;

    public FontEntry(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
