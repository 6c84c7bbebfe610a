/*
 * Static wrappers that set a configuration's color mode and exclude a rectangle from a canvas
 * clip.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class DisplayUtils {
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipCanvasOutRect(Canvas canvas, RectF rectF) {
        // Later drawing on the canvas skips the given rectangle.
        canvas.clipOutRect(rectF);
    }
}
