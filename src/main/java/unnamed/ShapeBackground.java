/*
 * Draws a rounded rectangle over its bounds and works out each corner's radius from the bounds on
 * every draw. Shape, fill and alpha live in the ShapeState returned as the constant state, so the
 * setters change every drawable that shares it. The colour filter sits on this drawable's own
 * paint. A stateful tint list picks its colour from the current drawable state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills its shape (state.shape) with the fill color (state.backgroundTintList) at the state's
 * alpha. Drawables made from one ShapeState share it.
 */
public class ShapeBackground extends Drawable {
    public ShapeState state;
    public boolean createdFromState;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public ShapeBackground() {
        this(new ShapeState(new ShapeModel()));
    }

    public ShapeBackground(ShapeState state) {
        this.state = state;
    }

    public void setShape(ShapeModel shape) {
        this.state.shape = shape;
        invalidateSelf();
    }

    public void setFillColor(ColorStateList fillColor) {
        this.state.backgroundTintList = fillColor;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        ColorStateList fill = this.state.backgroundTintList;
        // Without a fill colour nothing is drawn at all.
        if (fill == null) return;
        int color = fill.getColorForState(getState(), fill.getDefaultColor());
        this.paint.setColor(color);
        // setColor has just reset the paint alpha to the colour's own, so the result is colour
        // alpha × state alpha / 255: 255 and 128 give 128.
        this.paint.setAlpha(this.paint.getAlpha() * this.state.alpha / 255);
        this.rect.set(getBounds());
        CornerSizes corners = this.state.shape.corners;
        float topLeft = corners.topLeft.getSize(this.rect);
        float topRight = corners.topRight.getSize(this.rect);
        float bottomRight = corners.bottomRight.getSize(this.rect);
        float bottomLeft = corners.bottomLeft.getSize(this.rect);
        this.path.reset();
        // Each corner gets equal x and y radii, in the clockwise order that addRoundRect expects,
        // starting at top-left.
        this.path.addRoundRect(this.rect, new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public boolean isStateful() {
        return this.state.backgroundTintList != null && this.state.backgroundTintList.isStateful();
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // Returning true for a stateful tint asks for a redraw, and draw then reads the colour for
        // the new state.
        return isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        this.state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since rounded corners and alpha leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return this.state;
    }
}
