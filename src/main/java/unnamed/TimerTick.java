/*
 * Redraws a countdown once a second by reposting itself on the handler while timerState[0] is
 * non-zero. A click that zeroes the state ends the chain, and so does the limit running out.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.belvonex.bookee.R;

import com.google.android.material.button.MaterialButton;

/**
 * An exercise's countdown: each second it shows the seconds left on the timer button, until they
 * run out. timerState[0] is the start time (elapsedRealtime), 0 while stopped.
 */
public final class TimerTick implements Runnable {
    public final long[] timerState;
    public final MaterialButton button;
    public final int timeLimit;
    public final Handler handler;

    public TimerTick(long[] timerState, MaterialButton button, int timeLimit, Handler handler) {
        this.timerState = timerState;
        this.button = button;
        this.timeLimit = timeLimit;
        this.handler = handler;
    }

    @Override
    public void run() {
        // When stopped, the method neither draws nor reposts, so a tick that was already queued
        // dies quietly.
        if (timerState[0] == 0L) return;
        // Counts whole seconds elapsed, truncated. For example, with a 60 s limit and 2 500 ms
        // gone, 60 − 2 = 58 is shown.
        long left = timeLimit - (SystemClock.elapsedRealtime() - timerState[0]) / 1000L;
        if (left <= 0) {
            // Clears the state so the next click starts a fresh countdown.
            timerState[0] = 0L;
            button.setText(Strings.get(R.string.exam_time_up));
            return;
        }
        button.setText(Strings.format(R.string.timer_s, ResourceUtil.numberText(left)));
        handler.postDelayed(this, 1000L);
    }
}
