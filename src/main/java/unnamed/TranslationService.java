/*
 * Translates texts on a background thread and remembers results by their exact text. translate
 * checks cache first. On a miss it hands the text and callback to a UiTask of kind 8, which runs
 * on the single worker thread and shares this service's engine, cache and main-thread handler. One
 * worker means tasks run one at a time, in the order they were submitted.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvonex.pdftranslator.engine.Bergamot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reader's translator: runs the installed engine pack (UiTask kind 8) on its own thread and
 * keeps each text's translation, so the same text is translated once.
 */
public final class TranslationService {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<String, String> cache = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Created on the first translation, then reused. */
    public Bergamot engine;

    public TranslationService(Context context) {
        // Only the application context is kept, so holding the service does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /** Shows the text's translation, or the engine's error, in callback on the main thread. */
    public void translate(String text, ReaderCallback callback) {
        String cached = cache.get(text);
        // A hit calls back at once on the caller's own thread, without going through handler, and
        // passes null as the second argument.
        if (cached != null) callback.showText(cached, null);
        else executor.execute(new UiTask(this, text, callback, 8));
    }
}
