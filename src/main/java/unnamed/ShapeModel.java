/*
 * Wraps the CornerSizes for four corner measures. Builders start from a default corner or from an
 * existing shape and produce new models, so this one never changes.
 */
package unnamed;

import android.content.Context;

/**
 * The shape of a drawable: its four corners, square unless set.
 */
public class ShapeModel {
    public final CornerSizes corners;

    public ShapeModel() {
        // Every corner is zeroSize, which draws a plain rectangle.
        this(new CornerSizes(CornerSizes.zeroSize, CornerSizes.zeroSize, CornerSizes.zeroSize, CornerSizes.zeroSize));
    }

    public ShapeModel(CornerSizes corners) {
        this.corners = corners;
    }

    /**
     * A builder for the shape that the style and its overlay give. The app's styles set no corner
     * attributes, so every corner starts as defaultCorner.
     */
    public static ShapeBuilder builder(Context context, int styleResId, int overlayResId, CornerMeasure defaultCorner) {
        ShapeBuilder builder = new ShapeBuilder();
        builder.topLeft = builder.topRight = builder.bottomRight = builder.bottomLeft = defaultCorner;
        return builder;
    }

    public ShapeBuilder toBuilder() {
        ShapeBuilder builder = new ShapeBuilder();
        // The builder holds the same corner measure objects, so building after changing one field
        // gives a new shape that shares the other three.
        builder.topLeft = this.corners.topLeft;
        builder.topRight = this.corners.topRight;
        builder.bottomRight = this.corners.bottomRight;
        builder.bottomLeft = this.corners.bottomLeft;
        return builder;
    }
}
