/*
 * Mutable record of one chain of layout widgets along one orientation of a container. Only the
 * container, orientation and right-to-left flag are set by the constructor; the widget list, end
 * widgets, counts and flags are filled in by other code.
 */
package unnamed;

import java.util.ArrayList;

public final class ChainInfo {
    public final boolean isRtl;
    public boolean isHorizontal;
    public final LayoutWidget container;
    public final int orientation;
    public ArrayList widgets;
    public LayoutWidget headWidget;
    public LayoutWidget lastWidget;
    public LayoutWidget firstWidget;
    public LayoutWidget leftWidget;
    public LayoutWidget rightWidget;
    public LayoutWidget tailWidget;
    public boolean isBalanced;
    public int visibleCount;
    public boolean isFirstVisible;
    public boolean isLastVisible;
    public int goneCount;
    /**
     * The weight total starts at zero and is summed up later.
     */
    public float weightSum = 0.0F;

    public ChainInfo(LayoutWidget container, int orientation, boolean isRtl) {
        this.container = container;
        this.orientation = orientation;
        this.isRtl = isRtl;
    }
}
