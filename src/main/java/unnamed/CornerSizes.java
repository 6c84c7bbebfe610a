/*
 * Immutable holder of the four corner measures of a shape, with a shared zero-size constant.
 */
package unnamed;

public final class CornerSizes {
   public static final FixedCornerSize zeroSize = new FixedCornerSize(0.0F);
   public final CornerMeasure bottomLeft;
   public final CornerMeasure bottomRight;
   public final CornerMeasure topLeft;
   public final CornerMeasure topRight;

   /**
    * Parameters come in the order top-left, bottom-left, top-right, bottom-right, which differs
    * from the field order, so callers must pass arguments in that sequence.
    */
   public CornerSizes(CornerMeasure topLeft, CornerMeasure bottomLeft, CornerMeasure topRight, CornerMeasure bottomRight) {
      this.topLeft = topLeft;
      this.topRight = topRight;
      this.bottomRight = bottomRight;
      this.bottomLeft = bottomLeft;
   }
}
