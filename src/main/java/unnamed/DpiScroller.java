package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scroller whose speed depends on the screen density.
 */
public final class DpiScroller extends ScrollerBase {

  public DpiScroller(Context context) {
    super(context);
  }

  @Override
  public final float calculateSpeedPerDp(DisplayMetrics displayMetrics) {
    // At 160 dpi this returns 0.625; at 480 dpi it returns about 0.208.
    return 100.0F / displayMetrics.densityDpi;
  }
}
