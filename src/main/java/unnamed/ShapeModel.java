package unnamed;

/**
 * The shape of a drawable: its four corners, square unless set.
 */
public class ShapeModel {
    public final CornerSizes corners;

    public ShapeModel() {
        this(new CornerSizes(CornerSizes.zeroSize, CornerSizes.zeroSize, CornerSizes.zeroSize, CornerSizes.zeroSize));
    }

    public ShapeModel(CornerSizes corners) {
        this.corners = corners;
    }

    public ShapeBuilder toBuilder() {
        ShapeBuilder builder = new ShapeBuilder();
        builder.topLeft = this.corners.topLeft;
        builder.topRight = this.corners.topRight;
        builder.bottomRight = this.corners.bottomRight;
        builder.bottomLeft = this.corners.bottomLeft;
        return builder;
    }
}
