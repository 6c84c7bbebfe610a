/*
 * Holds the parsed catalogue; findItem looks an item up by its id.
 */
package unnamed;

import java.util.ArrayList;

/** The market catalogue: its items and the seller's contact. */
public final class BookListResult {
    public final ArrayList<MarketItem> items = new ArrayList<>();
    /** The seller's messenger handle. */
    public String contact;
    /** The publisher's name in the default language, and in English. */
    public String defaultName = "";
    public String localName = "";

    /**
     * A linear search that returns the first item whose id equals the given one, or null when none
     * does.
     */
    public MarketItem findItem(String id) {
        for (MarketItem item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
