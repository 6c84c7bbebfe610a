/*
 * One Runnable that does two jobs chosen by mode, with target, value and extra holding different
 * objects in each mode. In mode 0 it shows the reading time elapsed and reposts itself every
 * second until timerState[0] is zero. In any other mode it sets the speech rate from the bookee
 * preferences and speaks the text, replacing whatever was queued.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.google.android.material.button.MaterialButton;

/**
 * Mode 0: a reading timer's tick, showing the time since timerState[0] on its button each second
 * while it runs. Mode 3: a speech request of TtsManager, spoken at the rate set in Settings.
 */
public final class TimerTicker implements Runnable {
    public final int mode;
    public final Object target;
    public final Object value;
    public final Object extra;

    public TimerTicker(MaterialButton timer, long[] timerState, Handler handler) {
        this.mode = 0;
        // In mode 0, target is the button, value is the shared state array and extra is the
        // handler.
        this.target = timer;
        this.value = timerState;
        this.extra = handler;
    }

    public TimerTicker(TtsManager manager, String text, String utteranceId, int mode) {
        this.mode = mode;
        this.target = manager;
        this.value = text;
        // In speech mode, target is the manager, value is the text and extra is the utterance id.
        this.extra = utteranceId;
    }

    @Override
    public void run() {
        if (mode == 0) {
            long start = ((long[]) value)[0];
            // A zero start means the timer was stopped, so the chain ends without reposting.
            if (start == 0L) return;
            ((MaterialButton) target).setText(ViewUtils.formatTime(SystemClock.elapsedRealtime() - start));
            ((Handler) extra).postDelayed(this, 1000L);
            return;
        }
        TtsManager manager = (TtsManager) target;
        SharedPreferences prefs = manager.context.getSharedPreferences("bookee", Context.MODE_PRIVATE);
        // The rate is read on every run, so slider changes take effect; 0.9 is used when none was
        // stored.
        manager.tts.setSpeechRate(prefs.getFloat("tts_rate", 0.9f));
        // QUEUE_FLUSH drops any utterance still pending before this one is spoken.
        manager.tts.speak((String) value, TextToSpeech.QUEUE_FLUSH, null, (String) extra);
    }
}
