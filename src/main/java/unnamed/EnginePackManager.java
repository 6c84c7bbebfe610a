/*
 * Keeps one app-wide manager for offline engine packs. A single background thread runs work in
 * queue order: the start-up clean-up first, then each install, which downloads, unpacks and
 * renames while writing its own DownloadProgress. The main thread starts, cancels and deletes
 * packs and reads those progress objects, and every change posts a redraw to the main looper. The
 * catalogue is swapped as a whole map, so readers on any thread see either the old one or the new
 * one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline engine packs: the catalogue (fetched by MaintenanceTask from packs.example and kept
 * in files/engines-catalog.json), each pack's download and install, and the installed packs, one
 * folder each under files/packs. A pack is a zip that is unpacked into "<id>.new" and renamed to
 * "<id>" when complete, so an existing folder is always a whole pack.
 */
public final class EnginePackManager {
    /**
     * Only ids in this list survive loadCatalog.
     */
    public static final String[] engineIds = {"engine-bergamot-enfa"};
    public static EnginePackManager instance;

    public final Context context;
    public final File packsDir;
    public final File downloadDir;
    public final ArrayList<EngineStateListener> listeners = new ArrayList<>();
    /**
     * A single thread, so installs never overlap and each one waits for the one before.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used from the main thread by download, delete and state; install only writes the progress
     * object it is handed.
     */
    public final HashMap<String, DownloadProgress> states = new HashMap<>();
    public volatile HashMap<String, EngineInfo> catalog = new HashMap<>();
    /** Whether a catalogue is applied; a failed refresh clears it. */
    public volatile boolean loaded;
    /** Whether the settings have queued their one catalogue refresh. */
    public boolean scanned;

