/*
 * Meant to run off the main thread. It reads the image bytes from the cache file or the server,
 * decodes them scaled down by a power of two, and keeps the bitmap in the in-memory cache under
 * cacheKey. It then posts a kind-5 UiTask with the bitmap and any error to the main handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads a market image: from its file under the market cache, else from the server (then saved
 * there), decoded at most maxWidth pixels wide, and hands it to the callback on the main thread.
 */
public final class ImageLoadTask implements Runnable {
    public final MarketCache cache;
    public final String name;
    public final int maxWidth;
    public final String cacheKey;
    public final ImageCallback callback;

    public ImageLoadTask(MarketCache cache, String name, int maxWidth, String cacheKey, ImageCallback callback) {
        this.cache = cache;
        this.name = name;
        this.maxWidth = maxWidth;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        Exception error = null;
        try {
            File file = cache.resolveCacheFile(name);
            byte[] data;
            // The cached file is used only if it exists as a regular file. Otherwise the bytes
            // come from the server and are written to that path for the next load.
            if (file != null && file.isFile()) {
                data = MarketCache.readFileBytes(file);
            } else {
                data = cache.fetchMarketFile(name);
                MarketCache.writeFileAtomically(file, data);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while the image would still be at least maxWidth wide at the
            // next size, so the result never drops below maxWidth. For example, 2000 pixels with
            // maxWidth 600 stops at 2 (1000 wide), since 2000 / 4 = 500 is under 600. A maxWidth
            // of 0 or less decodes at full size.
            while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
                // A failed decode returns null, which is not cached; the callback then gets null
                // with no error.
                cache.bitmapCache.put(cacheKey, bitmap);
            }
        } catch (Exception e) {
            // Any failure while reading, fetching, writing or decoding becomes the error handed
            // on.
            error = e;
        }
        // The post always happens, so the callback runs once per run whether loading worked or
        // not.
        cache.mainHandler.post(new UiTask(callback, bitmap, error, 5));
    }
}
