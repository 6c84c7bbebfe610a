package unnamed;

import android.graphics.Path;

/** The path one edge of a shape is drawn along. */
public class EdgePath extends Path {
}
