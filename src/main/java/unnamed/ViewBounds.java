/*
 * Records the left and top edges of a view holder's item view, read by captureBounds.
 */
package unnamed;

import android.view.View;

public final class ViewBounds {
        public int left;
        public int top;
        
        public void captureBounds(ViewHolderBase holder) {
            View view = holder.itemView;
            left = view.getLeft();
            top = view.getTop();
            view.getRight();
            view.getBottom();
        }
        
    }
