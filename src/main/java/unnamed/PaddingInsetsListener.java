/*
 * Insets listener that keeps a view clear of the top bars. On each insets pass it sets the view's
 * height and top padding to stored base values plus the current top inset. The view-based
 * constructors supply those base values directly. The XML constructor instead reads the STATE
 * styleable: index 0 into baseHeight and index 1 into basePaddingTop, both as resource ids. When
 * the index 1 resource is a layout, it inflates it and clones its constraints into a new
 * LayoutConstraints.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class PaddingInsetsListener
implements OnApplyInsetsListener {
    /**
     * The inset is added to this base on each pass, not to the current padding, so repeated passes
     * do not stack: base 8 and inset 24 give 32 every time.
     */
    public int basePaddingTop;
    public final Object targetView;
    /**
     * A negative value leaves the height alone. The one-argument constructor leaves it 0, so the
     * height becomes just the inset, for example 24.
     */
    public int baseHeight;

    public PaddingInsetsListener(View view) {
        this.targetView = view;
    }

    public PaddingInsetsListener(View view, int baseHeight, int basePaddingTop) {
        this.baseHeight = baseHeight;
        this.targetView = view;
        this.basePaddingTop = basePaddingTop;
    }

    public PaddingInsetsListener(Context context, XmlResourceParser xmlResourceParser) {
        this.targetView = new ArrayList();
        // Starts at -1, which is also the default getResourceId returns when index 1 has no value.
        this.basePaddingTop = -1;
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.STATE);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int resId;
            int index = typedArray.getIndex(i);
            if (index == 0) {
                this.baseHeight = typedArray.getResourceId(index, this.baseHeight);
                continue;
            }
            if (index != 1) continue;
            this.basePaddingTop = resId = typedArray.getResourceId(index, this.basePaddingTop);
            String typeName = context.getResources().getResourceTypeName(resId);
            context.getResources().getResourceName(resId);
            // Only layout resources are inflated, and the inflated root is cast to
            // ConstraintLayout.
            if (!"layout".equals(typeName)) continue;
            new LayoutConstraints().cloneFrom((ConstraintLayout) LayoutInflater.from(context).inflate(resId, null));
        }
        // Recycling has to come after the last read from the array.
        typedArray.recycle();
    }

    // Grows the height and top padding of the target view by the top system-bar inset
    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets) {
        int topInset = windowInsets.impl.getInsets(7).top;
        View target = (View) this.targetView;
        if (this.baseHeight >= 0) {
            target.getLayoutParams().height = this.baseHeight + topInset;
            // Setting the same params object again is what makes the view lay out with the new
            // height.
            target.setLayoutParams(target.getLayoutParams());
        }
        target.setPadding(target.getPaddingLeft(), this.basePaddingTop + topInset, target.getPaddingRight(), target.getPaddingBottom());
        // The insets are returned unchanged.
        return windowInsets;
    }
}
