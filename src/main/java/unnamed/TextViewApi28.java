/*
 * Calls setFirstBaselineToTopHeight, which exists only from API 28 on, so callers must check the
 * API level first.
 */
package unnamed;

import android.widget.TextView;

/** TextView calls from API 28 on. */
public final class TextViewApi28 {
    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }
}
