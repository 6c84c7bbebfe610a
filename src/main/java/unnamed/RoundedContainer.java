/*
 * Abstract ConstraintLayout that inflates its own radial layout and paints itself with a shape
 * drawable. The drawable uses one RelativeCorner(0.5f) on all four corners and is filled white.
 * cornerPadding is read from RADIAL_VIEW_GROUP index 0, defaulting to 0. Adding or removing a
 * child posts updateRunnable, a ClickAction with code 12, after dropping any pending copy.
 * Subclasses supply initViews, which runs after inflation.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvonex.bookee.R;

import java.util.WeakHashMap;

public abstract class RoundedContainer
extends ConstraintLayout {
    public int cornerPadding;
    public final ShapeBackground backgroundDrawable;
    public final ClickAction updateRunnable;

    public RoundedContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as the parent routes the layout's views through addView below. They
        // get ids then, but no update is posted, because getHandler is null while the view is not
        // attached.
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        this.backgroundDrawable = new ShapeBackground();
        RelativeCorner halfCorner = new RelativeCorner(0.5f);
        // The builder starts from the drawable's current shape, so only the corners change.
        ShapeBuilder builder = this.backgroundDrawable.state.shape.toBuilder();
        builder.topLeft = halfCorner;
        builder.topRight = halfCorner;
        builder.bottomRight = halfCorner;
        builder.bottomLeft = halfCorner;
        this.backgroundDrawable.setShape(builder.build());
        this.backgroundDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        WeakHashMap weakHashMap = ViewRegistry.views;
        this.setBackground(this.backgroundDrawable);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.RADIAL_VIEW_GROUP, defStyleAttr, 0);
        this.cornerPadding = typedArray.getDimensionPixelSize(0, 0);
        this.updateRunnable = new ClickAction(12, this);
        typedArray.recycle();
    }

    @Override
    public final void setBackgroundColor(int color) {
        this.backgroundDrawable.setFillColor(ColorStateList.valueOf(color));
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        // Children without an id get a generated one, since ConstraintLayout refers to children by
        // id.
        if (view.getId() == View.NO_ID) {
            WeakHashMap weakHashMap = ViewRegistry.views;
            view.setId(View.generateViewId());
        }
        Handler handler = this.getHandler();
        if (handler != null) {
            ClickAction clickAction = this.updateRunnable;
            // Removing before posting leaves at most one update pending: three adds in a row still
            // run it once.
            handler.removeCallbacks(clickAction);
            handler.post(clickAction);
        }
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = this.getHandler();
        if (handler != null) {
            ClickAction clickAction = this.updateRunnable;
            handler.removeCallbacks(clickAction);
            handler.post(clickAction);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    /**
     * Called from onFinishInflate, so only when this view is inflated from XML, after its XML
     * children are added.
     */
    public abstract void initViews();
}
