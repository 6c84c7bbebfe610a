package unnamed;

import android.graphics.RectF;

/**
 * A corner of a fixed size in pixels, whatever the bounds.
 */
public final class ZeroCornerSize extends CornerMeasure {
    public final float size;

    public ZeroCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize(RectF bounds) {
        return this.size;
    }
}
