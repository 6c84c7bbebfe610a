/*
 * Layout params for DrawerController children: full parent height with a given width, plus the
 * open flag that the controller reads and writes.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout params of a DrawerController child: the given width and the full height. A child whose
 * gravity names a side is a drawer on that side; the others are the content.
 */
public final class DrawerLayoutParams extends FrameLayout.LayoutParams {
    /** Whether this drawer is open; the content's params never are. */
    public boolean open;

    /**
     * The gravity stays unspecified here, so the child is content until a side is set.
     */
    public DrawerLayoutParams(int width) {
        super(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
