/*
 * Keeps one process-wide TextToSpeech wrapper, created lazily from the application context. Each
 * speak call becomes a task that either runs immediately or is queued in pending until the engine
 * is ready.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

public final class TtsManager
{
    public static TtsManager instance;
    public final Context context;
    public final TextToSpeech tts;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList pending = new ArrayList();
    public boolean ready;
    /**
     * Once failed is set, speak requests are dropped rather than queued.
     */
    public boolean failed;

    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to an Activity.
            instance = new TtsManager(context.getApplicationContext());
        }
        return instance;
    }

    public TtsManager(Context context)
    {
        this.context = context;
        tts = new TextToSpeech(context, new TtsInitListener(this));
    }

    // Runs at once when the engine is ready, otherwise queues unless initialization failed.
    public final void speak(String text, String utteranceId) {
        TimerTicker task = new TimerTicker(this, text, utteranceId, 3);
        if (ready) {
            task.run();
        } else if (!failed) {
            pending.add(task);
        }
    }
}
