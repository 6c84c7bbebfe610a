package unnamed;

import android.content.Context;

/** Prepares a context for a view that tints its drawables. */
public final class CompatBootstrap {
    /** The platform's resources give the tints here, so the context is used as it is. */
    public static void verify(Context context) {
    }
}
