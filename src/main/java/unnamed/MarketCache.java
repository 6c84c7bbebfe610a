/*
 * Keeps the Market's files and images at hand through one shared instance built on the application
 * context. fetchMarketFile builds a URL from the configured API host, and downloadBytes fetches
 * it, following redirects and capping the size. loadCatalog parses the cached market.json once and
 * keeps the result. loadBitmap serves bitmaps from a memory map or queues a load on a three-thread
 * pool. resolveCacheFile maps relative paths under the market folder, and writeFileAtomically
 * writes a file through a temporary copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Disk + memory cache for the Market. Files go to filesDir/market/.
 * A background thread pool loads images off the main thread.
 */
public final class MarketCache
{
/**
 * Set once by getInstance and then shared by every caller.
 */
public static MarketCache instance;

public final Context appContext;
  public final ExecutorService executor = Executors.newFixedThreadPool(3);
public final File cacheDir;
public final Handler mainHandler;
/**
 * Keys are "name@key". The map is synchronized because lookups and pool tasks may reach it from
 * different threads.
 */
public final Map bitmapCache;
/**
 * Stays null until loadCatalog parses market.json, and remains null while that file is missing or
 * cannot be parsed.
 */
public BookListResult catalog;
public long fetchedAt;

public MarketCache(Context context)
{
  this.mainHandler = new Handler (Looper.getMainLooper ());
  this.bitmapCache = Collections.synchronizedMap (new HashMap ());
  this.appContext = context;
  this.cacheDir = new File (context.getFilesDir (), "market");
}

  /**
   * Synchronized so two first calls cannot build two instances. Only the application context is
   * kept, not the context passed in.
   */
  public static synchronized MarketCache getInstance(Context context)
{
  if (instance == null)
  {
    instance = new MarketCache (context.getApplicationContext ());
  }
  return instance;
}

/**
   * Downloads a file below the market path of the configured API host.
   */
public final byte[] fetchMarketFile(String path) throws IOException
{
  // Only spaces are percent-encoded; every other character is used unchanged.
  String encoded = path.replace (" ", "%20");
  String base = this.appContext.getApplicationContext ().getSharedPreferences ("bookee", Context.MODE_PRIVATE)
      .getString ("api", "https://market-api.example").trim ();
  // Trailing slashes are stripped so the join has exactly one slash. E.g. base "host/" and path "a
  // b.json" become "host/v1/market/a%20b.json?t=N", where N is the current time in milliseconds
  // divided by 60000.
  while (base.endsWith ("/"))
  {
    base = base.substring (0, base.length () - 1);
  }
  String prefix = base.concat ("/v1/market/");
  // JSON files get a per-minute query parameter so caches are bypassed
  String suffix = encoded.endsWith (".json") ? "?t=" + System.currentTimeMillis () / 60000L : "";
  return downloadBytes (prefix + encoded + suffix);
}

/**
   * Returns the cached catalog, loading it from market.json on first use.
   */
  public final synchronized BookListResult loadCatalog()
{
  // The file is read only while catalog is null. Any read or parse failure is swallowed, which
  // leaves catalog null so a later call tries again.
  if (this.catalog == null)
  {
    File file = new File (this.cacheDir, "market.json");
    if (file.isFile ())
    {
      try
      {
        byte[] data = readFileBytes (file);
        String json = new String (data, "UTF-8");
        this.catalog = parseCatalog (json);
      }
      catch (Exception e)
      {
      }
    }
  }
  return this.catalog;
}

public final void loadBitmap(String name, int key, ImageCallback callback)
{
  // E.g. name "c.jpg" and key 120 give "c.jpg@120", so one name at different keys is cached
  // separately. A hit calls back at once on the calling thread with null as the second argument; a
  // miss queues an ImageLoadTask.
  String cacheKey = name + "@" + key;

  Bitmap cached = (Bitmap) this.bitmapCache.get (cacheKey);
  if (cached != null)
  {
    callback.onResult (cached, null);
    return;
  }
  ImageLoadTask task = new ImageLoadTask (this, name, key, cacheKey, callback);
  this.executor.execute (task);
}

