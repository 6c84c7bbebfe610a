/*
 * Unlike RecyclerView, measuring and layout here are LinearLayout's own: the layout manager places
 * nothing, and mLayoutSuppressed stops nothing.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.LayoutManagerBase;

/**
 * Stand-in for RecyclerView: a vertical LinearLayout whose children are its items, laid out one
 * after another. It keeps the layout manager the code gives it ({@link #mLayout}) and hands itself to
 * a LinearLayoutManager when measured.
 */
public class RecyclerView extends LinearLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    /** The layout manager. */
    public LayoutManagerBase mLayout;
    /** Whether layout and scrolling are suppressed. */
    public boolean mLayoutSuppressed;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayout instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayout).recyclerView = this;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
