/*
 * Meant to run off the main thread. Both kinds do their work through the activity's book store and
 * then post one result runnable to the activity's main handler, so the screen is only updated
 * there.
 */
package unnamed;

import android.net.Uri;

import com.belvonex.bookee.MainActivity;

import java.io.File;

/**
 * A book import off the main thread. Kind 2 installs the picked document (a Uri) and posts the
 * result (UiTask kind 2); kind 4 installs every .bke in a folder (a File) and posts the counts
 * (ImportDoneRunnable).
 */
public final class ImportTask implements Runnable {
    public final MainActivity activity;
    public final Object source;
    public final int kind;

    public ImportTask(MainActivity activity, Object source, int kind) {
        this.activity = activity;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            String id = null;
            String error = null;
            try {
                id = activity.store.importBook((Uri) source);
            } catch (Exception e) {
                // The exception's message is used when there is one, and its toString otherwise,
                // so a failure always carries error text.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            // On success error stays null, and on failure id stays null.
            activity.mainHandler.post(new UiTask(activity, error, id, 2));
            return;
        }
        int imported = 0;
        int skipped = 0;
        // listFiles gives null when the folder cannot be listed; then no file is tried and 0
        // imported, 0 skipped is posted.
        File[] files = ((File) source).listFiles();
        if (files != null) {
            for (File f : files) {
                // Only names ending in .bke are tried; other files count as neither imported nor
                // skipped.
                if (!f.getName().endsWith(".bke")) continue;
                try {
                    // Each file is copied first and the copy is installed. A failure in either
                    // step counts the file as skipped and the loop goes on to the next one.
                    activity.store.installBook(activity.copyImportFile(f));
                    imported++;
                } catch (Exception e) {
                    skipped++;
                }
            }
        }
        activity.mainHandler.post(new ImportDoneRunnable(activity, imported, skipped));
    }
}
