/*
 * Background job whose kind picks one of three tasks for an engine pack manager. Kind 1 downloads
 * the catalog, loads it, saves it atomically in the files directory and posts a progress update,
 * marking the manager as not loaded when any step throws. Kind 0 deletes the installed and staged
 * directories of one engine pack along with its matching download files. Any other kind makes
 * every listener that shows the settings tab with an engine list rebuild its engine section.
 */
package unnamed;

import com.belvonex.bookee.MainActivity;

import java.io.File;
import java.util.ArrayList;

public final class MaintenanceTask implements Runnable {
    public final EnginePackManager owner;
    public final int kind;

    @Override public final void run() {
        switch (kind) {
            default: {
                // Listeners are walked over a copy, so a listener list change made while a section
                // is rebuilt cannot disturb the loop.
                ArrayList list = new ArrayList<>(owner.listeners);
                for (Object o : list) {
                    MainActivity activity = (MainActivity) o;
                    if ("settings".equals(activity.currentTab) && activity.engineList != null) {
                        activity.buildEngineSection();
                    }
                }
                break;
            }
            case 1: {
                try {
                    // The query value is the current minute, for example 125,000 ms gives 2, so
                    // requests made within the same minute use the same address.
                    String catalog = ResourceUtil.download(
                            "https://packs.example/catalog/catalog.json?t="
                                    + (System.currentTimeMillis() / 60000L));
                    // The catalog is saved only after it loads, so when loading throws, the stored
                    // file is left as it was.
                    owner.loadCatalog(catalog); EnginePackManager.writeAtomically(
                            new File(owner.context.getFilesDir(), "engines-catalog.json"), catalog);
                    owner.postProgressUpdate();
                } catch (Exception ignored) { owner.loaded = false; }
                break;
            }
            case 0: {
                File packsDir = owner.packsDir; try {
                    EnginePackManager.deleteRecursively(new File(packsDir, "engine-tinyasr-enfa"));
                    EnginePackManager.deleteRecursively(new File(packsDir, "engine-tinyasr-enfa.new"));
                    File[] downloads = owner.downloadDir.listFiles();
                    // listFiles returns null when the directory is missing or cannot be read, and
                    // then no download files are removed.
                    if (downloads != null) {
                        for (File file : downloads) {
                            if (file.isFile() && file.getName()
                                    .startsWith("engine-tinyasr-enfa-")) file.delete();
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
