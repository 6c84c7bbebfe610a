package unnamed;

import android.os.Handler;
import android.widget.TextView;

/**
 * A task run later, by kind. Kind 0 is a reading timer's tick: while the shared start time (ms,
 * 0 when stopped) is set, the button shows the minutes and seconds since then, once a second.
 */
public final class TimerTicker implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public TimerTicker(Object target, Object payload, Object extra, int kind) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    public TimerTicker(TextView button, long[] startedAt, Handler handler) {
        this(button, startedAt, handler, 0);
    }

    @Override
    public void run() {
        if (kind == 0) {
            long started = ((long[]) payload)[0];
            if (started == 0) return;
            long seconds = (System.currentTimeMillis() - started) / 1000;
            ((TextView) target).setText(ResourceUtil.numberText((int) (seconds / 60)) + ":"
                    + (seconds % 60 < 10 ? ResourceUtil.numberText(0) : "") + ResourceUtil.numberText((int) (seconds % 60)));
            ((Handler) extra).postDelayed(this, 1000);
        }
    }
}
