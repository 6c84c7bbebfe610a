/*
 * Holds four corner measures, set one by one; build wraps them in a new ShapeModel, and any corner
 * left unset stays null.
 */
package unnamed;

/**
 * Sets a shape's corners one by one.
 */
public class ShapeBuilder {
    public CornerMeasure topLeft;
    public CornerMeasure topRight;
    public CornerMeasure bottomRight;
    public CornerMeasure bottomLeft;

    public ShapeModel build() {
        return new ShapeModel(new CornerSizes(this.topLeft, this.bottomLeft, this.topRight, this.bottomRight));
    }
}
