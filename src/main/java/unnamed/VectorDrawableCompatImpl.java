/*
 * Wraps a platform VectorDrawable held in delegateDrawable and forwards drawing, bounds, intrinsic
 * size, alpha, color filter and opacity to it. Every override dereferences the field. It must
 * therefore be set before the wrapper is drawn, given bounds or asked for its size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/**
 * A vector drawable seen through a wrapper: it draws and sizes as its delegate does.
 */
public class VectorDrawableCompatImpl extends Drawable {
    public VectorDrawable delegateDrawable;

    @Override
    public void draw(Canvas canvas) {
        this.delegateDrawable.draw(canvas);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Bounds given to the wrapper are copied onto the delegate, so it draws in the same
        // rectangle.
        this.delegateDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.delegateDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.delegateDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.delegateDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.delegateDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return this.delegateDrawable.getOpacity();
    }
}
