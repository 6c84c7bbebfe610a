package unnamed;

import android.graphics.Typeface;

/** Told when a font that was asked for has loaded, or could not be loaded. */
public abstract class FontCallback {
    /**
     * The int argument is accepted but not used.
     */
    public FontCallback(int unused) {
    }

    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolveInProgress);

    public abstract void onFontRetrievalFailed(int reason);
}
