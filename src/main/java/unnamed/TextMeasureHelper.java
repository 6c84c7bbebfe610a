/*
 * Holds a dirty flag for the text width and a weakly held size listener, so the listener can still
 * be collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

/** Keeps whether its text's width must be measured again, and whom to tell when the text's size changes. */
public final class TextMeasureHelper {
    public boolean textWidthDirty;
    public WeakReference<TextSizeListener> delegateRef = new WeakReference<>(null);
}
