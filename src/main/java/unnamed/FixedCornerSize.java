/*
 * A CornerMeasure whose getSize ignores the bounds and always returns the size given to the
 * constructor.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A corner of a fixed size in pixels, whatever the bounds.
 */
public final class FixedCornerSize extends CornerMeasure {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize(RectF bounds) {
        return this.size;
    }
}
