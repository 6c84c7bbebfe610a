package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineToPoint extends PathOperation
{
    public float pointX;
    public float pointY;

    // Maps the path back into local space, adds the line, then restores the caller's space.
    @Override
    public final void apply(Matrix matrixFrom, Path pathOut) {
        // The point is in local coordinates, so the line must be added while the path is in local
        // space.
        matrixFrom.invert(this.matrix);
        pathOut.transform(this.matrix);
        pathOut.lineTo(this.pointX, this.pointY);
        pathOut.transform(matrixFrom);
    }
}
