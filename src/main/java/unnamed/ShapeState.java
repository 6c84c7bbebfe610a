/*
 * Holds the shared drawing state of a ShapeBackground: shape model, tints and tint mode, padding,
 * alpha, translation, scale, size, gravity, paint style, radius and elevation overlay provider.
 * newDrawable builds a ShapeBackground over this state and flags it as created from state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeState extends Drawable.ConstantState {
    public ColorStateList tintList;
    public ColorStateList backgroundTintList;
    public ColorStateList strokeTintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding;
    public int alpha;
    public float translateX;
    public float translateY;
    public int width;
    public int height;
    public int gravity;
    public Paint.Style style;
    public ShapeModel shape;
    public OverlayProvider elevationOverlayProvider;
    public float radius;
    public float scaleX = 1f;
    public float scaleY = 1f;
    
    /**
     * Copies every field, but only padding gets a new Rect, so the tint lists, shape model and
     * overlay provider stay shared with the source; the copies overwrite the first alpha and style
     * values.
     */
    public ShapeState(ShapeState copy) {
        alpha = 255;
        style = Paint.Style.FILL_AND_STROKE;
        shape = copy.shape;
        elevationOverlayProvider = copy.elevationOverlayProvider;
        radius = copy.radius;
        tintList = copy.tintList;
        backgroundTintList = copy.backgroundTintList;
        tintMode = copy.tintMode;
        strokeTintList = copy.strokeTintList;
        alpha = copy.alpha;
        scaleX = copy.scaleX;
        gravity = copy.gravity;
        width = copy.width;
        scaleY = copy.scaleY;
        translateX = copy.translateX;
        translateY = copy.translateY;
        height = copy.height;
        style = copy.style;
        if (copy.padding != null) {
            padding = new Rect(copy.padding);
        }
    }
    
    /**
     * Starts at alpha 255, FILL_AND_STROKE, no offset, size or gravity, SRC_IN tint mode, scale 1
     * and no overlay provider.
     */
    public ShapeState(ShapeModel shapeModel) {
        alpha = 255;
        translateX = 0f;
        translateY = 0f;
        width = 0;
        height = 0;
        gravity = 0;
        style = Paint.Style.FILL_AND_STROKE;
        shape = shapeModel;
        elevationOverlayProvider = null;
    }
    
    @Override public Drawable newDrawable() {
        ShapeBackground newDrawable = new ShapeBackground(this);
        newDrawable.createdFromState = true;
        return newDrawable;
    }
    
    /**
     * Returns 0, reporting no configuration changes that this state depends on.
     */
    @Override public final int getChangingConfigurations() {
        return 0;
    }
}
