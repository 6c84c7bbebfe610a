/*
 * Draws a one-line separator whose background is the theme's outline variant colour, with
 * Color.GRAY passed as the fallback, and which measures as thin as the screen allows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belvonex.bookee.R;

/** A thin line between list rows, in the theme's outline colour. */
public final class DividerView extends View {
    public DividerView(Context context) {
        super(context);
        setBackgroundColor(ResourceUtil.resolveColor(context, R.attr.colorOutlineVariant, Color.GRAY));
    }

    /**
     * Width takes whatever the parent's spec gives, with 0 as the default.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least 1px, in case 0.75dp rounds to 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.max(1, ViewUtils.dp(getContext(), 0.75f)));
    }
}
