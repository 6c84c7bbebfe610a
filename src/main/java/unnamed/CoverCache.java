package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;

// Book cover cache: decoded bitmaps in memory, image files under
// <filesDir>/covers/<key>.img, and background fetches from the cover endpoint.
public abstract class CoverCache
{
	// --- State --------------------------------------------------------

	// Decoded covers by key.
	public static final HashMap bitmapCache = new HashMap();

	// Keys whose fetch has already been started.
	public static final HashSet pendingKeys = new HashSet();

	// On-disk cover file for a key; characters unsafe in a file name become '_'.
	public static File coverFile(Context context, String key)
	{
		// All cover files share one "covers" directory under the app's private files directory.
		File dir = new File(context.getFilesDir(), "covers");

		// Each disallowed character becomes one '_', so "a:b" and "a/b" both map to "a_b.img".
		String safe = key.replaceAll("[^A-Za-z0-9._-]", "_");

		return new File(dir, safe+".img");
	}

	// --- Public API ---------------------------------------------------

	// Starts a background cover fetch unless the cover is already loaded, a
	// fetch for the key was already started, or the key missed within the last day.
	public static void fetch(final BaseActivity host, final Book book, final Runnable onDone)
	{
		final Context context = host.getApplicationContext();
		final String key = book.id;

		// cached is static synchronized on this same class monitor, so the cache check and the
		// add below happen together.
		synchronized (CoverCache.class)
		{
			// add returns false when the key is already present. A recent miss and a failed fetch
			// remove the key again.
			if (cached(context, book) != null || !pendingKeys.add(key))
				return; // already cached or already in flight
		}

		// Skip keys that missed within the last 24 hours.
		SharedPreferences prefs = context.getSharedPreferences("covers", Context.MODE_PRIVATE);

		// With no stored miss the value is 0, so the age check below passes and the fetch
		// proceeds.
		long lastMiss  = prefs.getLong("miss_" + key, 0L);

		// 86_400_000 ms is 24 h × 60 min × 60 s × 1000 ms. A miss time later than now gives a
		// negative age and also skips.
		if (System.currentTimeMillis() - lastMiss < 86_400_000L)
		{
			synchronized (CoverCache.class) { pendingKeys.remove(key); }
			return; // skip -- we've missed recently
		}

		String base = context.getApplicationContext().getSharedPreferences("bookee", Context.MODE_PRIVATE)
			.getString("api", "https://covers-api.example").trim();

		while (base.endsWith("/"))
			base = base.substring(0, base.length()-1);

		String encodedKey;
		// URLEncoder encodes spaces as '+' for forms. A path segment needs "%20", so "my book"
		// becomes "my%20book".
		try { encodedKey = URLEncoder.encode(key, "UTF-8").replace("+", "%20"); }
		catch (Exception e) { encodedKey = key; }

		String url = base+"/cover/" + encodedKey;

		new Thread(
			new MarketLoader(url, context, key, onDone, prefs), "cover-" + key).start();
	}

	// Returns the book's cover from the book itself, the memory cache or the
	// disk file, or null.  A cover decoded from disk is kept in bitmapCache.
	public static synchronized Bitmap cached(Context context, Book book)
	{
		Bitmap embedded = book.getCoverBitmap();
		if (embedded != null) return embedded;

		// Within this class only non-null bitmaps are put here.
		if (bitmapCache.containsKey(book.id))
			return (Bitmap) bitmapCache.get(book.id);

		File file = coverFile(context, book.id);
		// A missing or undecodable file caches nothing, so a later call reads the disk again.
		Bitmap bitmap = file.isFile() ? decodeBitmap(file.getPath()) : null;

		if (bitmap != null)
			bitmapCache.put(book.id, bitmap);

		return bitmap;
	}

	// Removes the cover file and its cached entries.
	public static synchronized void removeCover(Context context, String key)
	{
		bitmapCache.remove(key);
		// Clearing the pending mark lets a later fetch start again, subject to the
		// recent-miss check.
		pendingKeys.remove(key);
		coverFile(context, key).delete();
	}

	// Decodes an image file; any decoding failure yields null.
	private static Bitmap decodeBitmap(String path)
	{
		try
		{
			// Catching Throwable also turns an OutOfMemoryError from a large image into null.
			return BitmapFactory.decodeFile(path);
		}
		catch (Throwable ignore) { return null; }
	}
}
