/*
 * Load result callback: MarketLoader passes a null page together with the exception when loading
 * fails.
 */
package unnamed;

/** Receives a loaded catalogue, or the error that kept it from loading. */
public interface ListCallback {
    void onListLoaded(BookListResult page, Exception error);
}
