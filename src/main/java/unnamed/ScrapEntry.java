package unnamed;

/** The state kept for one position, made on first use. */
public final class ScrapEntry {
}
