/*
 * Subclasses add their step to pathOut through matrixFrom; each instance has its own scratch
 * matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One step of a shape's path, given in local coordinates.
 */
public abstract class PathOperation {
    // Scratch matrix for moving a path between spaces.
    public final Matrix matrix = new Matrix();

    public abstract void apply(Matrix matrixFrom, Path pathOut);
}
