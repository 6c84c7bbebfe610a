package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class MainHandler {
    /**
     * Because it is assigned in the static block, it is not a compile-time constant and is read at
     * run time rather than inlined.
     */
    public static final int DEFAULT_INDEX;

    // Static setup: reads the shared interpolator and builds a main-looper handler.
    static {
        DEFAULT_INDEX = 0;
        LinearInterpolator interpolator = InterpolationUtils.linearInterpolator;
        new Handler(Looper.getMainLooper(), new MainCallback());
    }
}
