/*
 * Barrier helper view that keeps its own layout parameters and turns a stored orientation mode
 * into the barrier type of a widget. init builds fresh parameters with barrier type 0, margin 0
 * and gone widgets allowed, and uses them both as the helper parameters and as the layout
 * parameters. resolveMode maps the direction-relative modes 5 and 6 using the right-to-left flag.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public final class BarrierHelper extends ConstraintHelperView {

    public int orientationMode;
    public int resolvedMode;
    public HelperWidgetParams helperParams;

    public BarrierHelper(Context context) {
        super(context);
    }

    @Override
    public final void init(AttributeSet attrs) {
        HelperWidgetParams params = new HelperWidgetParams();
        params.barrierType = 0;
        params.allowsGoneWidgets = true;
        params.margin = 0;
        helperParams = params;
        layoutParams = params;
        refreshHelper();
    }

    // Modes 5 and 6 resolve to 0 or 1 depending on the layout direction.
    @Override
    public final void resolveMode(LayoutWidget widget, boolean rtl) {
        int mode = this.orientationMode;
        this.resolvedMode = mode;
        if (rtl) {
            if (mode == 5) {
                this.resolvedMode = 1;
            } else if (mode == 6) {
                this.resolvedMode = 0;
            }
        } else if (mode == 5) {
            this.resolvedMode = 0;
        } else if (mode == 6) {
            this.resolvedMode = 1;
        }
        // For example, mode 5 with rtl gives 1, and without it gives 0; any other mode is copied
        // unchanged.
        if (widget instanceof HelperWidgetParams) {
            ((HelperWidgetParams) widget).barrierType = this.resolvedMode;
        }
    }
}
