/*
 * Defers a position-based action as a Runnable chosen by kind. Kind 0 sends an accessibility event
 * for a RangeSlider's virtual view, kind 1 asks a HostHelper's delegate to select the position,
 * and other kinds smooth-scroll a PickerController's list to that position.
 */
package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public final class PositionRunnable implements Runnable
{
    public int position;
    public final Object target;
    public final int kind;

    public PositionRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * The slider form leaves position at -1; the field is public and can be set before the
     * runnable is posted.
     */
    public PositionRunnable(RangeSlider target) {
        this.kind = 0;
        this.target = target;
        this.position = -1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                RangeSlider slider = (RangeSlider) target;
                slider.accessibilityHelper.sendEventForVirtualView(this.position, 4);
                return;
            case 1:
                ResourceUtil pagerOwner = (ResourceUtil) ((HostHelper) target).delegate;
                if (pagerOwner != null) {
                    pagerOwner.selectPosition(position);
                    return;
                }
                return;
            default:
                RecyclerView recyclerView = ((PickerController) target).listView;
                // A list whose layout is suppressed ignores the scroll; a list without a layout
                // manager logs an error instead.
                if (recyclerView.mLayoutSuppressed) {
                    return;
                }
                LayoutManagerBase layoutManager = recyclerView.mLayout;
                if (layoutManager == null) {
                    Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    return;
                } else {
                    layoutManager.smoothScrollToPosition(recyclerView, this.position);
                    return;
                }
        }
    }
}
