/*
 * Shared state only: other code sets and reads the layer and its progress.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Holds a layer faded in and out, and how far the fade has run (0 to 1).
 */
public class FadingLayerHost {
    public Drawable fadingLayer;
    public float fadeProgress;
}
