/*
 * An immutable value for one menu entry; the constructor stores its values as given, with no
 * checks.
 */
package unnamed;

/** One choice of the radial menu: its key, label, icon and fill colour (0 for the default). */
public final class BookmarkOption {
    public final String key;
    public final String label;
    public final int iconRes;
    /**
     * Zero cannot be used as a real fill colour here, because it means the default.
     */
    public final int color;

    public BookmarkOption(String key, String label, int iconRes, int color) {
        this.key = key;
        this.label = label;
        this.iconRes = iconRes;
        this.color = color;
    }
}
