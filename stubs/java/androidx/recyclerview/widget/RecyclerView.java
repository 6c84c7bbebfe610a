package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.LayoutManagerBase;

/**
 * Stand-in for RecyclerView: a vertical LinearLayout whose children are its items, laid out one
 * after another. It keeps the layout manager the code gives it ({@link #l_2}) and hands itself to
 * a LinearLayoutManager when measured.
 */
public class RecyclerView extends LinearLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    /** The layout manager. */
    public LayoutManagerBase l_2;
    /** Whether layout and scrolling are suppressed. */
    public boolean u;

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
        if (l_2 instanceof LinearLayoutManager) {
            ((LinearLayoutManager) l_2).recyclerView = this;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
