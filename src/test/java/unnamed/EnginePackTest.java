/*
 * Runs a local pack server over target/packs, refreshes the engine catalogue, downloads the first
 * engine pack, then loads the translation engine from the installed folder and translates one
 * English sentence. TestBooks.reset runs before each test, and the server is stopped after it even
 * when the test fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import bookserver.PackServer;

import com.belvonex.pdftranslator.engine.Bergamot;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnginePackTest {
    private PackServer server;

    @Before
    public void startPacks() throws Exception {
        server = PackServer.start(new File("target/packs"));
        TestBooks.reset();
    }

    @After
    public void stopPacks() {
        server.stop();
    }

    @Test
    public void catalogueDownloadInstallAndTranslate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EnginePackManager packs = EnginePackManager.get(app);
        String id = EnginePackManager.engineIds[0];

        // The settings' catalogue refresh is kept (EngineSettingsTest shows it and the download).
        new MaintenanceTask(packs, 1).run();
        // The catalogue file must exist after the refresh and before the download is requested.
        assertTrue(new File(app.getFilesDir(), "engines-catalog.json").isFile());
        packs.download(id);
        // Waiting on an empty task queued behind the download lets the test continue only after
        // the download's work, provided the executor runs one task at a time.
        packs.executor.submit(() -> { }).get();

        // The engine runs from the installed pack, as the reader's translator creates it.
        File dir = packs.packDir(id);
        // The JNI library is loaded by its absolute path inside the installed pack folder.
        Bergamot engine = new Bergamot(dir, new File(dir, "libbergamot_jni.so").getAbsolutePath());
        // The expected text is compared exactly against the first element translateAll returns for
        // the one-sentence list.
        assertEquals("یک پسر می‌خواند یک کتاب.",
                engine.translateAll(Collections.singletonList("A boy reads a book.")).get(0));
        // close releases the engine after the check; it is skipped when the assertion fails.
        engine.close();
    }
}
