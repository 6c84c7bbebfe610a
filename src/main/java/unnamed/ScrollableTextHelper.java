/*
 * Asks a TextView reflectively whether it scrolls horizontally, with false as the default.
 */
package unnamed;

import android.widget.TextView;

public abstract class ScrollableTextHelper {
  public boolean isHorizontallyScrolling(TextView view) {
    return (Boolean) ViewReflection.invokeOrDefault(view, "getHorizontallyScrolling", false);
  }
}
