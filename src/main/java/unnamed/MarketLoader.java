/*
 * Two forms share one class, picked by which constructor ran: a non-null url makes run fetch a
 * cover, otherwise run loads the catalogue. The catalogue load starts on the main thread, guarded
 * by loading, and then runs on cache.executor. There it downloads market.json, parses it, saves it
 * in the cache directory, stores it with its time under the cache's lock, and posts page and error
 * back through cache.mainHandler. The cover form writes the bytes to the cover file and posts
 * onDone, or records a miss time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.belvonex.bookee.MainActivity;

import java.io.File;

/**
 * Loads from the book server in the background. The catalogue form fetches market.json for the
 * Market tab and lists it; the cover form fetches one book cover into its CoverCache file.
 */
public final class MarketLoader implements Runnable, ListCallback {
    public ProgressBar progress;
    public MarketCache cache;
    public LinearLayout container;
    public LinearLayout list;
    public MainActivity activity;
    public boolean loading;

    public String url;
    public Context context;
    public String key;
    public Runnable onDone;
    public SharedPreferences prefs;

    public MarketLoader(ProgressBar progress, MarketCache cache, LinearLayout container, LinearLayout list, MainActivity activity) {
        this.progress = progress;
        this.cache = cache;
        this.container = container;
        this.list = list;
        this.activity = activity;
    }

    public MarketLoader(String url, Context context, String key, Runnable onDone, SharedPreferences prefs) {
        this.url = url;
        this.context = context;
        this.key = key;
        this.onDone = onDone;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        if (url != null) {
            fetchCover();
            return;
        }
        // On the main thread: one catalogue load at a time.
        if (loading) {
            return;
        }
        loading = true;
        progress.setVisibility(View.VISIBLE);
        cache.executor.execute(() -> {
            BookListResult page = null;
            Exception error = null;
            try {
                // Parsing comes before saving, so data that fails to parse never replaces the
                // saved file.
                byte[] data = cache.fetchMarketFile("market.json");
                page = MarketCache.parseCatalog(new String(data, "UTF-8"));
                MarketCache.writeFileAtomically(new File(cache.cacheDir, "market.json"), data);
                // Catalogue and fetch time change together under the cache's lock, so a reader
                // holding that lock sees a matching pair.
                synchronized (cache) {
                    cache.catalog = page;
                    cache.fetchedAt = System.currentTimeMillis();
                }
            } catch (Exception e) {
                error = e;
            }
            // Posted on success and failure alike, so loading is always reset; on failure page is
            // null.
            cache.mainHandler.post(new UiTask(this, page, error, 6));
        });
    }

    /** A fresh page is listed; after a failure the saved catalogue, or the failed note. */
    @Override
    public void onListLoaded(BookListResult page, Exception error) {
        // Reset before the tab check, so a later run can start even after the user has left.
        loading = false;
        progress.setVisibility(View.GONE);
        // The user has left the Market tab meanwhile.
        if (activity.marketLoader != this) {
            return;
        }
        // After a failure the saved catalogue is shown; the last argument is true only when
        // neither a fresh nor a saved catalogue exists.
        BookListResult shown = page != null ? page : cache.loadCatalog();
        activity.showMarketList(list, shown, error, shown == null);
    }

    /** Off the main thread: a cover that the server lacks is noted as a miss. */
    public void fetchCover() {
        try {
            MarketCache.writeFileAtomically(CoverCache.coverFile(context, key), MarketCache.downloadBytes(url));
            new Handler(Looper.getMainLooper()).post(onDone);
        } catch (Exception e) {
            prefs.edit().putLong("miss_" + key, System.currentTimeMillis()).apply();
            // Removing the key under the CoverCache class lock lets a later request try this cover
            // again.
            synchronized (CoverCache.class) {
                CoverCache.pendingKeys.remove(key);
            }
        }
    }
}
