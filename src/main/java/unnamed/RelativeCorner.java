/*
 * Works out the corner radius on every call by scaling the fraction by the shorter side of the
 * bounds.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A corner sized as a fraction of the shorter side: 0.5 makes that side fully round.
 */
public final class RelativeCorner extends CornerMeasure {
    public final float fraction;

    public RelativeCorner(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public float getSize(RectF bounds) {
        // For a 200 by 80 rectangle, 0.5 gives 0.5 × 80 = 40, half the short side.
        return this.fraction * Math.min(bounds.width(), bounds.height());
    }
}
