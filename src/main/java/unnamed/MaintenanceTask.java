package unnamed;

import com.belvonex.bookee.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * kind 1 refreshes the catalog and 0 removes tinyasr engine files. Any other value refreshes
 * listeners that show settings.
 */
public final class MaintenanceTask implements Runnable {
    public final EnginePackManager owner;
    public final int kind;

    @Override public final void run() {
        switch (kind) {
            default: {
                EnginePackManager m = owner;
                // Listeners are copied first, so the collection may change while refreshes run.
                // Every listener must be a MainActivity.
                ArrayList list = new ArrayList<>(m.listeners);
                for (Object o : list) {
                    MainActivity activity = (MainActivity) o;
                    if ("settings".equals(activity.currentTab) && activity.engineList != null) {
                        activity.buildEngineSection();
                    }
                }
                break;
            }
            case 1: {
                EnginePackManager m = owner;
                try {
                    // The minute count in the query changes once per minute. For example, 120000
                    // ms and 179999 ms both give 2.
                    String r = ResourceUtil.download(
                            "https://packs.example/catalog/catalog.json?t="
                                    + (System.currentTimeMillis() / 60000L));
                    // The catalog is applied before it is saved. Any exception here sets loaded to
                    // false.
                    m.loadCatalog(r); EnginePackManager.writeAtomically(
                            new File(m.context.getFilesDir(), "engines-catalog.json"), r);
                    m.postProgressUpdate();
                } catch (Exception ignored) { m.loaded = false; }
                break;
            }
            case 0: {
                EnginePackManager m = owner;
                // Removes the installed and staged ".new" directories and downloaded files with
                // the engine prefix. Failures are ignored.
                File st = m.packsDir; try {
                    EnginePackManager.deleteRecursively(new File(st, "engine-tinyasr-enfa"));
                    EnginePackManager.deleteRecursively(new File(st, "engine-tinyasr-enfa.new"));
                    File[] ds = m.downloadDir.listFiles();
                    if (ds != null) {
                        for (File d : ds) {
                            if (d.isFile() && d.getName()
                                    .startsWith("engine-tinyasr-enfa-")) d.delete();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    public MaintenanceTask(EnginePackManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
