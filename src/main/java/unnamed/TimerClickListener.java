/*
 * Toggles a timer whose state is shared with its ticker through timerState[0]. A click while
 * stopped records elapsedRealtime and posts the ticker. A click while running removes the ticker,
 * zeroes the state so that any queued tick stops, and writes the final label. Both constructors
 * fill the same fields; reading chooses which label is written on stop.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.belvonex.bookee.R;

import com.google.android.material.button.MaterialButton;

/**
 * Starts and stops a timer button. An exercise's countdown (a TimerTick) restarts from its limit;
 * a reading timer (a TimerTicker) counts up and, when stopped, shows the time and the reading
 * speed for the text's words. timerState[0] is the start time, 0 while stopped.
 */
public final class TimerClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Runnable ticker;
    public final long[] timerState;
    public final MaterialButton button;
    /** The countdown's seconds, or the words read. */
    public final int amount;
    public final boolean reading;

    public TimerClickListener(Handler handler, TimerTick tick, long[] timerState, MaterialButton button, int timeLimit) {
        this.handler = handler;
        this.ticker = tick;
        this.timerState = timerState;
        this.button = button;
        this.amount = timeLimit;
        this.reading = false;
    }

    public TimerClickListener(long[] timerState, TimerTicker ticker, Handler handler, int words, MaterialButton timer) {
        this.handler = handler;
        this.ticker = ticker;
        this.timerState = timerState;
        this.button = timer;
        this.amount = words;
        this.reading = true;
    }

    @Override
    public void onClick(View view) {
        // Removing first means a start never leaves two tick chains posted.
        handler.removeCallbacks(ticker);
        if (timerState[0] == 0L) {
            timerState[0] = SystemClock.elapsedRealtime();
            handler.post(ticker);
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - timerState[0];
        // Zero marks the timer stopped; both ticker kinds check it before drawing.
        timerState[0] = 0L;
        if (!reading) {
            // A countdown resets its label to the full limit, ready for the next start.
            button.setText(Strings.format(R.string.timer_s, ResourceUtil.numberText(amount)));
            return;
        }
        // Words per minute, shown once a full second has passed.
        button.setText(ViewUtils.formatTime(elapsed) + (amount > 0 && elapsed >= 1000L
                ? " \u00b7 " + ResourceUtil.numberText(amount * 60000L / elapsed) + " wpm" : ""));
    }
}
