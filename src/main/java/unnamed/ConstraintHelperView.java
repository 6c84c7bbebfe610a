/*
 * An abstract View that carries a helper widget in a field named layoutParams, separate from the
 * View's own layout parameters.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view of a constraint layout that only holds a helper widget.
 */
public abstract class ConstraintHelperView extends View {
    public LayoutWidget layoutParams;

    public ConstraintHelperView(Context context) {
        super(context);
        // init runs inside the base constructor, before subclass field initialisers, so it must
        // not depend on them; attrs is always null on this path.
        init(null);
    }

    public abstract void init(AttributeSet attrs);

    public abstract void resolveMode(LayoutWidget widget, boolean rtl);

    // A changed helper widget takes effect at the next layout.
    public void refreshHelper() {
        requestLayout();
    }
}
