/*
 * Mutable catalogue record filled field by field; every field but shortDescription starts null,
 * false or zero until it is parsed.
 */
package unnamed;

import java.util.ArrayList;

/** One catalogue entry, as MarketCache.parseCatalog reads it from market.json. */
public final class MarketItem {
    public String id;
    /** "book" or "exam". */
    public String type;
    public String title;
    public String subtitle;
    public String author;
    public String publisher;
    /** The summary in the default language, and in English. */
    public String description;
    public String altDescription;
    /** Not in the catalogue: the item page shows it when set. */
    public String shortDescription = "";
    public String promoText;
    public String localPromoText;
    /** Cover image and item page, relative to the market path. */
    public String cover;
    public String detailsUrl;
    public String localDetailsUrl;
    /** The book an exam belongs to. */
    public String bookId;
    /** Free items are downloaded without a code. */
    public boolean downloadable;
    public int version;
    public long size;
    /**
     * A raw list, so its element type is not checked here; it stays null when not set.
     */
    public ArrayList tags;
}
