/*
 * An immutable catalogue entry; install uses its size as the total when the server sends no
 * length.
 */
package unnamed;

/** One engine pack as the catalogue describes it. */
public final class EngineInfo {
    public final String id;
    /** Where the pack's zip is fetched from. */
    public final String url;
    /** The zip's size in bytes. */
    public final long size;

    public EngineInfo(String id, String url, long size) {
        this.id = id;
        this.url = url;
        this.size = size;
    }
}