    public EnginePackManager(Context context) {
        this.context = context;
        packsDir = new File(context.getFilesDir(), "packs");
        downloadDir = new File(context.getFilesDir(), "downloads");
        File saved = new File(context.getFilesDir(), "engines-catalog.json");
        try {
            // Without a saved file, the catalogue stays empty and loaded stays false.
            if (saved.isFile()) loadCatalog(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // A damaged copy counts as none: the next refresh replaces it.
        }
        // The retired speech engine's files go.
        executor.execute(new MaintenanceTask(this, 0));
    }

    public static synchronized EnginePackManager get(Context context) {
        // The application context is kept, so the long-lived instance holds on to no screen.
        if (instance == null) instance = new EnginePackManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Applies a catalogue: {"engines": [{"id", "url", "size"}]}. Only engines this app knows are
     * kept.
     */
    public void loadCatalog(String json) throws JSONException {
        // Throws when "engines" or a field is missing, leaving the current catalogue and loaded as
        // they were; a repeated id keeps its last entry.
        JSONArray engines = new JSONObject(json).getJSONArray("engines");
        HashMap<String, EngineInfo> map = new HashMap<>();
        for (int i = 0; i < engines.length(); i++) {
            JSONObject engine = engines.getJSONObject(i);
            String id = engine.getString("id");
            for (String known : engineIds) {
                if (known.equals(id)) map.put(id, new EngineInfo(id, engine.getString("url"), engine.getLong("size")));
            }
        }
        // The map is filled first and then assigned, so readers never see it half built.
        catalog = map;
        loaded = true;
    }

    /** The catalogue's entry for the engine, or null without a catalogue. */
    public EngineInfo info(String id) {
        return catalog.get(id);
    }

    /** The engine's download state; idle when none ran. */
    public DownloadProgress state(String id) {
        DownloadProgress progress = states.get(id);
        // The idle fallback is not put into states, so nothing set on it is kept.
        return progress != null ? progress : new DownloadProgress(0);
    }

    public File packDir(String id) {
        return new File(packsDir, id);
    }

    public boolean isInstalled(String id) {
        return packDir(id).isDirectory();
    }

    /** Starts the pack's download and install in the background, unless one is running. */
    public void download(String id) {
        int status = state(id).status;
        // 1 and 2 mean a run is queued or working; idle or failed packs may start again.
        if (status == 1 || status == 2) return;
        // A fresh object for each run, so an earlier cancel or error does not carry over.
        DownloadProgress progress = new DownloadProgress(1);
        states.put(id, progress);
        // Read now on the main thread; without a catalogue entry it is null, and the run ends as
        // failed through its catch.
        EngineInfo info = info(id);
        executor.execute(() -> install(id, info, progress));
        postProgressUpdate();
    }

    public void cancel(String id) {
        state(id).cancelled = true;
    }

    /** Removes the installed pack. */
    public void delete(String id) {
        deleteRecursively(packDir(id));
        // Removing the state makes state report idle again.
        states.remove(id);
        postProgressUpdate();
    }

    /** Runs on the executor: fetches the zip, unpacks it beside the packs and puts it in place. */
    void install(String id, EngineInfo info, DownloadProgress progress) {
        File zip = new File(downloadDir, id + "-pack.zip");
        File staged = new File(packsDir, id + ".new");
        try {
            downloadDir.mkdirs();
            HttpURLConnection connection = ResourceUtil.openConnection(info.url);
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(20000);
            try {
                int code = connection.getResponseCode();
                if (code != 200) throw new IOException("HTTP " + code);
                long length = connection.getContentLengthLong();
                // getContentLengthLong gives -1 when the length is unknown, so the catalogue size
                // is used instead: no length and a size of 52000000 make total 52000000.
                progress.total = length > 0 ? length : info.size;
                // Starting at 0 means the first chunk always posts an update.
                long shown = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buf = new byte[65536];
                    // read returns -1 at the end of the stream; it returns 0 only for an empty
                    // buffer, which never happens here.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        // Checked before each write, so a cancel stops the download within one 64
                        // KiB chunk.
                        if (progress.cancelled) throw new CancellationException();
                        out.write(buf, 0, n);
                        progress.downloaded += n;
                        // The screen is rebuilt at most every 200 ms.
                        if (System.currentTimeMillis() - shown >= 200) {
                            shown = System.currentTimeMillis();
                            postProgressUpdate();
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            progress.status = 2;
            postProgressUpdate();
            // Clears whatever an earlier failed or cancelled run left in the staging folder.
            deleteRecursively(staged);
            staged.mkdirs();
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    if (progress.cancelled) throw new CancellationException();
                    File file = new File(staged, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    // Files.copy reads to the end of the current entry only, and fails if the
                    // target file already exists.
                    Files.copy(in, file.toPath());
                }
            }
            // The last cancel check comes before the installed folder is touched; a cancel after
            // this point no longer stops the install.
            if (progress.cancelled) throw new CancellationException();
            File dir = packDir(id);
            // The old pack is removed first so that the rename has a free name.
            deleteRecursively(dir);
            if (!staged.renameTo(dir)) throw new IOException("cannot install " + dir);
            // Back to idle; the installed folder now shows the pack as present.
            progress.status = 0;
        } catch (Exception e) {
            deleteRecursively(staged);
            progress.error = e.getMessage() != null ? e.getMessage() : e.toString();
            // A cancelled run ends idle rather than failed, though error still holds the
            // exception's text.
            progress.status = progress.cancelled ? 0 : 3;
        } finally {
            // The zip is removed whatever the outcome, and the last update shows the final state.
            zip.delete();
            postProgressUpdate();
        }
    }

    /** Has the screens that show engines rebuilt on the main thread. */
    public void postProgressUpdate() {
        // Posting lets the download thread request an update that the main thread then carries
        // out.
        mainHandler.post(new MaintenanceTask(this, 2));
    }

    /** The bytes of all files below f. */
    public static long sizeOf(File f) {
        // A missing path is not a file and lists nothing, so its size counts as 0.
        if (f.isFile()) return f.length();
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) for (File c : files) size += sizeOf(c);
        return size;
    }

    /** Writes text to a temporary file beside f, then renames it over f. */
    public static void writeAtomically(File f, String text) throws IOException {
        File tmp = new File(f.getPath() + ".tmp");
        Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // When the rename succeeds, readers of f see either the old text or the whole new text;
        // when it fails, the temporary file is removed before the exception.
        if (!tmp.renameTo(f)) {
            tmp.delete();
            throw new IOException("cannot write " + f);
        }
    }

    public static void deleteRecursively(File f) {
        File[] files = f.listFiles();
        // Children are deleted first, since File.delete cannot remove a non-empty folder; a plain
        // file lists null and is simply deleted.
        if (files != null) for (File c : files) deleteRecursively(c);
        f.delete();
    }
}
