/*
 * Handles the speech engine's init result for a TtsManager: requests queued in its pending list
 * before init either run now or are discarded.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;

/** The speech engine is ready: queued requests are spoken. After a failed init they are dropped. */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager manager;

    public TtsInitListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int status) {
        // A copy is taken and the manager's list is cleared before anything runs, so the loop
        // never walks a list that the tasks touch.
        ArrayList pending = new ArrayList(manager.pending);
        manager.pending.clear();
        if (status != TextToSpeech.SUCCESS) {
            // The copy is simply dropped here, so requests queued before a failed init are never
            // spoken.
            manager.failed = true;
            return;
        }
        manager.tts.setLanguage(Locale.US);
        // ready is set before the queued tasks run.
        manager.ready = true;
        for (Object task : pending) ((Runnable) task).run();
    }
}