  public final File resolveCacheFile(String path)
{
  File file = null;
  // Accepts only relative paths of 1 to 200 letters, digits, dots, underscores, slashes or hyphens
  // that contain no "..". Anything else, including null, gives null. E.g. "items/x.json" maps
  // under cacheDir, while "/x" and "../x" do not.
  if ((path != null) && (!path.contains ("..")) && (!path.startsWith ("/")) && (path.matches ("[A-Za-z0-9._/-]{1,200}")))
  {
    file = new File (this.cacheDir, path);
  }
  return file;
}

public static byte[] downloadBytes(String urlText) throws IOException
{
  // Redirects are followed by hand, so at most six requests are made. Each Location is resolved
  // against the current URL. If the sixth response is still a redirect, "too many redirects" is
  // thrown.
  int redirects = 0;
  while (redirects < 6)
  {
    HttpURLConnection connection = ResourceUtil.openConnection(urlText);
    connection.setInstanceFollowRedirects (false);
    connection.setConnectTimeout (12000);
    connection.setReadTimeout (20000);
    connection.setUseCaches (false);
    int code = connection.getResponseCode ();
    // A 3xx response without a Location header falls to the else branch and fails as a non-200
    // code.
    if ((code >= 300) && (code < 400) && (connection.getHeaderField ("Location") != null))
    {
      URL base = new URL (urlText);
      urlText = new URL (base, connection.getHeaderField ("Location")).toString ();
      connection.disconnect ();
      redirects++;
    }
    else
    {
      try
      {
        if (code != 200)
        {
          throw new IOException ("HTTP " + code);
        }
        // The size is checked twice: against the header first, where an unknown length of -1
        // passes, and again after reading. Either way the body is capped at 3,000,000 bytes.
        if (connection.getContentLengthLong () > 3000000)
        {
          throw new IOException ("too large");
        }
        byte[] data = ResourceUtil.readAll (connection.getInputStream ());
        if (data.length > 3000000)
        {
          throw new IOException ("too large");
        }
        return data;
      }
      finally
      {
        // Runs on success and on every thrown error, so the final connection is always
        // disconnected.
        connection.disconnect ();
      }
    }
  }
  throw new IOException ("too many redirects");
}

public static byte[] readFileBytes(File file) throws IOException
{
  InputStream in = new FileInputStream (file);
  try
  {
    byte[] data = ResourceUtil.readAll (in);

    in.close ();
    return data;
  }
  finally
  {
    // The stream is closed here even when reading fails, and errors from this close are ignored.
    try
    {
      in.close ();
    }
    catch (Throwable ignored)
    {
    }
  }
}

/**
   * Writes to a .tmp file first, then renames it over the target.
   */
public static void writeFileAtomically(File file, byte[] data) throws IOException
{
  // A null target, which resolveCacheFile returns for rejected paths, is skipped without error.
  if (file == null)
  {
    return;
  }
  file.getParentFile ().mkdirs ();
  // Data goes to name.tmp first, so a failed write leaves the target untouched.
  File tmp = new File (file.getPath () + ".tmp");
  FileOutputStream out = new FileOutputStream (tmp);
  try
  {
    out.write (data);
    out.close ();
  }
  finally
  {
    try
    {
      out.close ();
    }
    catch (Throwable ignored)
    {
    }
  }
  if (!tmp.renameTo (file))
  {
    // If the rename fails, the old target is deleted and the rename is tried once more; a second
    // failure throws.
    file.delete ();
    if (!tmp.renameTo (file))
    {
      throw new IOException ("write " + file.getName ());
    }
  }
}

/**
 * Walks every subdirectory and deletes only files whose names start with "cover"; directories and
 * all other files stay.
 */
public static void deleteCoverFiles(File directory)
{
  File[] children = directory.listFiles ();
  if (children != null)
  {
    for (File child : children)
    {
      if (child.isDirectory ())
      {
        deleteCoverFiles (child);
      }
      else if (child.getName ().startsWith ("cover"))
      {
        child.delete ();
      }
    }
  }
}

public static BookListResult parseCatalog(String json) throws JSONException
{
  JSONObject root = new JSONObject (json);
  BookListResult out = new BookListResult ();

  root.optString ("updated");
  JSONObject contact = root.optJSONObject ("contact");
  // Contact fields are set only when a contact object exists, and a missing telegram value falls
  // back to a fixed handle.
  if (contact != null)
  {
    out.contact = contact.optString ("telegram", "@example_contact");
    out.defaultName = contact.optString ("note");
    out.localName = contact.optString ("note_en");
  }
  JSONArray items = root.optJSONArray ("items");
  if (items != null)
  {
    for (int i = 0; i < items.length (); i++)
    {
      JSONObject itemJson = items.optJSONObject (i);
      // Entries that are not objects, or whose id is empty, are skipped.
      if ((itemJson != null) && (!itemJson.optString ("id").isEmpty ()))
      {
        MarketItem item = new MarketItem ();
        item.id = itemJson.optString ("id");
        // Missing fields take defaults: kind "book", title equal to the id, free false, version 1,
        // size 0.
        item.type = itemJson.optString ("kind", "book");
        item.title = itemJson.optString ("title", item.id);
        item.subtitle = itemJson.optString ("subtitle");
        item.author = itemJson.optString ("author");
        item.publisher = itemJson.optString ("publisher");
        itemJson.optString ("language");
        item.description = itemJson.optString ("summary");
        item.altDescription = itemJson.optString ("summary_en");
        item.cover = itemJson.optString ("cover");
        item.detailsUrl = itemJson.optString ("page");
        item.localDetailsUrl = itemJson.optString ("page_en");
        item.bookId = itemJson.optString ("related_book");
        item.downloadable = itemJson.optBoolean ("free", false);
        item.version = itemJson.optInt ("version", 1);
        item.size = itemJson.optLong ("size", 0);
        // The tags list is always created, and stays empty when the entry has no tags.
        item.tags = new ArrayList ();
        JSONArray tags = itemJson.optJSONArray ("tags");
        if (tags != null)
        {
          for (int t = 0; t < tags.length (); t++)
          {
            item.tags.add (tags.optString (t));
          }
        }
        out.items.add (item);
      }
    }
  }
  return out;
}
}
